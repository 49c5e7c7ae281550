// Stands in for AudioRecordConfig of om-recorder (jcenter only, not served): the AudioRecord settings.
package omrecorder;

import android.media.AudioFormat;

public class AudioRecordConfig {
    final int source;
    final int encoding;
    final int channel;
    final int rate;

    AudioRecordConfig(int source, int encoding, int channel, int rate) {
        this.source = source;
        this.encoding = encoding;
        this.channel = channel;
        this.rate = rate;
    }

    int channels() {
        return channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    public static class Default extends AudioRecordConfig {
        public Default(int source, int encoding, int channel, int rate) {
            super(source, encoding, channel, rate);
        }
    }
}
