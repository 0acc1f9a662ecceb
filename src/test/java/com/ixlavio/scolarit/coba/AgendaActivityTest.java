/*
 * Checks the agenda in picking mode. After sign-in, the week's entries load into a list. Tapping
 * one closes the activity with RESULT_OK and the picked entry's id, and that entry's agenda and
 * session are found in the local database.
 */
package com.ixlavio.scolarit.coba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavio.scolarit.coba.activity.AgendaActivity;
import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.model.Agenda;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgendaActivityTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        TestHelper.signIn();
    }

    @Test
    public void aTappedEntryOfTheWeekIsReturnedWithItsSession() {
        // This extra opens the agenda in picking mode, where a tap returns a result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgendaActivity.class).putExtra("EXTRA_NEED_SELECTION", true);
        AgendaActivity activity = Robolectric.buildActivity(AgendaActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        // Entries arrive asynchronously, so the test polls until rows exist before counting them.
        TestHelper.waitFor(() -> list.getChildCount() > 0);
        // E100's week: S3 every day, S1 and S2 twice each
        assertEquals(11, list.getCount());

        int position = list.getFirstVisiblePosition();
        // The row's text is read before the click so it can be compared with the agenda that comes
        // back.
        String text = ((TextView) list.getChildAt(0)).getText().toString();
        shadowOf(list).performItemClick(position);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Agenda agenda = DatabaseManager.getInstance().getAgenda(shadowOf(activity).getResultIntent().getStringExtra("EXTRA_AGENDA_ID"));
        // The row ends with the title and the code in parentheses, which ties the clicked row to
        // the returned id.
        assertTrue(text.endsWith(agenda.getTitle() + " (" + agenda.getCode() + ")"));
        // The agenda entry's key also names a session stored locally.
        assertNotNull(DatabaseManager.getInstance().getSession(agenda.getKey()));
    }
}
