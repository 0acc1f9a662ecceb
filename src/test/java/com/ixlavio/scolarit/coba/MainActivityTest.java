/*
 * Covers MainActivity from sign-in to logout. A signed-out start goes through LoginActivity;
 * afterwards the header, the notification badge and the menu reflect the user. The drawer's
 * entries swap fragments or start activities. The back key closes the drawer, then returns home,
 * then finishes the activity, and logout clears the selected user. A separate test checks that
 * pausing keeps the system brightness mode.
 */
package com.ixlavio.scolarit.coba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavio.scolarit.coba.activity.LoginActivity;
import com.ixlavio.scolarit.coba.activity.MainActivity;
import com.ixlavio.scolarit.coba.fragment.AboutFragment;
import com.ixlavio.scolarit.coba.fragment.AddAbsenceFragment;
import com.ixlavio.scolarit.coba.fragment.AgendaFragment;
import com.ixlavio.scolarit.coba.fragment.CanceledSessionsFragment;
import com.ixlavio.scolarit.coba.fragment.FollowUpFragment;
import com.ixlavio.scolarit.coba.fragment.InboxPagerFragment;
import com.ixlavio.scolarit.coba.fragment.SearchFragment;
import com.ixlavio.scolarit.coba.fragment.SessionsFragment;
import com.ixlavio.scolarit.coba.fragment.home.HomeFragment;
import com.ixlavio.scolarit.coba.model.Notification;
import com.ixlavio.scolarit.coba.utils.NotificationHelper;
import com.ixlavio.scolarit.coba.utils.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Fragment screen(MainActivity main) {
        // Returns the fragment currently in the main content container.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    @Test
    public void withoutATokenTheUserSignsInAndLandsOnTheMainScreen() {
        MainActivity signedOut = TestHelper.startMain(null);
        // Without a token, MainActivity finishes and starts LoginActivity; the test then builds
        // LoginActivity from that intent.
        assertTrue(signedOut.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(signedOut).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.username_edit)).setText(TestHelper.USERNAME);
        ((EditText) login.findViewById(R.id.password_edit)).setText(TestHelper.PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        TestHelper.waitFor(login::isFinishing);
        // A message notification raised before MainActivity starts shows as the count 1 in the
        // header badge.
        NotificationHelper.trigger(RuntimeEnvironment.getApplication(), "Message", "Bonjour",
                NotificationHelper.getNotificationIntent(Notification.CATEGORY.MESSAGE, "1", "M1"));

        MainActivity main = TestHelper.startMain(shadowOf(login).getNextStartedActivity());
        assertTrue(screen(main) instanceof HomeFragment);
        assertEquals("Marie Côté", text(main, R.id.user_name_text));
        assertEquals("marie.cote@coba.example", text(main, R.id.user_email_text));
        assertEquals("1", text(main, R.id.notification_text));
        Menu menu = main.<android.support.design.widget.NavigationView>findViewById(R.id.nav_view).getMenu();
        // For this user, the menu shows the follow-up entry, hides the map, and gives the absences
        // entry its attendance title.
        assertTrue(menu.findItem(R.id.nav_follow_up).isVisible());
        assertEquals("Prise des présences", menu.findItem(R.id.nav_absences).getTitle());
        assertFalse(menu.findItem(R.id.nav_map).isVisible());
    }

    @Test
    public void pausingLeavesTheBrightnessModeAsItWas() {
        TestHelper.signIn();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // setup runs create, start and resume; the automatic mode set just before must survive the
        // pause.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void drawerEntriesOpenTheirScreensOrActivities() {
        TestHelper.signIn();
        MainActivity main = TestHelper.startMain(null);
        Menu menu = main.<android.support.design.widget.NavigationView>findViewById(R.id.nav_view).getMenu();
        // Each row holds a drawer item id, the toolbar title that entry sets, and the fragment
        // class it shows.
        Object[][] entries = {
                {R.id.nav_session, "Cours", SessionsFragment.class},
                {R.id.nav_agenda, "Agenda", AgendaFragment.class},
                {R.id.nav_mail, "Messagerie", InboxPagerFragment.class},
                {R.id.nav_absences, "Prise des présences", AddAbsenceFragment.class},
                {R.id.nav_follow_up, "Suivi", FollowUpFragment.class},
                {R.id.nav_search, "Recherche", SearchFragment.class},
                {R.id.nav_canceled_sessions, "Mes cours annulés", CanceledSessionsFragment.class},
                {R.id.nav_about, "À propos", AboutFragment.class}};
        for (Object[] entry : entries) {
            TestHelper.openEntry(main, (Integer) entry[0]);
            assertEquals(entry[1], text(main, R.id.toolbar_title));
            assertEquals(entry[2], screen(main).getClass());
            // The opened entry also becomes the checked item in the menu.
            assertTrue(menu.findItem((Integer) entry[0]).isChecked());
        }

        // With E200 selected, the follow-up entry is refused with a toast and the screen stays on
        // the last opened fragment, AboutFragment.
        UserHelper.setSelectedUser("E200");
        TestHelper.openEntry(main, R.id.nav_follow_up);
        assertEquals(AboutFragment.class, screen(main).getClass());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // E100 is restored so the remaining entries run for the usual user.
        UserHelper.setSelectedUser("E100");

        // These entries start activities, matched by the end of their class name, and leave the
        // About screen in place.
        Object[][] activities = {
                {R.id.nav_send_message, "WriteMessageActivity"}, {R.id.nav_suggestion, "SuggestionActivity"},
                {R.id.nav_guest, "InformationsActivity"}, {R.id.nav_settings, "SettingsActivity"},
                {R.id.nav_id_card, "IdCardActivity"}};
        for (Object[] entry : activities) {
            TestHelper.openEntry(main, (Integer) entry[0]);
            assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith((String) entry[1]));
            assertEquals(AboutFragment.class, screen(main).getClass());
        }
        main.findViewById(R.id.notification_layout).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("NotificationsActivity"));

        // Refresh runs asynchronously and ends with a snackbar, so the test waits for the snackbar
        // to appear.
        TestHelper.openEntry(main, R.id.nav_refresh);
        TestHelper.waitFor(() -> main.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Mise à jour terminée", text(main, android.support.design.R.id.snackbar_text));

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation; the first back closes it, and settle waits until
        // it stops moving.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        TestHelper.settle(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        // From About, back returns to HomeFragment, and back on HomeFragment finishes the
        // activity.
        main.onBackPressed();
        TestHelper.waitFor(() -> screen(main) instanceof HomeFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());

        MainActivity again = TestHelper.startMain(null);
        TestHelper.openEntry(again, R.id.nav_logout);
        // Logout asks for confirmation. After the positive button and an idle looper,
        // LoginActivity starts and no user stays selected.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserHelper.getSelectedUserKey() == null);
    }
}
