// Stands in for Gravity of showcaseviewlib (jitpack only, not served).
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    center
}
