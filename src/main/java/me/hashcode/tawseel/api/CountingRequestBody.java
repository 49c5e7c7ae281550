/*
 * Wraps a request body and passes it through a forwarding sink that adds up each chunk's size and
 * reports the running total with the full length, so upload progress can be shown.
 */
package me.hashcode.tawseel.api;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes written so far (on OkHttp's thread).
 */
public class CountingRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final Listener listener;

    public CountingRequestBody(RequestBody delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; OkHttp gives -1 for a body of unknown length, and listeners
        // receive that value as it is.
        long length = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Reported after each chunk is passed on; for example, three chunks of 8192 bytes
                // report 8192, 16384 and 24576.
                listener.onRequestProgress(written, length);
            }
        });
        delegate.writeTo(counting);
        // The flush pushes the last buffered bytes through the counting sink; without it the tail
        // would stay unsent and uncounted.
        counting.flush();
    }

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength);
    }
}
