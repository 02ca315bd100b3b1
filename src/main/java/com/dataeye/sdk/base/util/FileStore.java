/*
 * Resolves every file against the app's private files directory plus UidManager.dirPath, and reads
 * or writes its whole content as UTF-8 text in one step. Failures never reach the caller: they are
 * logged, and a failed read yields "".
 */
package com.dataeye.sdk.base.util;

import android.content.Context;

import com.dataeye.sdk.base.identity.Logger;
import com.dataeye.sdk.identity.UidManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small UTF-8 text files of the SDK (the uid/activation file, the pending uploads), kept under
 * getRootPath + UidManager.dirPath.
 */
public class FileStore {

    /**
     * The app's private files directory.
     */
    public static String getRootPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Logs only when the path is neither an existing directory nor could be created; an existing
     * directory is left as it is.
     */
    public static void makeDirs(String path) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger.warn("FileStore: cannot create " + path);
        }
    }

    /**
     * "" when the file is missing or cannot be read.
     */
    public static String readFile(Context context, String name) {
        File file = new File(getRootPath(context) + UidManager.dirPath, name);
        if (!file.exists()) {
            return "";
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
                // The whole file is buffered before decoding, so a multi-byte UTF-8 character
                // split across two reads still decodes correctly.
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.warn("FileStore: cannot read " + name, e);
            return "";
        }
    }

    public static void writeFile(Context context, String content, String name) {
        // Replaces any previous content. The directory must already exist (see makeDirs);
        // otherwise opening the stream fails, the failure is only logged, and the content is not
        // written.
        File file = new File(getRootPath(context) + UidManager.dirPath, name);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.warn("FileStore: cannot write " + name, e);
        }
    }
}
