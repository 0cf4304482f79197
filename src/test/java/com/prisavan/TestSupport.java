package com.prisavan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.prisavan.activities.MainActivity;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

/**
 * Shared test plumbing: the server stand-in on this machine, waiting for replies, static reset.
 */
public final class TestSupport {
    /**
     * One AppServer for the whole run; later calls reuse it.
     */
    private static AppServer server;

    private TestSupport() {
    }

    /**
     * The server stand-in, started once on the port of the app's base_url setting.
     */
    public static synchronized AppServer server() {
        if (server == null) {
            try {
                // Bound from the value of App.baseUrl at the first call only.
                server = AppServer.start(App.baseUrl);
            } catch (IOException e) {
                // Wrapped in an unchecked exception, so a start failure fails the test during
                // setup.
                throw new IllegalStateException(e);
            }
        }
        // Recorded requests are cleared on every call, so each test sees only its own.
        server.adRecords.clear();
        server.gioBindings.clear();
        return server;
    }

    /**
     * Runs the main looper until the condition holds (a server reply arrived), at most 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses real time because replies arrive on real threads that the looper clock
        // does not drive.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The sleep gives server threads time to answer; idle() then delivers the
                // callbacks they posted.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Runs only tasks due now and does not move the looper clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static Intent nextStarted() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Pops the next started intent, or returns null when none is left. A second call sees the
        // following intent.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Waits for the next started activity and returns its intent.
     */
    public static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        // The array slot carries the value assigned inside the lambda out of it.
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    public static void idleFor(long millis) {
        // Advances the looper clock by millis and runs the tasks due in that span. No real time
        // passes, unlike waitFor.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Texts of the shown TextViews under a view, in layout order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView counts only if it is shown and non-empty. isShown also fails under a hidden
        // ancestor.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Static state of the app's classes outlives a test; each test starts from the defaults.
     */
    public static void resetStatics() {
        // Every static listed here must be set to its default value. A field left out carries over
        // from the previous test.
        App.showBootAd = true;
        App.bootAdShown = false;
        App.isOffline = false;
        App.pendingTab = -1;
        App.currentTab = 0;
        App.targetCourseId = -1;
        App.resetTabHints = true;
        App.adChanged = false;
        App.isVisitor = false;
        App.classCourse = null;
        App.classCategory = null;
        MainActivity.homeSelectCourse = null;
        MainActivity.homeFragment = null;
        MainActivity.mainBarAdapter = null;
        MainActivity.currentCourse = null;
    }
}
