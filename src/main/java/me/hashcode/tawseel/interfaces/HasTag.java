package me.hashcode.tawseel.interfaces;

/**
 * Lets activities and fragments report their tag string.
 */
public interface HasTag {

    /**
     * @return TAG of activity or fragment
     */
    String getTAG();
}
