/*
 * Lists a session's documents and opens a document when tapped, downloading it first if it has no
 * local copy. A download runs in two stages. First the network call returns an attachment URL,
 * then FileDownloader saves that file, the database stores its local path, and FileHelper opens
 * it. A single progress dialog covers both stages. Failures show an alert or a snackbar.
 */
package com.ixlavio.scolarit.coba.fragment.sessionResource;

import android.os.Bundle;

import com.koushikdutta.async.future.FutureCallback;
import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseApplication;
import com.ixlavio.scolarit.coba.cache.FileDownloader;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.model.SessionResource;
import com.ixlavio.scolarit.coba.model.network.NetworkDownloadAttachment;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.utils.FileHelper;
import com.ixlavio.scolarit.coba.utils.Logg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentsSessionResourceFragment extends BaseSessionResourceFragment {

    private static final String TAG = DocumentsSessionResourceFragment.class.getName();

	/**
	 * Puts the session key under "EXTRA_SESSION_KEY", where the base initData reads it.
	 */
	public static DocumentsSessionResourceFragment newInstance(String sessionKey){
		DocumentsSessionResourceFragment fragment = new DocumentsSessionResourceFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_SESSION_KEY", sessionKey);
        fragment.setArguments(args);
        return fragment;
	}

    @Override
    protected List<SessionResource> loadData() {
        // Reload the session when the cached one is no longer valid
        if(!mSession.isValid()) {
            mSession = mDatabaseManager.getSession(getArguments().getString("EXTRA_SESSION_KEY"));
        }

        Logg.d(TAG, "loadData " + mSession.getDocumentList());

        // Returns a copy, so the base class's in-place date sort never reorders the session's own
        // document list.
        return new ArrayList<>(mSession.getDocumentList());
    }

    @Override
    protected void open(final SessionResource sessionResource) {
        Logg.d(TAG, "open " + sessionResource);

        // A null or empty local path means no copy is stored yet, so the document is downloaded
        // first.
        if(sessionResource.getLocalPath() == null || sessionResource.getLocalPath().isEmpty()) {
            // Stays up until the file itself is saved or fails, not just until the first network
            // response.
            showProgressDialog();

            mNetworkManager.downloadDocument(sessionResource.getKey(), new GenericNetworkCallback<NetworkDownloadAttachment>() {
                @Override
                public void onNetworkResult(NetworkDownloadAttachment data) {
                    Logg.d(TAG, "download end " + data);

                    // Takes the text after the last slash, so "a/b/report.pdf" gives "report.pdf".
                    // A URL with no slash gives index -1 + 1 = 0, which keeps the whole URL.
                    String filename = data.getUrl().substring(data.getUrl().lastIndexOf('/') + 1);
                    FileDownloader.downloadAttachmentFile(BaseApplication.getAppContext(), data.getUrl(), filename, new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File result) {
                            Logg.i(TAG, "download end e=" + e);

                            hideProgressDialog();

                            if(e == null) {
                                Logg.d(TAG, "download end result.getPath() "  + result.getPath());
                                // Stores the downloaded path so later opens of this document skip
                                // the download.
                                mDatabaseManager.updateDocumentLocalPath(sessionResource, result.getPath());

                                if(!FileHelper.openDocumentFile(sessionResource)) {
                                    showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.general_error_occurred), R.string.general_ok, null);
                                }
                            } else {
                                showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.general_error_occurred), R.string.general_ok, null);
                            }
                        }
                    });
                }

                @Override
                public void onNetworkError(NetworkError error) {
                    hideProgressDialog();

                    // The snackbar appears only when handleServiceNotAvailable returns false for
                    // this error.
                    if(!handleServiceNotAvailable(error)) {
                        showSnackBar(mLangUtils.getString(R.string.general_update_error));
                    }

                    Logg.d(TAG, "download error " + error);
                }
            });
        }
        else {
            // A local copy already exists, so the document opens directly without a progress
            // dialog.
            if(!FileHelper.openDocumentFile(sessionResource)) {
                showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.general_error_occurred), R.string.general_ok, null);
            }
        }
    }
}
