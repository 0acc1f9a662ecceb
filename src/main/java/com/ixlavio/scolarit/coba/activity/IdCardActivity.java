package com.ixlavio.scolarit.coba.activity;

import com.ixlavio.scolarit.coba.R;

/**
 * The user's ID card: MainActivity on the ID card layout, which has no drawer.
 */
public class IdCardActivity extends MainActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_id_card);
    }
}
