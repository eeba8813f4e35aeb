package com.sylelin.tma.shell;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sylelin.tma.MainActivity;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.Database.XMobileDbHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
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

    /**
     * The database singletons outlive a test in Robolectric's reused sandbox and would keep the
     * previous test's files; a new process starts without them.
     */
    static void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {XMobileDbHelper.class, XMobileDbHandler.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static Intent launcher() {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClassName(app(), MainActivity.class.getName());
        return launch;
    }

    /** The launcher icon → splash → menu; returns the menu (the device list it starts is left unopened). */
    static Activity startToMenu() {
        AppLauncher.create(launcher());
        Activity menu = next();
        assertNotNull(AppLauncher.nextStarted());
        return menu;
    }

    /** Opens the screen the app asked for last, as the system would. */
    static Activity next() {
        return open().get();
    }

    static ActivityController<? extends Activity> open() {
        Intent intent = AppLauncher.nextStarted();
        assertNotNull("no screen was started", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller;
        }
        catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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
