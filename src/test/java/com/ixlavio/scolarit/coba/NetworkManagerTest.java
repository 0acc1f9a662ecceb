/*
 * Tests NetworkManager against the stub school server that ServerTest starts before each test. The
 * three tests cover a login followed by getUser, a rejected password, and per-user feature access
 * in NavigationManager. Each call is handed a TestHelper.Result as its callback, and await() runs
 * the main looper until an answer or an error arrives. The second test shows that getUser answers
 * 401 when login failed and no token was stored.
 */
package com.ixlavio.scolarit.coba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixlavio.scolarit.coba.TestHelper.Result;
import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.model.network.NetworkLogin;
import com.ixlavio.scolarit.coba.model.network.NetworkUser;
import com.ixlavio.scolarit.coba.network.NetworkManager;
import com.ixlavio.scolarit.coba.utils.Constants.FEATURE;
import com.ixlavio.scolarit.coba.utils.NavigationManager;
import com.ixlavio.scolarit.coba.utils.UserHelper;
import com.ixlavio.scolarit.coba.utils.Utils;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest extends ServerTest {

    @Test
    public void signInStoresTheTokenThenTheUser() {
        NetworkManager networkManager = NetworkManager.getInstance();
        Result<NetworkLogin> login = new Result<>();
        networkManager.login(TestHelper.USERNAME, TestHelper.PASSWORD, login);
        // Check the error first, because data stays null when the callback gets an error.
        assertNull(login.await().error);
        // The token from the login answer must be the one kept under PREF_TOKEN.
        assertEquals(login.data.access_token, Prefs.getString("PREF_TOKEN", null));

        Result<NetworkUser> user = new Result<>();
        networkManager.getUser(user);
        assertNull(user.await().error);
        // getUser copies the profile into Prefs. The period key stored here is what ScreensTest
        // later passes to getSessions.
        assertEquals("Marie", Prefs.getString("PREF_USER_FIRSTNAME", null));
        assertEquals("marie.cote@coba.example", Prefs.getString("PREF_USER_EMAIL", null));
        assertEquals("2026-2", Prefs.getString("PREF_USER_PERIOD_SCHEDULE", null));
        assertEquals(Utils.USER_TYPE.TEACHER, Utils.getUserType());
        // getUser also fills the database with the seed account's two students and two foyer
        // entries.
        assertEquals(2, DatabaseManager.getInstance().getInfoStudentList().size());
        assertEquals(2, DatabaseManager.getInstance().getInfoFoyer().size());
        // getUser also selects a user, E100, and that user has SUIVI.
        assertEquals("E100", UserHelper.getSelectedUserKey());
        assertTrue(NavigationManager.enabled(FEATURE.SUIVI));
    }

    @Test
    public void wrongPasswordOrMissingTokenEndInAnError() {
        Result<NetworkLogin> login = new Result<>();
        NetworkManager.getInstance().login(TestHelper.USERNAME, "wrong", login);
        // A wrong password comes back as an error with code 401, and no token is kept.
        assertEquals(401, login.await().error.getCode());
        assertNull(Prefs.getString("PREF_TOKEN", null));

        Result<NetworkUser> user = new Result<>();
        NetworkManager.getInstance().getUser(user);
        // Without a token getUser fails the same way and writes no students.
        assertEquals(401, user.await().error.getCode());
        assertTrue(DatabaseManager.getInstance().getInfoStudentList().isEmpty());
    }

    @Test
    public void navigationFollowsTheServicesOfEachUser() {
        TestHelper.signIn();
        // Services are checked per student key: E200 has ABSENCES but not SUIVI, and an unknown
        // key has none.
        assertFalse(NavigationManager.enabledForUser(FEATURE.SUIVI, "E200"));
        assertTrue(NavigationManager.enabledForUser(FEATURE.ABSENCES, "E200"));
        assertFalse(NavigationManager.enabledForUser(FEATURE.ABSENCES, "unknown"));
        // This is true because E100 has SUIVI, even though E200 lacks it.
        assertTrue(NavigationManager.enabledForAtLeastOneUser(FEATURE.SUIVI));

        // enabled and allowed read the selected user, so switching to E200 turns SUIVI off.
        UserHelper.setSelectedUser("E200");
        assertFalse(NavigationManager.enabled(FEATURE.SUIVI));
        // allowed also tells the user of a refusal with a toast.
        assertFalse(NavigationManager.allowed(org.robolectric.RuntimeEnvironment.getApplication(), FEATURE.SUIVI));
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // AGENDA is still allowed for E200.
        assertTrue(NavigationManager.allowed(org.robolectric.RuntimeEnvironment.getApplication(), FEATURE.AGENDA));
    }
}
