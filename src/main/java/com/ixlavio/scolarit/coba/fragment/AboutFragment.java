/*
 * Shows a single TextView filled with the localized about text, which includes the app name and
 * the build's version name.
 */
package com.ixlavio.scolarit.coba.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavio.scolarit.coba.BuildConfig;
import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseFragment;

/**
 * The app's name and version.
 */
public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast only holds while the root view of fragment_about is a TextView, since the
        // inflated root itself is returned as the screen.
        TextView aboutText = (TextView) inflater.inflate(R.layout.fragment_about, container, false);
        aboutText.setText(mLangUtils.getString(R.string.about_text, mLangUtils.getString(R.string.app_name), BuildConfig.VERSION_NAME));
        return aboutText;
    }
}
