// Stands in for PullableSource of om-recorder (jcenter only, not served): opens the AudioRecord.
package omrecorder;

import android.media.AudioRecord;

public class PullableSource {
    final AudioRecordConfig config;
    final int bufferSize;

    PullableSource(AudioRecordConfig config) {
        this.config = config;
        bufferSize = AudioRecord.getMinBufferSize(config.rate, config.channel, config.encoding);
    }

    AudioRecord open() {
        return new AudioRecord(config.source, config.rate, config.channel, config.encoding, bufferSize);
    }

    public static class Default extends PullableSource {
        public Default(AudioRecordConfig config) {
            super(config);
        }
    }
}
