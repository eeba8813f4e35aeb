package com.sylelin.tma;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sylelin.mobilehtsdk.NativeInterface.NiCallbackManager;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.Database.XMobileDbHelper;
import com.sylelin.tma.Model.NiHelper.LiveNiHelper;
import com.sylelin.tma.Model.NiHelper.PlaybackNiHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import launcher.AppLauncher;
import recorder.Recorder;
import recorder.ShadowNi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps every area's tests share: a new process, the app's start, a stored recorder, a screen opened, a tap. */
public final class AppSteps {

    /**
     * Holds static steps only; it is never instantiated.
     */
    private AppSteps() {
    }

    /**
     * The app's singletons outlive a test in the reused sandbox: the database ones would keep the
     * previous test's files, the callback manager and the video helpers the previous screens'
     * listeners. A new process has none.
     */
    public static void newProcess() {
        // The field names must match the app's private static fields. A rename there compiles fine
        // but fails here at run time.
        ReflectionHelpers.setStaticField(XMobileDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(XMobileDbHandler.class, "instance", null);
        ReflectionHelpers.setStaticField(NiCallbackManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LiveNiHelper.class, "g_liveNiHelper", null);
        ReflectionHelpers.setStaticField(PlaybackNiHelper.class, "g_playbackNiHelper", null);
    }

    /** The launcher icon's intent. */
    public static Intent launcher() {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        // An explicit component is set because open() reads the class name from getComponent().
        launch.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        return launch;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher icon → splash → menu; the device list the menu starts is left for next(). */
    public static Activity startToMenu() {
        AppLauncher.create(launcher());
        return next();
    }

    /** Opens the screen the app asked for last, as the system would. */
    public static Activity next() {
        return openNext().get();
    }

    public static ActivityController<? extends Activity> openNext() {
        return open(AppLauncher.nextStarted());
    }

    /** A tap on the clickable part (innerId) of a bar or button, and the work it posts. */
    public static void tap(View parent, int innerId) {
        parent.findViewById(innerId).performClick();
        // Runs the work the click posted to the main looper, so its effects are visible when tap
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A recorder of the stand-in as the add-by-address screen stores it, with the given password; returns its row id. */
    public static int store(String recorderKey, String password, boolean pushOn) {
        Recorder r = ShadowNi.recorder(recorderKey);
        DeviceModel model = new DeviceModel();
        model.setDevType(r.getDeviceType());
        model.setDevName(r.getName());
        // Connect type 0 is the static-address type; DeviceTest reads back 0 after adding by IP.
        model.setDevConnectType(0);
        model.setDevIp(r.getAddress());
        // The port is stored as a string, e.g. 9350 becomes "9350".
        model.setDevPort(String.valueOf(r.getPort()));
        model.setDevId(r.getUserId());
        model.setDevPw(password);
        model.setDevMac(r.getMac());
        model.setDevChannelTotal(r.getChannelCount());
        model.setDevPushEnable(pushOn);
        XMobileDbHandler.getInstance().insertDevice(RuntimeEnvironment.getApplication(), model);
        // The row id is found again by MAC. Two stored rows with this MAC would give the first
        // one.
        return stored(recorderKey).getIndex();
    }

    /** The same with the recorder's own password. */
    public static int store(String recorderKey, boolean pushOn) {
        return store(recorderKey, ShadowNi.recorder(recorderKey).getPassword(), pushOn);
    }

    /** The stored row of a recorder of the stand-in, as the app reads it back. */
    public static DeviceModel stored(String recorderKey) {
        String mac = ShadowNi.recorder(recorderKey).getMac();
        // The rows are compared by MAC only; null when no row has the recorder's MAC.
        for (DeviceModel model : XMobileDbHandler.getInstance().selectDeviceList(RuntimeEnvironment.getApplication())) {
            if (mac.equals(model.getDevMac())) {
                return model;
            }
        }
        return null;
    }

    /** Creates, starts and resumes the screen an intent names, as the system would, and lets its first work run. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) {
        // nextStarted gives null when nothing was started. The assertion reports that instead of
        // an NPE on getComponent.
        assertNotNull("no screen was started", intent);
        try {
            // asSubclass fails with ClassCastException if the intent names a class that is not an
            // Activity. The cast to T is unchecked.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and makes the window visible.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller;
        }
        catch (ClassNotFoundException e) {
            // Only happens for a class name missing from the test classpath.
            throw new IllegalStateException(e);
        }
    }
}
