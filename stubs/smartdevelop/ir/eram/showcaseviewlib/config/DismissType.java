// Stands in for DismissType of showcaseviewlib (jitpack only, not served).
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    outside
}
