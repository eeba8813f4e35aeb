package com.sylelin.tma.shell;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sylelin.tma.AppSteps;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Predicate;

import launcher.AppLauncher;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the shell tests share: the app's start, the next screen it opens, a tap on a bar. */
final class Screens {

    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher icon → splash → menu; returns the menu (the device list it starts is left unopened). */
    static Activity startToMenu() {
        AppLauncher.create(AppSteps.launcher());
        Activity menu = next();
        assertNotNull(AppLauncher.nextStarted());
        return menu;
    }

    /** Opens the screen the app asked for last, as the system would. */
    static Activity next() {
        return open().get();
    }

    static ActivityController<? extends Activity> open() {
        return AppSteps.open(AppLauncher.nextStarted());
    }

    /** The first screen the app started for a result since the last call, among those that match. */
    static ShadowActivity.IntentForResult startedForResult(Activity activity, Predicate<Intent> match) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("no matching screen was started", started);
        } while (!match.test(started.intent));
        return started;
    }

    /** A tap on the clickable part (innerId) of a bar or button with id barId. */
    static void tap(Activity activity, int barId, int innerId) {
        tap(activity.findViewById(barId), innerId);
    }

    static void tap(View bar, int innerId) {
        bar.findViewById(innerId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
