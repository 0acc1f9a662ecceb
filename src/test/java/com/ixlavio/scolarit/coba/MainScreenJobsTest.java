/*
 * Runs whole jobs inside MainActivity against the test server: attendance in primaire and regular
 * modes and for a picked agenda entry, session documents and evaluation charts, follow-up editing,
 * and the inbox. setUp signs in and starts the main screen. Helpers read text, answer dialogs,
 * wait for recycler rows, simulate push messages and trigger pull-to-refresh. After each send,
 * mServer.data is read to confirm what reached the server.
 */
package com.ixlavio.scolarit.coba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlavio.scolarit.coba.activity.MainActivity;
import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.model.Agenda;
import com.ixlavio.scolarit.coba.model.InboxReceiver;
import com.ixlavio.scolarit.coba.push.MyGcmListenerService;
import com.ixlavio.scolarit.coba.utils.DateUtils;
import com.ixlavio.scolarit.coba.utils.UserHelper;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;

/**
 * The jobs shown inside the main screen, from its drawer entries and pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest extends ServerTest {

    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        TestHelper.signIn();
        mMain = TestHelper.startMain(null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Presses a button on the latest AlertDialog and runs whatever the press posted.
     */
    private static void answer(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView rows(View screen, int id) {
        RecyclerView rows = (RecyclerView) screen.findViewById(id);
        // loaded once its rows show and no load is under way
        TestHelper.waitFor(() -> rows.getChildCount() > 0 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        return rows;
    }

    private void push(String category, String extra1, String extra2) {
        Bundle data = new Bundle();
        data.putString("message", "push");
        data.putString("category", category);
        data.putString("extra_1", extra1);
        data.putString("extra_2", extra2);
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        // The push goes through the GCM listener service, which posts a notification. That
        // notification's content intent then starts a new MainActivity, as a tap on it would.
        service.onMessageReceived("gcm", data);
        Intent intent = shadowOf(shadowOf(service.getSystemService(android.app.NotificationManager.class))
                .getAllNotifications().get(0).contentIntent).getSavedIntent();
        mMain = TestHelper.startMain(intent);
    }

    private View screen() {
        // Idling first lets pending fragment transactions finish, so the fragment found is the one
        // now shown.
        shadowOf(Looper.getMainLooper()).idle();
        return mMain.getSupportFragmentManager().findFragmentById(R.id.main_layout).getView();
    }

    private void pullToRefresh(View absences) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) absences.findViewById(R.id.swiperefresh);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) mMain.getSupportFragmentManager().findFragmentById(R.id.main_layout)).onRefresh();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void attendanceIsTakenForTheSessionUnderWayOrAPickedOne() {
        View absences = TestHelper.openEntry(mMain, R.id.nav_absences);
        absences.findViewById(R.id.send_layout).performClick();
        // With no students loaded, send only shows a dialog asking for a session.
        assertEquals("Aucun élève : choisissez un cours.", TestHelper.dialog());
        pullToRefresh(absences);

        // the agenda screen loads this week, so today's entries and their sessions are known
        ListView week = (ListView) TestHelper.openEntry(mMain, R.id.nav_agenda);
        TestHelper.waitFor(() -> week.getAdapter() != null && week.getCount() > 0);

        // primaire: a foyer's students, each checked one needs a reason
        Prefs.putBoolean("PREF_ABSENCE_IS_PRIMAIRE", true);
        TestHelper.openEntry(mMain, R.id.nav_home);
        absences = TestHelper.openEntry(mMain, R.id.nav_absences);
        absences.findViewById(R.id.validate_primaire_layout).performClick();
        RecyclerView foyer = rows(absences, R.id.recycler_view);
        foyer.getChildAt(0).findViewById(R.id.absent_check).performClick();
        absences.findViewById(R.id.send_layout).performClick();
        assertEquals("Choisissez un motif pour chaque élève coché.", TestHelper.dialog());
        ((Spinner) foyer.getChildAt(0).findViewById(R.id.reason_spinner)).setSelection(1);
        // Idling for a second delivers the spinner's queued selection callback, so the fragment
        // has the reason before the send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        absences.findViewById(R.id.send_layout).performClick();
        TestHelper.waitFor(() -> TestHelper.dialog().equals("Présences envoyées."));
        assertTrue(mServer.data.getAsJsonArray("absences").toString().contains("\"reasonKey\":\"R"));
        Prefs.putBoolean("PREF_ABSENCE_IS_PRIMAIRE", false);
        TestHelper.openEntry(mMain, R.id.nav_home);

        absences = TestHelper.openEntry(mMain, R.id.nav_absences);
        RecyclerView students = rows(absences, R.id.recycler_view);
        students.getChildAt(0).findViewById(R.id.absent_check).performClick();
        View late = students.getChildAt(1);
        // Row 1 is checked and given minutes, so it counts as late while row 0 counts as absent.
        late.findViewById(R.id.absent_check).performClick();
        ((EditText) late.findViewById(R.id.minutes_edit)).setText("10");
        assertEquals("Retards : 1 Absences : 1", text(absences, R.id.late_text) + " " + text(absences, R.id.absences_text));
        absences.findViewById(R.id.send_layout).performClick();
        TestHelper.waitFor(() -> TestHelper.dialog().equals("Présences envoyées."));
        assertTrue(mServer.data.getAsJsonArray("absences").toString().contains("\"lateMinutes\":10"));

        // after sending, the agenda picker opens; S1's entry is picked, nobody is checked
        answer(android.content.DialogInterface.BUTTON_POSITIVE);
        pullToRefresh(absences);
        Intent picker = shadowOf(mMain).getNextStartedActivity();
        Agenda picked = null;
        // Lists all of E100's agenda entries, from the epoch to the latest possible date; the loop
        // keeps the last one keyed S1.
        for (Agenda agenda : DatabaseManager.getInstance().getAgendaList("E100", new Date(0), new Date(Long.MAX_VALUE))) {
            picked = agenda.getKey().equals("S1") ? agenda : picked;
        }
        shadowOf(mMain).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("EXTRA_AGENDA_ID", picked.getId()));
        // Picking S1 loads its four students.
        TestHelper.waitFor(() -> students.getAdapter().getItemCount() == 4);
        absences.findViewById(R.id.send_layout).performClick();
        // Sending with nobody checked asks for confirmation that everyone is present.
        assertEquals("Aucun élève coché. Tous sont présents ?", TestHelper.dialog());
        answer(android.content.DialogInterface.BUTTON_POSITIVE);
        // Once confirmed, the server receives S1's date and period with an empty student list.
        String declared = "{\"key\":\"S1\",\"date\":\"" + DateUtils.formatToWebserviceFormat(picked.getDate())
                + "\",\"period\":\"1\",\"studentList\":[]}";
        TestHelper.waitFor(() -> mServer.data.getAsJsonArray("absences").toString().contains(declared));
    }

    @Test
    public void aSessionsDocumentsAndEvaluationChartsOpen() {
        ListView sessions = (ListView) TestHelper.openEntry(mMain, R.id.nav_session);
        // Nine sessions are listed; tapping the first opens its documents screen.
        TestHelper.waitFor(() -> sessions.getCount() == 9);
        sessions.performItemClick(null, 0, 0);
        RecyclerView documents = rows(screen(), R.id.recycler_view);
        assertTrue(text(documents.getChildAt(0), R.id.title_text).startsWith("Devoir 3"));
        documents.getChildAt(0).performClick();
        // The test waits until document index 1 of S1 has a local path, then expects a viewer
        // intent.
        TestHelper.waitFor(() -> DatabaseManager.getInstance().getSession("S1").getDocumentList().get(1).getLocalPath() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(mMain).getNextStartedActivity().getAction());
        documents.getChildAt(1).performClick();
        // Tapping the second document shows the general error dialog.
        TestHelper.waitFor(() -> TestHelper.dialog().equals("Une erreur est survenue"));
        documents.getChildAt(2).findViewById(R.id.mail_button).performClick();
        Intent mail = shadowOf(mMain).getNextStartedActivity();
        // The mail button starts message writing with the document's teacher as the first
        // receiver.
        InboxReceiver teacher = (InboxReceiver) mail.getParcelableArrayListExtra("EXTRA_LIST_INBOX_RECEIVER").get(0);
        assertEquals("P900 Marie Côté", teacher.getId() + " " + teacher.getName());

        // The push below starts a new MainActivity. This reference keeps the first one, whose
        // documents view is reused at the end.
        MainActivity first = mMain;
        // a result push opens the session's evaluation: a tap on a slice shows its work, elsewhere hides it
        push("4", "S1", "E100");
        View charts = screen();
        RecyclerView rows = rows(charts, R.id.recycler_view);
        assertEquals(4, rows.getAdapter().getItemCount());
        View pie = rows.getChildAt(1);
        // Just right of the pie's centre and a quarter of the way down, the tap falls near the top
        // of the circle, in the first slice clockwise.
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, pie.getWidth() / 2 + 5, pie.getHeight() / 4, 0));
        // 7 of 9 points is 77.8 %, shown as 78 %.
        assertEquals("Examen 1 7 / 9 (78 %)", text(charts, R.id.work_description_text) + " " + text(charts, R.id.work_points_text));
        // (1, 1) lies outside the circle, so this is a nothing-click, which hides the result.
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.INVISIBLE, charts.findViewById(R.id.result_layout).getVisibility());

        // the mean deviation chart: a tap on a bar's column shows its work, without the average
        Prefs.putBoolean("PREF_USER_SHOW_AVERAGE", false);
        TestHelper.openEntry(mMain, R.id.nav_home);
        ListView again = (ListView) TestHelper.openEntry(mMain, R.id.nav_session);
        TestHelper.waitFor(() -> again.getCount() == 9);
        // The third session opens with the mean deviation bar chart as its second row.
        again.performItemClick(null, 2, 2);
        View deviation = screen();
        View bars = rows(deviation, R.id.recycler_view).getChildAt(1);
        // In MeanDeviationBarChartWidget only x picks the column, so the y value does not matter
        // here.
        bars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bars.getWidth() / 4, bars.getHeight() / 2, 0));
        assertEquals("Examen 1 7 / 9 (78 %)", text(deviation, R.id.work_description_text) + " " + text(deviation, R.id.work_points_text));
        assertEquals(View.GONE, deviation.findViewById(R.id.work_average_text).getVisibility());

        // a downloaded document opens without the server
        mServer.stop();
        documents.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(first).getNextStartedActivity().getAction());
    }

    @Test
    public void theStudentsFollowUpsAreAddedAndEdited() {
        View followUps = TestHelper.openEntry(mMain, R.id.nav_follow_up);
        RecyclerView rows = rows(followUps, R.id.follow_up_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        followUps.findViewById(R.id.add_follow_up_button).performClick();
        Intent add = shadowOf(mMain).getNextStartedActivity();
        // Adding passes the student key and school 1 to the add activity.
        assertEquals("E100 1", add.getStringExtra("EXTRA_STUDENT_KEY") + " " + add.getIntExtra("EXTRA_STUDENT_SCHOOL_KEY", 0));
        rows.getChildAt(1).performClick();
        // Tapping the second follow-up starts nothing, while the first opens the editor with key
        // SU1.
        assertNull(shadowOf(mMain).getNextStartedActivity());
        rows.getChildAt(0).performClick();
        Intent edit = shadowOf(mMain).getNextStartedActivity();
        assertEquals("SU1", edit.getStringExtra("EXTRA_FOLLOWUP_KEY"));

        Activity editor = Robolectric.buildActivity(com.ixlavio.scolarit.coba.activity.AddFollowUpActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.points_text)).setText("-6");
        editor.findViewById(R.id.send_layout).performClick();
        TestHelper.waitFor(editor::isFinishing);
        // The editor's result code is delivered to the main screen by hand, and the list then
        // shows the edited follow-up.
        shadowOf(mMain).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        // back on the list, the changed follow-up shows
        TestHelper.waitFor(() -> ((TextView) ((android.view.ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString().contains("-6"));
    }

    @Test
    public void theInboxListsItsMessagesAndAPushOpensOne() {
        View inbox = TestHelper.openEntry(mMain, R.id.nav_mail);
        ListView messages = (ListView) inbox.findViewById(R.id.message_list);
        // Messages load asynchronously; the inbox holds one message for the selected student.
        TestHelper.waitFor(() -> messages.getAdapter() != null && messages.getCount() == 1);
        assertTrue(messages.getItemAtPosition(0).toString().startsWith("Absence de Léa"));

        // A message push of category 1 carrying ids 1 and M1 opens that message on a new main
        // screen, with E100 still selected.
        push("1", "1", "M1");
        View opened = screen();
        TestHelper.waitFor(() -> text(opened, R.id.message_text).endsWith("Léa sera absente vendredi matin."));
        assertEquals("E100", UserHelper.getSelectedUserKey());
    }
}
