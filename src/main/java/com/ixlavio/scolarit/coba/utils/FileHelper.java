/*
 * Shows a downloaded session resource in another app. The local file is checked, turned into a
 * content URI by the app's FileProvider, then sent in a view intent.
 */
package com.ixlavio.scolarit.coba.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.ixlavio.scolarit.coba.BuildConfig;
import com.ixlavio.scolarit.coba.base.BaseApplication;
import com.ixlavio.scolarit.coba.model.SessionResource;

import java.io.File;

/**
 * Opens downloaded documents.
 */
public class FileHelper {

    /**
     * False when the downloaded file is missing or no app can open it.
     */
    public static boolean openDocumentFile(SessionResource sessionResource) {
        // The application context is not an activity, so the intent needs FLAG_ACTIVITY_NEW_TASK
        // to start.
        Context context = BaseApplication.getAppContext();
        File file = new File(sessionResource.getLocalPath());
        if (!file.exists()) {
            return false;
        }
        try {
            // The URI authority is the application id plus ".fileprovider". The read-grant flag
            // lets the receiving app open the content URI.
            context.startActivity(new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
