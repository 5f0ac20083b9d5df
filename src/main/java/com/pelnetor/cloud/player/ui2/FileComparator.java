package com.pelnetor.cloud.player.ui2;

import java.io.File;
import java.util.Comparator;

/**
 * Orders a folder listing: folders before files, each group by name ignoring case.
 */
public final class FileComparator implements Comparator<File> {

    @Override
    public int compare(File first, File second) {
        // Folder-ness is compared first, so a folder "b" sorts before a file "a.mp3".
        if (first.isDirectory() != second.isDirectory()) {
            return first.isDirectory() ? -1 : 1;
        }
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
