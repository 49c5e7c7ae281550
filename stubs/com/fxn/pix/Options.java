// Stands in for Options of com.fxn769:pix (jcenter only, not served): the picker's settings.
package com.fxn.pix;

import android.content.pm.ActivityInfo;

import com.fxn.utility.ImageQuality;

import java.io.Serializable;
import java.util.ArrayList;

public class Options implements Serializable {
    int requestCode;
    int count = 1;
    int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    String path = "";
    ArrayList<String> preSelectedUrls = new ArrayList<>();

    public static Options init() {
        return new Options();
    }

    public Options setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Options setCount(int count) {
        this.count = count;
        return this;
    }

    // The system picker used here has no camera to face.
    public Options setFrontfacing(boolean frontFacing) {
        return this;
    }

    public Options setPreSelectedUrls(ArrayList<String> preSelectedUrls) {
        this.preSelectedUrls = preSelectedUrls;
        return this;
    }

    // Picked images are copied unchanged, i.e. at the highest quality.
    public Options setImageQuality(ImageQuality imageQuality) {
        return this;
    }

    public Options setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public Options setPath(String path) {
        this.path = path;
        return this;
    }
}
