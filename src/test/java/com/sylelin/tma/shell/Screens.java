package com.sylelin.tma.shell;

import android.app.Activity;
import android.content.Intent;

import com.sylelin.tma.AppSteps;

import org.robolectric.shadows.ShadowActivity;

import java.util.function.Predicate;

import launcher.AppLauncher;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the shell tests share: the app's start with the device list dropped, a screen started for a result, a tap on a bar. */
final class Screens {

    private Screens() {
    }

    /** The launcher icon → splash → menu; returns the menu (the device list it starts is left unopened). */
    static Activity startToMenu() {
        Activity menu = AppSteps.startToMenu();
        // Takes the device list's start off the queue, so a test's later nextStarted calls see
        // only what that test sets off.
        assertNotNull(AppLauncher.nextStarted());
        return menu;
    }

    /** The first screen the app started for a result since the last call, among those that match. */
    static ShadowActivity.IntentForResult startedForResult(Activity activity, Predicate<Intent> match) {
        ShadowActivity.IntentForResult started;
        // Each pass consumes one started-for-result entry, and entries that don't match are
        // discarded. Running out of entries fails the test.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("no matching screen was started", started);
        } while (!match.test(started.intent));
        return started;
    }

    /** A tap on the clickable part (innerId) of a bar or button with id barId. */
    static void tap(Activity activity, int barId, int innerId) {
        AppSteps.tap(activity.findViewById(barId), innerId);
    }
}
