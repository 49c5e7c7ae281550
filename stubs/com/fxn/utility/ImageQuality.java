// Stands in for ImageQuality of com.fxn769:pix (jcenter only, not served).
package com.fxn.utility;

public enum ImageQuality {
    HIGH
}
