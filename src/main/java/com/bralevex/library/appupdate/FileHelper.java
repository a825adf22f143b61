package com.bralevex.library.appupdate;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File chores of the update download and of the recordings.
 */
public class FileHelper {

    /** Deletes everything inside dir, keeping dir itself. */
    public static void clearDir(File dir) {
        // listFiles gives null for a plain file or an unreadable directory, which ends the call
        // with nothing deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children first, since File.delete fails on a directory that is not empty.
                clearDir(file);
            }
            // A failed delete is ignored; whatever cannot be removed stays.
            file.delete();
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /** Whether dir exists and is a directory. */
    public static boolean checkDir(File dir) {
        return dir != null && dir.isDirectory();
    }

    public static void deleteDirOrFile(File file) {
        // On a plain file clearDir does nothing and deleteFile removes it.
        clearDir(file);
        deleteFile(file);
    }

    /** Deletes the file, then its folder if that is left empty. */
    public static void deleteFileAndNullParent(File file) {
        deleteFile(file);
        File parent = file == null ? null : file.getParentFile();
        String[] left = parent == null ? null : parent.list();
        // Only an empty parent goes; an unreadable one (null list) is left.
        if (left != null && left.length == 0) {
            parent.delete();
        }
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that fails to close
        }
    }
}
