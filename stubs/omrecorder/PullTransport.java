// Stands in for PullTransport of om-recorder (jcenter only, not served): pulls PCM on a background thread.
package omrecorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class PullTransport {
    final PullableSource source;
    private final OnAudioChunkPulledListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean pulling;
    private Thread thread;

    PullTransport(PullableSource source, OnAudioChunkPulledListener listener) {
        this.source = source;
        this.listener = listener;
    }

    void start(final OutputStream out) {
        final AudioRecord record = source.open();
        pulling = true;
        thread = new Thread(() -> {
            byte[] buffer = new byte[source.bufferSize];
            int bytesPerSecond = source.config.rate * source.config.channels() * 2;
            long begin = System.nanoTime();
            long pulled = 0;
            try {
                record.startRecording();
                int read;
                while (pulling && (read = record.read(buffer, 0, buffer.length)) > 0) {
                    out.write(buffer, 0, read);
                    final AudioChunk chunk = new AudioChunk(Arrays.copyOf(buffer, read));
                    main.post(() -> listener.onAudioChunkPulled(chunk));
                    // Reads that return at once (no audio hardware) are paced to real time.
                    pulled += read;
                    long ahead = pulled * 1000 / bytesPerSecond - (System.nanoTime() - begin) / 1000000;
                    if (ahead > 0) {
                        Thread.sleep(ahead);
                    }
                }
            } catch (IOException | InterruptedException | IllegalStateException e) {
                e.printStackTrace();
            } finally {
                record.release();
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    void stop() {
        pulling = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    public static class Default extends PullTransport {
        public Default(PullableSource source, OnAudioChunkPulledListener listener) {
            super(source, listener);
        }
    }
}
