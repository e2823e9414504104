// Test helper: a JUnit 4 rule that starts the backend stand-in (stubserver.AppServer) once, resets its data before each test, and waits for async work.
package com.valdarel.student;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;
import stubserver.Data;

/**
 * Use as {@code @Rule public ServerRule server = new ServerRule();} in a Robolectric test. Each test starts from
 * the seed (stubs/server/seed.json); {@link #data()} is the server's live data.
 */
public class ServerRule extends ExternalResource {
    private static final long TIMEOUT_MS = 5000;

    @Override
    protected void before() {
        AppServer.start();
        AppServer.reset();
    }

    public static Data data() {
        return AppServer.data();
    }

    public static void waitFor(BooleanSupplier cond) {
        waitFor("condition", cond);
    }

    /** Idles the main Looper and sleeps briefly until cond holds; fails after about 5 s. */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out after " + TIMEOUT_MS + " ms waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted while waiting for " + what);
            }
        }
    }

    /** The texts of the TextViews (and Buttons) that the activity shows now, in tree order. */
    public static List<String> shownText(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
