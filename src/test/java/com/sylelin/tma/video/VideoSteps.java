package com.sylelin.tma.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.tma.MainActivity;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.Database.XMobileDbHelper;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Viewer.BasicLiveViewer;
import com.sylelin.tma.View.Viewer.BasicPlaybackViewer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import launcher.AppLauncher;
import recorder.Recorder;
import recorder.ShadowNi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the video tests share: a recorder stored as the device list sees it, the app's start to a
 * function of that recorder, screens opened and closed as the system would, and touches.
 */
final class VideoSteps {

    private VideoSteps() {
    }

    /** The database singletons outlive a test in the reused sandbox; a new process has none. */
    static void newProcess() {
        ReflectionHelpers.setStaticField(XMobileDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(XMobileDbHandler.class, "instance", null);
    }

    /** Stores a simulated recorder as the add-by-address screen would, with the given password. */
    static void store(String recorderKey, String password) {
        Recorder r = ShadowNi.recorder(recorderKey);
        DeviceModel model = new DeviceModel();
        model.setDevName(r.getName());
        model.setDevType(r.getDeviceType());
        model.setDevConnectType(0);
        model.setDevIp(r.getAddress());
        model.setDevPort(String.valueOf(r.getPort()));
        model.setDevId(r.getUserId());
        model.setDevPw(password);
        model.setDevMac(r.getMac());
        model.setDevChannelTotal(r.getChannelCount());
        XMobileDbHandler.getInstance().insertDevice(RuntimeEnvironment.getApplication(), model);
    }

    static void store(String recorderKey) {
        store(recorderKey, ShadowNi.recorder(recorderKey).getPassword());
    }

    /**
     * The launcher icon → device list, a tap on the first row, then the function dialog's button
     * (textButton_dialog_device_function_0 Live, _1 Playback); returns the screen it opens.
     */
    static ActivityController<? extends Activity> openFromDeviceList(int functionButtonId) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        Activity deviceList = AppLauncher.launch(launch);

        ViewGroup rows = deviceList.findViewById(R.id.recyclerView);
        rows.getChildAt(0).performClick();
        Dialog functions = ShadowDialog.getLatestDialog();
        click(functions.findViewById(functionButtonId));
        return open(AppLauncher.nextStarted());
    }

    /** Creates, starts and resumes the screen an intent names, and lets its first answers come. */
    static ActivityController<? extends Activity> open(Intent intent) {
        assertNotNull("no screen was started", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle(1000);
            return controller;
        }
        catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen that parent started for a result: parent pauses, the child opens. */
    static ActivityController<? extends Activity> openChild(ActivityController<? extends Activity> parent) {
        ShadowActivity.IntentForResult started = shadowOf(parent.get()).getNextStartedActivityForResult();
        assertNotNull("no screen was started for a result", started);
        parent.pause();
        return open(started.intent);
    }

    /** A child that finished itself: it pauses, its result reaches the parent, the parent resumes. */
    static void returnTo(ActivityController<? extends Activity> parent, ActivityController<? extends Activity> child) {
        ShadowActivity shadowChild = shadowOf(child.get());
        child.pause();
        shadowOf(parent.get()).receiveResult(child.getIntent(), shadowChild.getResultCode(), shadowChild.getResultIntent());
        parent.resume();
        child.stop().destroy();
        idle(1000);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A click on an IconTextButton, TextButton or TwoTextButton: its inner layout takes clicks. */
    static void click(View button) {
        View inner = button.findViewById(R.id.linearLayout_layout_icon_text_button);
        if (inner == null) {
            inner = button.findViewById(R.id.linearLayout_layout_text_button);
        }
        (inner != null ? inner : button).performClick();
        idle(300);
    }

    static NiMediaFrame frameOf(View viewer) {
        if (viewer instanceof BasicLiveViewer) {
            return ((BasicLiveViewer) viewer).getNiMediaFrame();
        }
        return ((BasicPlaybackViewer) viewer).getNiMediaFrame();
    }

    // ---------------------------------------------------------------------------------------
    // Touches, in the coordinates of the view that gets them

    static void touch(View view, MotionEvent... events) {
        for (MotionEvent e : events) {
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    static MotionEvent event(long downTime, long time, int action, float x, float y) {
        return MotionEvent.obtain(downTime, time, action, x, y, 0);
    }

    static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view,
                event(t, t, MotionEvent.ACTION_DOWN, x, y),
                event(t, t + 50, MotionEvent.ACTION_UP, x, y),
                event(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y),
                event(t + 150, t + 200, MotionEvent.ACTION_UP, x, y));
        idle(500);
    }

    /** A one-finger drag from (x0, y0) to (x1, y1) in steps over the given time. */
    static void drag(View view, float x0, float y0, float x1, float y1, long millis) {
        long t = SystemClock.uptimeMillis();
        int steps = 10;
        MotionEvent[] events = new MotionEvent[steps + 2];
        events[0] = event(t, t, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= steps; i++) {
            float f = i / (float) steps;
            events[i] = event(t, t + millis * i / steps, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f);
        }
        events[steps + 1] = event(t, t + millis, MotionEvent.ACTION_UP, x1, y1);
        touch(view, events);
        idle(500);
    }

    /** A fast horizontal swipe across most of the view: a fling to the next (leftwards) page. */
    static void flingLeft(View view) {
        float y = view.getHeight() / 2f;
        drag(view, view.getWidth() - 10, y, 10, y, 100);
    }
}
