/*
 * Streams a raw resource into a file in 8 KB chunks and reports the outcome as a boolean rather
 * than throwing, so callers only branch on true or false.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a raw resource to a file, replacing what the file held.
 */
class RawResourceCopier {

    static boolean copy(Context context, int resId, File file) {
        try (InputStream in = context.getResources().openRawResource(resId);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // read may fill less than the buffer, so only the first n bytes are written; -1
                // marks the end.
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | Resources.NotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
