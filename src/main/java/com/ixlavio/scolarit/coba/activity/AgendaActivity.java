package com.ixlavio.scolarit.coba.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixlavio.scolarit.coba.base.BaseActivity;
import com.ixlavio.scolarit.coba.fragment.AgendaFragment;
import com.ixlavio.scolarit.coba.model.Agenda;

import java.util.Calendar;

/**
 * This week's agenda; with EXTRA_NEED_SELECTION, returns the id of the entry tapped.
 */
public class AgendaActivity extends BaseActivity implements AgendaFragment.AgendaListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added anew each time, so that it keeps its listener.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                AgendaFragment.newInstance(Calendar.getInstance(), AgendaFragment.DISPLAY.WEEK, 8.0, 0,
                        getIntent().getBooleanExtra("EXTRA_NEED_SELECTION", false) ? this : null)).commit();
    }

    @Override
    public void onAgendaSelected(Agenda agenda) {
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_AGENDA_ID", agenda.getId()));
        finish();
    }
}
