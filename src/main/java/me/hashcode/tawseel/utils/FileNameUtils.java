package me.hashcode.tawseel.utils;

import java.io.File;
import java.util.UUID;

public class FileNameUtils {
    /**
     * A random name with the file's extension, for uploads.
     */
    public static String getRandomName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return UUID.randomUUID() + (dot < 0 ? "" : name.substring(dot));
    }
}
