/*
 * Runs the app as a user would, against a stub server: launcher activity, login screen, sign-in
 * with the seed account, then the next screen. That screen's visible text is printed and its
 * pixels are written to target/start.png. NATIVE graphics mode makes draw produce real pixels.
 * This class does not extend ServerTest, so the server is not stopped afterwards.
 */
package com.ixlavio.scolarit.coba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (mvn -q test -Dtest=StartApp), out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestHelper.startServer();
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity forwards to the login screen, and that screen is started from its
        // next started intent.
        Activity login = launch(shadowOf(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())))
                .getNextStartedActivity());
        ((EditText) login.findViewById(R.id.username_edit)).setText(TestHelper.USERNAME);
        ((EditText) login.findViewById(R.id.password_edit)).setText(TestHelper.PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        // The login screen finishes once the sign-in has succeeded.
        TestHelper.waitFor(login::isFinishing);
        View screen = launch(shadowOf(login).getNextStartedActivity()).getWindow().getDecorView();
        // Idling lets the first screen load and lay out before it is printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();

        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Builds whichever Activity class the intent names and runs it to resumed.
     */
    private static Activity launch(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Walks the tree depth first. Only text views that are shown and have some on-screen area are
     * printed.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
