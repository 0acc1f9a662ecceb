package com.ixlavio.scolarit.coba.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends clicks on the primaire change-date layout to onChangeDatePrimaire; repeated rapid clicks
 * are debounced.
 */
class AddAbsenceFragment$$ViewBinder$6 extends DebouncingOnClickListener {
    final /* synthetic */ AddAbsenceFragment$$ViewBinder viewBinder;
    final /* synthetic */ AddAbsenceFragment val$target;

    AddAbsenceFragment$$ViewBinder$6(AddAbsenceFragment$$ViewBinder viewBinder, AddAbsenceFragment addAbsenceFragment) {
        this.viewBinder = viewBinder;
        this.val$target = addAbsenceFragment;
    }

    public void doClick(View p) {
        this.val$target.onChangeDatePrimaire();
    }
}
