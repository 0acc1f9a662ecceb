/*
 * Binds the fragment's mSpinner field to the view with the spinner id in bind and sets it back to
 * null in unbind, so the fragment holds no view after release.
 */
package com.ixlavio.scolarit.coba.fragment.contact;

import android.view.View;

import butterknife.ButterKnife;

import com.ixlavio.scolarit.coba.R;

public class InboxContactStudentFragment$$ViewBinder<T extends InboxContactStudentFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
        target.mSpinner = finder.castView(view, R.id.spinner, "field 'mSpinner'");
    }

    @Override
    public void unbind(T target) {
        target.mSpinner = null;
    }
}
