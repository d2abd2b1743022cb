/*
 * copy must run before show, because show reads the file that copy wrote and, if that file is
 * missing or unreadable, only logs a warning and returns without a dialog. Both methods build the
 * same path, getFilesDir() plus FILE_NAME, so renaming the constant moves both ends together.
 */
package com.dev.fileread;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;

import com.netease.ntunisdk.kas.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Copies the raw resource orbit into the app's files folder and shows the copy in a dialog.
 */
public class DownFileReader {

    private static final String TAG = "DownFileReader";

    private static final String FILE_NAME = "orbit";

    public static void copy(Context context) {
        // FileOutputStream truncates an earlier copy, so each call replaces the file, and
        // try-with-resources closes both streams even when a read fails partway.
        try (InputStream in = context.getResources().openRawResource(R.raw.orbit);
             OutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME))) {
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 only at the end of the stream, and writing just count bytes keeps a
            // short last chunk intact, e.g. 5000 bytes go out as 4096 and then 904.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException | Resources.NotFoundException e) {
            Log.e(TAG, "copy orbit failed: " + e);
        }
    }

    public static void show(Context context, DialogInterface.OnClickListener listener) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "no copied orbit file: " + e);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.unikas_title)
                .setMessage(context.getString(R.string.unikas_message, text))
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
