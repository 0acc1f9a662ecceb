package com.ixlavio.scolarit.coba;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavio.scolarit.coba.activity.MainActivity;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkLogin;
import com.ixlavio.scolarit.coba.model.network.NetworkUser;
import com.ixlavio.scolarit.coba.network.NetworkManager;
import com.pixplicity.easyprefs.library.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import schoolserver.SchoolServer;

/**
 * Starts the stub school server for a test and waits for the app's network answers.
 */
public class TestHelper {

    public static final String USERNAME = "mcote";
    public static final String PASSWORD = "Ecole2026!";

    /**
     * Records the answer of a NetworkManager call.
     */
    public static class Result<T> implements GenericNetworkCallback<T> {
        public T data;
        public NetworkError error;
        boolean done;

        @Override
        public void onNetworkResult(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onNetworkError(NetworkError error) {
            this.error = error;
            done = true;
        }

        public Result<T> await() {
            waitFor(new Condition() {
                @Override
                public boolean met() {
                    return done;
                }
            });
            return this;
        }
    }

    public interface Condition {
        boolean met();
    }

    /**
     * Runs the main looper, its clock going on so that screens lay out, until the condition holds
     * (10 s at most).
     */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.met());
    }

    /**
     * The message of the latest dialog, once the main looper has run ("" for a dialog without one).
     */
    public static String dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * MainActivity started with that intent, its first screen loaded.
     */
    public static MainActivity startMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Picks a drawer entry as the user does: opens the drawer, taps the entry, and lets the drawer
     * close (nothing draws here, so its closing is stepped by hand). Returns the screen's view.
     */
    public static View openEntry(MainActivity main, int entryId) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        RecyclerView entries = (RecyclerView) ((ViewGroup) main.findViewById(R.id.nav_view)).getChildAt(0);
        View entry = null;
        for (int end = 0; entry == null && end < 2; end++) {
            entries.scrollToPosition(end * (entries.getAdapter().getItemCount() - 1));
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < entries.getChildCount(); i++) {
                View child = entries.getChildAt(i);
                if (child instanceof MenuView.ItemView && ((MenuView.ItemView) child).getItemData().getItemId() == entryId) {
                    entry = child;
                }
            }
        }
        entry.performClick();
        settle(drawer);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_layout).getView();
    }

    /**
     * Steps the drawer's closing to its end (nothing draws here to do it).
     */
    public static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 100 && drawer.isDrawerVisible(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A stub server for this test, set as the app's server address.
     */
    public static SchoolServer startServer() throws IOException {
        SchoolServer server = SchoolServer.start();
        Prefs.putString("PREF_SERVER_URL", server.url());
        return server;
    }

    /**
     * Signs in with the seed account and loads the user, as the login screen does.
     */
    public static void signIn() {
        assertNull(new Result<NetworkLogin>() {{ NetworkManager.getInstance().login(USERNAME, PASSWORD, this); }}.await().error);
        assertNull(new Result<NetworkUser>() {{ NetworkManager.getInstance().getUser(this); }}.await().error);
    }
}
