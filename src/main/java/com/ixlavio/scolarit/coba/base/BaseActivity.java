package com.ixlavio.scolarit.coba.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.activity.LoginActivity;
import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.network.NetworkManager;
import com.ixlavio.scolarit.coba.utils.LangUtils;
import com.pixplicity.easyprefs.library.Prefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the app's activities: the managers, the toolbar, dialogs and snackbars. An activity
 * with @Subscribe methods is registered on EventBus while it is started.
 */
public class BaseActivity extends AppCompatActivity {

    protected LangUtils mLangUtils = LangUtils.getInstance();
    protected DatabaseManager mDatabaseManager = DatabaseManager.getInstance();
    protected NetworkManager mNetworkManager = NetworkManager.getInstance();
    protected boolean mIsTablet;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (hasSubscribers()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    private boolean hasSubscribers() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the layout's toolbar, when it has one, as the action bar. Such a toolbar shows its own
     * title view, so the action bar's title is hidden.
     */
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * The action bar's up arrow goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(mLangUtils.getString(R.string.general_loading));
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showAlertDialog(@StringRes int titleRes, String message, @StringRes int positiveRes, DialogInterface.OnClickListener positiveListener) {
        showAlertDialog(titleRes, message, positiveRes, positiveListener, 0, null);
    }

    /**
     * With negativeRes 0 the dialog has no negative button.
     */
    public void showAlertDialog(@StringRes int titleRes, String message, @StringRes int positiveRes, DialogInterface.OnClickListener positiveListener,
                                @StringRes int negativeRes, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(mLangUtils.getString(titleRes))
                .setMessage(message)
                .setPositiveButton(mLangUtils.getString(positiveRes), positiveListener);
        if (negativeRes != 0) {
            builder.setNegativeButton(mLangUtils.getString(negativeRes), negativeListener);
        }
        builder.show();
    }

    public void showSnackBar(View view, String text) {
        Snackbar.make(view == null ? findViewById(android.R.id.content) : view, text, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackBar(View view, @StringRes int text) {
        showSnackBar(view, mLangUtils.getString(text));
    }

    /**
     * When the error says the service is closed, tells the user so and returns true.
     */
    public boolean handleServiceNotAvailable(NetworkError error) {
        if (error != null && error.isServiceClosed()) {
            showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.general_service_closed), R.string.general_ok, null);
            return true;
        }
        return false;
    }

    /**
     * Without a stored token, the user is signed out.
     */
    public void checkTokenValidity() {
        if (Prefs.getString("PREF_TOKEN", null) == null) {
            logout(true);
        }
    }

    /**
     * Forgets the user: every preference but the server address, and the database. With
     * openLogin, LoginActivity replaces this screen.
     */
    public void logout(boolean openLogin) {
        String serverUrl = Prefs.getString("PREF_SERVER_URL", null);
        Prefs.clear();
        if (serverUrl != null) {
            Prefs.putString("PREF_SERVER_URL", serverUrl);
        }
        mDatabaseManager.clear();
        if (openLogin) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
