/*
 * Downloads a URL into a file in the app's private files directory on an AsyncTask, then reports
 * the result to a FutureCallback. The copy runs in doInBackground and the callback runs in
 * onPostExecute. The callback gets either the IOException with a null file, or no exception with
 * the written file.
 */
package com.ixlavio.scolarit.coba.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FileDownloader {

    /**
     * Saves the file in the app's files; the callback runs on the main thread.
     */
    public static void downloadAttachmentFile(Context context, final String url, String filename, final FutureCallback<File> callback) {
        final File file = new File(context.getFilesDir(), filename);
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return null;
                } catch (IOException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception e) {
                callback.onCompleted(e, e == null ? file : null);
            }
        }.execute();
    }
}
