package com.pelnetor.cloud.player.ui2;

import java.io.File;

/**
 * Path helpers for the folder browser; paths use '/' and carry no trailing separator.
 */
public final class PathUtils {

    /**
     * The path without its last segment; "/storage/emulated/0/Music" gives
     * "/storage/emulated/0", and a top-level path gives "/".
     */
    public static String getParentPath(String path) {
        // getParent returns null for a path with no parent, such as "/" or "Music". Both then give
        // "/".
        String parent = new File(path).getParent();
        return parent != null ? parent : File.separator;
    }

    /**
     * The last segment of the path; "/storage/emulated/0/Music" gives "Music".
     */
    public static String getFolderName(String path) {
        // For "/" the name is "".
        return new File(path).getName();
    }
}
