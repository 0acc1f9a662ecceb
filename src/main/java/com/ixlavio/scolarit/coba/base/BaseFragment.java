/*
 * Gives fragments the same singletons as BaseActivity and forwards progress, alert and snackbar
 * calls to the hosting BaseActivity. Each forwarder first checks getActivity(), so a call that
 * arrives after the fragment is detached, for example from a late network callback, does nothing
 * instead of failing.
 */
package com.ixlavio.scolarit.coba.base;

import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.network.NetworkManager;
import com.ixlavio.scolarit.coba.utils.LangUtils;
import com.ixlavio.scolarit.coba.utils.Logg;

/**
 * Base of the app's fragments: the managers, and the dialogs and snackbars of their BaseActivity.
 * Once the fragment has left its activity, these show nothing.
 */
public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getName();

    protected LangUtils mLangUtils = LangUtils.getInstance();
    protected DatabaseManager mDatabaseManager = DatabaseManager.getInstance();
    protected NetworkManager mNetworkManager = NetworkManager.getInstance();

    /**
     * Analytics are not part of this build: the screen is logged.
     */
    protected void trackGA(@StringRes int screenName) {
        // The string resource is resolved to text and only written to the log.
        Logg.i(TAG, "screen " + mLangUtils.getString(screenName));
    }

    /**
     * Null while the fragment is detached. A host that does not extend BaseActivity makes this
     * cast throw ClassCastException.
     */
    private BaseActivity base() {
        return (BaseActivity) getActivity();
    }

    protected void showProgressDialog() {
        if (base() != null) {
            base().showProgressDialog();
        }
    }

    protected void hideProgressDialog() {
        if (base() != null) {
            base().hideProgressDialog();
        }
    }

    protected void showAlertDialog(@StringRes int titleRes, String message, @StringRes int positiveRes, DialogInterface.OnClickListener positiveListener) {
        showAlertDialog(titleRes, message, positiveRes, positiveListener, 0, null);
    }

    protected void showAlertDialog(@StringRes int titleRes, String message, @StringRes int positiveRes, DialogInterface.OnClickListener positiveListener,
                                   @StringRes int negativeRes, DialogInterface.OnClickListener negativeListener) {
        if (base() != null) {
            base().showAlertDialog(titleRes, message, positiveRes, positiveListener, negativeRes, negativeListener);
        }
    }

    protected void showSnackBar(@StringRes int text) {
        showSnackBar(mLangUtils.getString(text));
    }

    protected void showSnackBar(String text) {
        if (base() != null) {
            // The snackbar is anchored to the fragment's own view. When that view is null,
            // BaseActivity falls back to the content view.
            base().showSnackBar(getView(), text);
        }
    }

    protected boolean handleServiceNotAvailable(NetworkError error) {
        // While detached this returns false, and any alert the caller then shows is dropped by the
        // same check.
        return base() != null && base().handleServiceNotAvailable(error);
    }
}
