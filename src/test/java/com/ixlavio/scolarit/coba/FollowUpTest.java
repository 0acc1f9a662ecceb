/*
 * Drives AddFollowUpActivity against the test server. It covers adding a follow-up, editing one
 * with some fields locked, and the error dialogs for out-of-range or missing points, an unknown
 * student and a bad school. Each test opens the activity through open, sets views directly, sends,
 * and reads the server's stored follow-ups back through NetworkManager.
 */
package com.ixlavio.scolarit.coba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlavio.scolarit.coba.activity.AddFollowUpActivity;
import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.model.network.NetworkFollowUp;
import com.ixlavio.scolarit.coba.network.NetworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowUpTest extends ServerTest {

    private Activity a;

    @Before
    public void setUp() throws Exception {
        TestHelper.signIn();
    }

    private void open(String student, int school, String followUp) {
        // A null followUp opens the form for a new entry; a key opens that stored follow-up for
        // editing.
        Intent intent = new Intent().putExtra("EXTRA_STUDENT_KEY", student).putExtra("EXTRA_STUDENT_SCHOOL_KEY", school);
        a = Robolectric.buildActivity(AddFollowUpActivity.class, followUp == null ? intent : intent.putExtra("EXTRA_FOLLOWUP_KEY", followUp)).setup().get();
        // Blocks until follow-up template 1 reaches the local database, so its range and lists are
        // loaded before the test uses them.
        TestHelper.waitFor(() -> DatabaseManager.getInstance().getFollowUpTemplate(1) != null);
    }

    private TextView view(int id) {
        return (TextView) a.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    private Spinner spinner(int id) {
        return (Spinner) a.findViewById(id);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<NetworkFollowUp> stored() {
        TestHelper.Result<List<NetworkFollowUp>> result = new TestHelper.Result<>();
        NetworkManager.getInstance().getFollowUps("E100", result);
        // Blocks on the callback and returns the server's current list for student E100.
        return result.await().data;
    }

    private void send() {
        click(R.id.send_layout);
        TestHelper.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void addingSendsTheFollowUp() {
        open("E100", 1, null);
        assertEquals("Minimum : -10 Maximum : 10", text(R.id.min_points_text) + " " + text(R.id.max_points_text));
        spinner(R.id.grouping_spinner).setSelection(1);
        spinner(R.id.comment_spinner).setSelection(2);
        spinner(R.id.consequence_spinner).setSelection(2);
        view(R.id.points_text).setText("4");
        // The points button flips the sign, so 4 becomes -4 and the button then shows a minus.
        click(R.id.points_button);
        assertEquals("-4 -", text(R.id.points_text) + " " + text(R.id.points_button));
        view(R.id.detail_edittext).setText("Bavardage");
        send();
        // The new follow-up comes third in the stored list, after those already there.
        NetworkFollowUp f = stored().get(2);
        assertEquals("G2 C3 Q2 -4 Bavardage", f.groupingKey + " " + f.commentKey + " " + f.consequenceKey + " " + f.pointsCount + " " + f.details);
    }

    @Test
    public void editingPreselectsAndLocks() {
        stored();
        open("E100", 1, "SU1");
        assertEquals(1, spinner(R.id.consequence_spinner).getSelectedItemPosition());
        assertEquals("-3 20/11/2026 10:30", text(R.id.points_text) + " " + text(R.id.date_text) + " " + text(R.id.hour_text));
        // The comment spinner is disabled and tapping the date opens no date picker, so these
        // fields keep their stored values.
        assertFalse(spinner(R.id.comment_spinner).isEnabled());
        click(R.id.date_text);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        spinner(R.id.grouping_spinner).setSelection(1);
        view(R.id.points_text).setText("5");
        send();
        NetworkFollowUp f = stored().get(0);
        // The sent follow-up keeps its comment and time while the grouping and points change.
        // Reopening shows the grouping at position 1, so the change was stored.
        assertEquals("G2 C1 5 10:30", f.groupingKey + " " + f.commentKey + " " + f.pointsCount + " " + f.hour + ":" + f.min);
        open("E100", 1, "SU1");
        assertEquals(1, spinner(R.id.grouping_spinner).getSelectedItemPosition());
    }

    @Test
    public void errorsAreShown() {
        open("E999", 1, null);
        view(R.id.points_text).setText("11");
        // 11 is past the maximum of 10, so a dialog names the range and the field is cleared,
        // leaving only the separating space.
        assertEquals("Les points doivent être entre -10 et 10. ", TestHelper.dialog() + " " + text(R.id.points_text));
        click(R.id.send_layout);
        assertEquals("Inscrivez le nombre de points.", TestHelper.dialog());
        view(R.id.points_text).setText("2");
        click(R.id.send_layout);
        // Sending for E999 fails, and the activity reports it in a dialog.
        TestHelper.waitFor(() -> TestHelper.dialog().equals("Le suivi n'a pas pu être envoyé."));
        open("E100", 9, null);
        // School 9 already fails on opening, and pressing the points button and send afterwards
        // leaves the activity open.
        assertEquals("Une erreur est survenue", TestHelper.dialog());
        click(R.id.points_button);
        click(R.id.send_layout);
        assertFalse(a.isFinishing());

        stored();
        open("E100", 1, "SU1");
        view(R.id.points_text).setText("");
        click(R.id.send_layout);
        // An emptied points field is refused in edit mode as well, before anything is sent.
        assertEquals("Inscrivez le nombre de points.", TestHelper.dialog());
        stored();
        assertFalse(a.isFinishing());
    }

    @Test
    public void pointsOnTheWayIntoTheRangeAreKept() {
        JsonObject template = mServer.data.getAsJsonArray("followUpTemplates").get(0).getAsJsonObject();
        // The server template is changed before open, so the screen loads a range of 2 to 20.
        template.addProperty("minPoints", 2);
        template.addProperty("maxPoints", 20);
        open("E100", 1, null);
        view(R.id.points_text).append("1");
        view(R.id.points_text).append("2");
        // A lone 1 is below the minimum of 2 yet is not cleared, so typing 12 digit by digit
        // works; the button shows a plus for positive points.
        assertEquals("12 +", text(R.id.points_text) + " " + text(R.id.points_button));
        view(R.id.points_text).setText("-1");
        // -1 is refused at once, with a dialog naming the new range.
        assertEquals("Les points doivent être entre 2 et 20. ", TestHelper.dialog() + " " + text(R.id.points_text));
    }
}
