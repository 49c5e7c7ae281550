// Stands in for Recorder of om-recorder (jcenter only, not served).
package omrecorder;

import java.io.IOException;

public interface Recorder {
    void startRecording();

    void stopRecording() throws IOException;
}
