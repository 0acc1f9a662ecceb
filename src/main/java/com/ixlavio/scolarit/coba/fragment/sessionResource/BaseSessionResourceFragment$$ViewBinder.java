/*
 * Binds mRecycler and mEmptyListText to the views with the recycler_view and empty_list ids in
 * bind, casting each to its field's type, and sets both back to null in unbind.
 */
package com.ixlavio.scolarit.coba.fragment.sessionResource;

import android.view.View;

import butterknife.ButterKnife;

import com.ixlavio.scolarit.coba.R;

public class BaseSessionResourceFragment$$ViewBinder<T extends BaseSessionResourceFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecycler'");
        target.mRecycler = finder.castView(view, R.id.recycler_view, "field 'mRecycler'");
        // A required lookup: a layout without this id makes bind fail.
        view = finder.findRequiredView(source, R.id.empty_list, "field 'mEmptyListText'");
        target.mEmptyListText = finder.castView(view, R.id.empty_list, "field 'mEmptyListText'");
    }

    @Override
    public void unbind(T target) {
        target.mRecycler = null;
        target.mEmptyListText = null;
    }
}
