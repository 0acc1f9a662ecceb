/*
 * Sends a trimmed, non-empty suggestion through the network manager behind a progress dialog. On
 * success a toast confirms it and the screen closes. On failure the dialog is dismissed, a
 * snackbar tells the user, and the text stays for another try.
 */
package com.ixlavio.scolarit.coba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseActivity;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkGenericResponse;

/**
 * Sends the user's suggestion to the school, then closes.
 */
public class SuggestionActivity extends BaseActivity implements GenericNetworkCallback<NetworkGenericResponse> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        setTitle(mLangUtils.getString(R.string.sidebar_suggestion));

        final EditText suggestionEdit = (EditText) findViewById(R.id.suggestion_edit);
        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = suggestionEdit.getText().toString().trim();
                // Text of only spaces counts as empty, so nothing is sent and the field shows the
                // required error.
                if (text.isEmpty()) {
                    suggestionEdit.setError(mLangUtils.getString(R.string.required_field));
                } else {
                    showProgressDialog();
                    mNetworkManager.sendSuggestion(text, SuggestionActivity.this);
                }
            }
        });
    }

    @Override
    public void onNetworkResult(NetworkGenericResponse data) {
        hideProgressDialog();
        Toast.makeText(this, mLangUtils.getString(R.string.suggestion_sent), Toast.LENGTH_LONG).show();
        // Closing returns the user to the previous screen once the suggestion has been accepted.
        finish();
    }

    @Override
    public void onNetworkError(NetworkError error) {
        hideProgressDialog();
        showSnackBar(null, R.string.suggestion_error);
    }
}
