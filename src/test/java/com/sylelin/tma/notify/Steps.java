package com.sylelin.tma.notify;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.mobilehtsdk.NativeInterface.NiCallbackManager;
import com.sylelin.tma.MainActivity;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.Database.XMobileDbHelper;
import com.sylelin.tma.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import launcher.AppLauncher;
import recorder.Recorder;
import recorder.ShadowNi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the search and notification tests share: the app's start, a stored recorder, taps on rows and buttons. */
final class Steps {

    private Steps() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The database and callback singletons outlive a test in Robolectric's reused sandbox (rows and
     * listeners of earlier tests); a new process starts without them.
     */
    static void newProcess() throws Exception {
        reset(XMobileDbHelper.class, "instance");
        reset(XMobileDbHandler.class, "instance");
        reset(NiCallbackManager.class, "mInstance");
    }

    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** A recorder of the stand-in as the add flow stores it (static address); returns its row id. */
    static int store(String key, boolean pushOn) {
        Recorder recorder = ShadowNi.recorder(key);
        DeviceModel model = new DeviceModel();
        model.setDevType(recorder.getDeviceType());
        model.setDevName(recorder.getName());
        model.setDevConnectType(0);
        model.setDevIp(recorder.getAddress());
        model.setDevPort(String.valueOf(recorder.getPort()));
        model.setDevId(recorder.getUserId());
        model.setDevPw(recorder.getPassword());
        model.setDevMac(recorder.getMac());
        model.setDevChannelTotal(recorder.getChannelCount());
        model.setDevPushEnable(pushOn);
        XMobileDbHandler.getInstance().insertDevice(app(), model);
        return stored(key).getIndex();
    }

    /** The stored row of a recorder of the stand-in, as the app reads it back. */
    static DeviceModel stored(String key) {
        String mac = ShadowNi.recorder(key).getMac();
        for (DeviceModel model : XMobileDbHandler.getInstance().selectDeviceList(app())) {
            if (mac.equals(model.getDevMac())) {
                return model;
            }
        }
        return null;
    }

    /** The launcher icon → splash → menu; the device list the menu starts is left for next(). */
    static Activity startToMenu() {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClassName(app(), MainActivity.class.getName());
        AppLauncher.create(launch);
        return next();
    }

    /** Opens the screen the app asked for last, as the system would. */
    static Activity next() {
        return nextController().get();
    }

    static ActivityController<? extends Activity> nextController() {
        Intent intent = AppLauncher.nextStarted();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    static ActivityController<? extends Activity> open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller;
        }
        catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the recorder's answers, posted to the main looper, arrive. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a TextButton (its clickable inner layout). */
    static void press(View textButton) {
        tap(textButton, R.id.linearLayout_layout_text_button);
    }

    static void tap(View parent, int innerId) {
        parent.findViewById(innerId).performClick();
        idle();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** The rows a list shows, laid out as the screen draws them. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) {
            return rows;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The visible texts of a row (or any view), in layout order. */
    static List<String> texts(View view) {
        return AppLauncher.visibleTexts(view);
    }
}
