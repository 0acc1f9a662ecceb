/*
 * Checks the app's screens against the stub server, signing in before each test. show opens a
 * MainActivity fragment or a whole Activity. rows waits until a list holds exactly the given count
 * and joins its items with "|". snackbar waits for a snackbar's text, and enter types into a field
 * and clicks a button. The tests cover lists filled from the server, the settings and suggestion
 * round trips, and the messages shown for bad input or once the server is stopped.
 */
package com.ixlavio.scolarit.coba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlavio.scolarit.coba.activity.InformationsActivity;
import com.ixlavio.scolarit.coba.activity.MainActivity;
import com.ixlavio.scolarit.coba.activity.LoginActivity;
import com.ixlavio.scolarit.coba.activity.SettingsActivity;
import com.ixlavio.scolarit.coba.activity.SuggestionActivity;
import com.ixlavio.scolarit.coba.activity.WriteMessageActivity;
import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.model.network.NetworkSession;
import com.ixlavio.scolarit.coba.network.NetworkManager;
import com.ixlavio.scolarit.coba.utils.Constants.MENU_FRAGMENT;
import com.ixlavio.scolarit.coba.utils.UserHelper;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends ServerTest {

    /**
     * This is the snackbar text that the settings, search, canceled-sessions and info screens show
     * when their request fails.
     */
    private static final String UPDATE_ERROR = "La mise à jour a échoué";

    @Before
    public void setUp() throws Exception {
        TestHelper.signIn();
    }

    /**
     * Idling the looper commits the fragment transaction, so findFragmentById finds the new
     * screen.
     */
    static View show(MENU_FRAGMENT screen, Bundle arguments) {
        MainActivity main = TestHelper.startMain(null);
        main.loadMainFragment(screen, true, arguments);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_layout).getView();
    }

    /**
     * The decor view lets findViewById reach any view of the activity, including snackbars.
     */
    static View show(Class<? extends Activity> activity) {
        return Robolectric.setupActivity(activity).getWindow().getDecorView();
    }

    /**
     * The count must match exactly, otherwise waitFor times out. Two items "A" and "B" give
     * "A|B|".
     */
    static String rows(View view, int count) {
        ListView list = (ListView) view.findViewById(R.id.list);
        TestHelper.waitFor(() -> list.getAdapter() != null && list.getCount() == count);
        String rows = "";
        for (int i = 0; i < count; i++) {
            rows += list.getItemAtPosition(i) + "|";
        }
        return rows;
    }

    /**
     * The snackbar is added above the given view, so the search starts at its root view.
     */
    static String snackbar(View view) {
        View root = view.getRootView();
        TestHelper.waitFor(() -> root.findViewById(android.support.design.R.id.snackbar_text) != null);
        return ((TextView) root.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    /**
     * The field is returned so that callers can check the error set on it by the click.
     */
    static EditText enter(View view, int field, String text, int button) {
        EditText edit = (EditText) view.findViewById(field);
        edit.setText(text);
        view.findViewById(button).performClick();
        return edit;
    }

    @Test
    public void listScreensShowTheServersData() {
        View search = show(MENU_FRAGMENT.SEARCH, null);
        enter(search, R.id.search_edit, "TREMBLAY", R.id.search_button);
        // The upper-case query still finds one student, shown as name, line break, key.
        assertEquals("Léa Tremblay\nE100|", rows(search, 1));

        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_DATE", "2026-12-20T00:00:00");
        // Sessions after the given date are listed as code and title, then day/month/year
        // hours:minutes.
        assertEquals("FRA-201 Français\n23/12/2026 10:00|MAT-101 Mathématiques\n12/01/2027 08:15|",
                rows(show(MENU_FRAGMENT.CANCELED_SESSIONS, arguments), 2));

        // The About fragment's root view is itself a TextView.
        assertEquals("ScolarIT\nVersion 2.0.8", ((TextView) show(MENU_FRAGMENT.ABOUT, null)).getText().toString());

        View home = show(MENU_FRAGMENT.HOME, null);
        assertEquals("Léa Tremblay|Noah Gagnon|", rows(home, 2));
        ListView users = (ListView) home.findViewById(R.id.list);
        // Clicking row 1, the second student, selects E200.
        users.performItemClick(null, 1, 1);
        assertEquals("E200", UserHelper.getSelectedUserKey());
    }

    @Test
    public void infoTabsChoicesAndSuggestionsGoThroughTheServer() throws Exception {
        // The PREF_TITLE extra becomes the activity title.
        Activity informations = Robolectric.buildActivity(InformationsActivity.class, new Intent().putExtra("PREF_TITLE", "Infos")).setup().get();
        assertEquals("Infos", informations.getTitle());
        assertTrue(rows(informations.getWindow().getDecorView(), 2).startsWith("École\nÉcole secondaire COBA\n"));

        View settings = show(SettingsActivity.class);
        // Waits for the eight notification choices to load.
        rows(settings, 8);
        ListView choices = (ListView) settings.findViewById(R.id.list);
        assertFalse(choices.isItemChecked(4));
        // The click sends choice 4 to the server. The test then waits until the saved settings
        // read back as checked.
        choices.performItemClick(null, 4, 4);
        // sent, then read back
        TestHelper.waitFor(() -> DatabaseManager.getInstance().getNotificationSettings().getChoices()[4]);

        SuggestionActivity suggestion = Robolectric.setupActivity(SuggestionActivity.class);
        enter(suggestion.getWindow().getDecorView(), R.id.suggestion_edit, "Plus de sorties", R.id.send_button);
        TestHelper.waitFor(suggestion::isFinishing);
        // The stub server records the JSON it was sent, including the suggestions array.
        assertTrue(mServer.data.toString().contains("\"suggestions\":[\"Plus de sorties\"]"));
    }

    @Test
    public void wrongEntriesAndAnUnreachableServerAreTold() {
        View login = show(LoginActivity.class);
        // An empty username is flagged on its field, and the password field is checked next.
        assertNotNull(enter(login, R.id.username_edit, "", R.id.login_button).getError());
        enter(login, R.id.username_edit, TestHelper.USERNAME, R.id.login_button);
        assertNotNull(((EditText) login.findViewById(R.id.password_edit)).getError());
        enter(login, R.id.password_edit, "wrong", R.id.login_button);
        // A rejected login is shown as a dialog message.
        TestHelper.waitFor(() -> "Nom d'utilisateur ou mot de passe invalide.".equals(TestHelper.dialog()));

        TestHelper.signIn();
        // Sessions are fetched while the server still runs, so WriteMessageActivity's spinner,
        // opened after the stop, still fills.
        new TestHelper.Result<List<NetworkSession>>() {{ NetworkManager.getInstance().getSessions(Prefs.getString("PREF_USER_PERIOD_SCHEDULE", ""), UserHelper.getSelectedUserKey(), this); }}.await();
        View settings = show(SettingsActivity.class);
        rows(settings, 8);
        // The server stops after the settings list has loaded, so only the click's request fails.
        mServer.stop();
        ListView choices = (ListView) settings.findViewById(R.id.list);
        choices.performItemClick(null, 4, 4);
        assertEquals(UPDATE_ERROR, snackbar(settings));
        // After the failure the choice goes back to unchecked.
        assertFalse(choices.isItemChecked(4));

        View suggestion = show(SuggestionActivity.class);
        // A suggestion of only a space is rejected on the field.
        assertNotNull(enter(suggestion, R.id.suggestion_edit, " ", R.id.send_button).getError());
        enter(suggestion, R.id.suggestion_edit, "Plus de sorties", R.id.send_button);
        assertEquals("La suggestion n'a pas pu être envoyée.", snackbar(suggestion));

        View search = show(MENU_FRAGMENT.SEARCH, null);
        assertNotNull(enter(search, R.id.search_edit, "", R.id.search_button).getError());
        enter(search, R.id.search_edit, "Léa", R.id.search_button);
        assertEquals(UPDATE_ERROR, snackbar(search));

        // Opened with no date arguments, the screen still reports the failed update.
        assertEquals(UPDATE_ERROR, snackbar(show(MENU_FRAGMENT.CANCELED_SESSIONS, null)));

        assertEquals(UPDATE_ERROR, snackbar(show(InformationsActivity.class)));

        Spinner sessions = (Spinner) show(WriteMessageActivity.class).findViewById(R.id.spinner);
        TestHelper.waitFor(() -> sessions.getCount() == 3);

        MainActivity main = TestHelper.startMain(null);
        TestHelper.openEntry(main, R.id.nav_refresh);
        // A refresh from the drawer reports its failure in a dialog.
        TestHelper.waitFor(() -> "Le profil n'a pas pu être mis à jour.".equals(TestHelper.dialog()));
        // No progress dialog is left on screen after the failure.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }
}
