/*
 * Stores each key as its own file in one directory, holding the value as text. put replaces the
 * file, get reads it back, and remove and contains act on whether the file exists.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileStorage implements Storage {
    private String directory;

    public FileStorage(Context context, String directory) {
        this.directory = directory;
    }

    @Override
    public <T> boolean put(String key, T value) {
        // Only String values work: the cast below throws ClassCastException for any other type,
        // and the IOException handler does not catch it.
        File file = new File(this.directory, key);
        try {

            // An existing file is deleted and recreated, so each put overwrites the old value
            // completely.
            if (!file.exists()) {
                file.createNewFile();
            }else{
                file.delete();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // The string is written in the platform default charset.
            fos.write(((String) value).getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public <T> T get(String key, T defValue) {
        File dir = new File(directory);
        File file = new File(dir, key);
        StringBuffer sb = new StringBuffer();
        try {
            if (file.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line = null;
                // Reading stops at the first empty line or at end of file, and line breaks are
                // dropped; for example, a file holding a and b on two lines yields ab, while a, a
                // blank line, then b yields a.
                while (!TextUtils.isEmpty(line = br.readLine())) {
                    sb.append(line);
                }
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing file, a read error or empty content returns defValue; otherwise the text is
        // cast unchecked to T.
        return !TextUtils.isEmpty(sb.toString()) ? (T) sb.toString() : defValue;
    }

    @Override
    public boolean remove(String key) {
        File file = new File(this.directory, key);
        if(file.exists()){
           // Returns false when the file is absent or cannot be deleted.
           return file.delete();
        }

        return false;
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean contains(String key) {
        File file = new File(directory, key);
        return file.exists();
    }
}
