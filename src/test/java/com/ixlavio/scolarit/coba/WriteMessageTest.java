/*
 * Drives WriteMessageActivity under Robolectric against the stub server that ServerTest provides.
 * A test opens the activity with a preset receiver list, picks students from the recycler, sends,
 * and then reads the server's stored messages to check who received them. Every test signs in
 * first. The error test also replaces the saved token so that the send fails on the server.
 */
package com.ixlavio.scolarit.coba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlavio.scolarit.coba.TestHelper.Condition;
import com.ixlavio.scolarit.coba.activity.WriteMessageActivity;
import com.ixlavio.scolarit.coba.model.InboxReceiver;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WriteMessageTest extends ServerTest {

    private WriteMessageActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestHelper.signIn();
    }

    /**
     * The receivers travel as the intent extra the activity reads. Passing null opens it with no
     * preset receiver.
     */
    private void open(ArrayList<InboxReceiver> receivers) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteMessageActivity.class).putExtra("EXTRA_LIST_INBOX_RECEIVER", receivers);
        mActivity = Robolectric.buildActivity(WriteMessageActivity.class, intent).setup().get();
    }

    /**
     * Waits until the adapter holds exactly the given number of rows and no layout is pending,
     * then clicks the first view inside the first row. Clicking before layout has run could find
     * no child to click.
     */
    private void checkFirstRow(int rows) {
        RecyclerView recycler = (RecyclerView) mActivity.findViewById(R.id.recycler_view);
        TestHelper.waitFor(new Condition() {
            @Override
            public boolean met() {
                return recycler.getAdapter().getItemCount() == rows && !recycler.isLayoutRequested();
            }
        });
        ((ViewGroup) recycler.getChildAt(0)).getChildAt(0).performClick();
    }

    private void type(int id, String text) {
        ((TextView) mActivity.findViewById(id)).setText(text);
    }

    /**
     * Fills the subject and a fixed body before pressing send, so only the subject differs between
     * cases.
     */
    private void send(String subject) {
        type(R.id.subject_edittext, subject);
        type(R.id.message_edittext, "Apportez vos livres.");
        mActivity.findViewById(R.id.send_button).performClick();
    }

    /**
     * Concatenates, in stored order, each server message's subject plus ";" when its owner
     * matches. An empty string means that owner has none, and one delivered message gives "Sortie
     * au musée;".
     */
    private String inbox(String owner) throws Exception {
        String subjects = "";
        for (JsonElement message : mServer.data.getAsJsonArray("messages")) {
            JsonObject o = message.getAsJsonObject();
            subjects += o.get("owner").getAsString().equals(owner) ? o.get("subject").getAsString() + ";" : "";
        }
        return subjects;
    }

    @Test
    public void teacherPicksStudentsOfASessionAndSends() throws Exception {
        InboxReceiver teacher = new InboxReceiver();
        teacher.setId("P901");
        teacher.setName("Paul Lavoie");
        ArrayList<InboxReceiver> receivers = new ArrayList<>();
        receivers.add(teacher);
        open(receivers);
        // The first session in the spinner lists four students before any search. Clicking the
        // first row adds Léa Tremblay after the preset teacher.
        checkFirstRow(4);
        Spinner sessions = (Spinner) mActivity.findViewById(R.id.spinner);
        assertEquals(3, sessions.getCount());
        assertEquals("MAT-101-01 Mathématiques", sessions.getItemAtPosition(0));

        // The search "roy" narrows the list to one row, and clicking it appends Emma Roy to the
        // receivers.
        type(R.id.search_edittext, "roy");
        checkFirstRow(1);
        assertEquals("À : Paul Lavoie, Léa Tremblay, Emma Roy", ((TextView) mActivity.findViewById(R.id.receivers_text)).getText().toString());

        send("Sortie au musée");
        TestHelper.waitFor(new Condition() {
            @Override
            public boolean met() {
                return mActivity.isFinishing();
            }
        });
        // The two picked students and the preset teacher each end up with exactly one copy of the
        // message.
        for (String owner : new String[] {"E100", "E300", "P901"}) {
            assertEquals("Sortie au musée;", inbox(owner));
        }
    }

    @Test
    public void errorsAreShownAndNothingIsSent() throws Exception {
        // With no receiver chosen, send shows an error dialog. A receiver is then picked so that
        // the next check reaches the subject.
        open(null);
        send("Sortie au musée");
        assertEquals("Choisissez au moins un destinataire.", TestHelper.dialog());
        checkFirstRow(4);
        // A subject of only a space counts as empty.
        send(" ");
        assertEquals("Inscrivez l'objet du message.", TestHelper.dialog());

        Prefs.putString("PREF_TOKEN", "expired");
        send("Sortie au musée");
        TestHelper.waitFor(new Condition() {
            @Override
            public boolean met() {
                return TestHelper.dialog().equals("Le message n'a pas pu être envoyé.");
            }
        });
        assertFalse(mActivity.isFinishing());
        // None of the three attempts stored anything for E100.
        assertEquals("", inbox("E100"));
    }
}
