// Stands in for OmRecorder of om-recorder (jcenter only, not served): records the pulled PCM into a WAV file.
package omrecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class OmRecorder {
    private static final int HEADER = 44;

    public static Recorder wav(final PullTransport transport, final File file) {
        return new Recorder() {
            @Override
            public void startRecording() {
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(new byte[HEADER]);
                    transport.start(out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void stopRecording() throws IOException {
                transport.stop();
                AudioRecordConfig config = transport.source.config;
                int channels = config.channels();
                try (RandomAccessFile wav = new RandomAccessFile(file, "rw")) {
                    int data = (int) wav.length() - HEADER;
                    ByteBuffer header = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
                    // The header always declares 16-bit samples whatever encoding the config
                    // holds, whereas the library takes the sample size from the config.
                    header.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                            .putShort((short) 1).putShort((short) channels).putInt(config.rate)
                            .putInt(config.rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                            .put("data".getBytes()).putInt(data);
                    wav.write(header.array());
                }
            }
        };
    }
}
