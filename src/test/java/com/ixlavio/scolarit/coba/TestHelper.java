package com.ixlavio.scolarit.coba;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkLogin;
import com.ixlavio.scolarit.coba.model.network.NetworkUser;
import com.ixlavio.scolarit.coba.network.NetworkManager;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;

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
     * Runs the main looper until the condition holds (10 s at most).
     */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.met());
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
