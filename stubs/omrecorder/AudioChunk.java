// Stands in for AudioChunk of om-recorder (jcenter only, not served): one pulled block of 16-bit PCM.
package omrecorder;

public class AudioChunk {
    private final byte[] pcm;

    AudioChunk(byte[] pcm) {
        this.pcm = pcm;
    }

    public double maxAmplitude() {
        int max = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            max = Math.max(max, Math.abs((short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8))));
        }
        return max;
    }
}
