/*
 * Signs the user in with two chained network calls, login then getUser, behind one progress
 * dialog. Both fields must hold text. The username is trimmed but the password is sent as typed. A
 * failure in either call goes to the same onNetworkError, which removes PREF_TOKEN and shows an
 * alert unless the service is closed. MainActivity is started, and this screen finished, only
 * after the user is loaded.
 */
package com.ixlavio.scolarit.coba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseActivity;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkLogin;
import com.ixlavio.scolarit.coba.model.network.NetworkUser;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Signs the user in, loads the account, then opens MainActivity.
 */
public class LoginActivity extends BaseActivity implements GenericNetworkCallback<NetworkUser> {

    private EditText mUsernameEdit;
    private EditText mPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mUsernameEdit = (EditText) findViewById(R.id.username_edit);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Fields are checked in order, and the first empty one gets the error and stops the login,
        // so with both empty only the username is marked. A password of only spaces counts as
        // empty here, although a valid one is sent untrimmed.
        for (EditText edit : new EditText[]{mUsernameEdit, mPasswordEdit}) {
            if (edit.getText().toString().trim().isEmpty()) {
                edit.setError(mLangUtils.getString(R.string.required_field));
                return;
            }
        }

        showProgressDialog();
        mNetworkManager.login(mUsernameEdit.getText().toString().trim(), mPasswordEdit.getText().toString(),
                new GenericNetworkCallback<NetworkLogin>() {
                    @Override
                    public void onNetworkResult(NetworkLogin data) {
                        // The account is requested only after the login call succeeds, and its
                        // result comes to this activity's onNetworkResult.
                        mNetworkManager.getUser(LoginActivity.this);
                    }

                    @Override
                    public void onNetworkError(NetworkError error) {
                        LoginActivity.this.onNetworkError(error);
                    }
                });
    }

    @Override
    public void onNetworkResult(NetworkUser data) {
        hideProgressDialog();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so going back from MainActivity does not return
        // here.
        finish();
    }

    /**
     * The user stays signed out: a token without its account is dropped.
     */
    @Override
    public void onNetworkError(NetworkError error) {
        Prefs.remove("PREF_TOKEN");
        hideProgressDialog();
        if (!handleServiceNotAvailable(error)) {
            // Code 401 gets the wrong-credentials message, and any other code gets the generic
            // one.
            showAlertDialog(R.string.general_error, mLangUtils.getString(error.getCode() == 401 ?
                    R.string.login_error : R.string.general_error_occurred), R.string.general_ok, null);
        }
    }
}
