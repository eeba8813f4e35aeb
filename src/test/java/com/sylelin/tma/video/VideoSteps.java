package com.sylelin.tma.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.tma.AppSteps;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Viewer.BasicLiveViewer;
import com.sylelin.tma.View.Viewer.BasicPlaybackViewer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import launcher.AppLauncher;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the video tests share: the app's start to a function of a stored recorder, screens opened
 * and closed as the system would, and touches.
 */
final class VideoSteps {

    private VideoSteps() {
    }

    /** The launcher icon → splash → menu → device list. */
    static Activity launchDeviceList() {
        return AppLauncher.launch(AppSteps.launcher());
    }

    /**
     * A tap on a row of the device list, then the function dialog's button
     * (textButton_dialog_device_function_0 Live, _1 Playback); returns the screen it opens.
     */
    static ActivityController<? extends Activity> openFunction(Activity deviceList, int row, int functionButtonId) {
        ViewGroup rows = deviceList.findViewById(R.id.recyclerView);
        // The row index counts the RecyclerView's laid-out children, so a row not laid out gives
        // null here and the click throws.
        rows.getChildAt(row).performClick();
        // The row's click must have shown the function dialog already, since this takes whichever
        // dialog opened last.
        Dialog functions = ShadowDialog.getLatestDialog();
        click(functions.findViewById(functionButtonId));
        return open(AppLauncher.nextStarted());
    }

    /** The app's start, then a function of the first recorder in the device list. */
    static ActivityController<? extends Activity> openFromDeviceList(int functionButtonId) {
        return openFunction(launchDeviceList(), 0, functionButtonId);
    }

    /** Creates, starts and resumes the screen an intent names, and lets its first answers come. */
    static ActivityController<? extends Activity> open(Intent intent) {
        ActivityController<? extends Activity> controller = AppSteps.open(intent);
        // A second of main-looper time lets work the screen posts on start, and delays up to a
        // second, run before the caller looks.
        idle(1000);
        return controller;
    }

    /** The screen that parent started for a result: parent pauses, the child opens. */
    static ActivityController<? extends Activity> openChild(ActivityController<? extends Activity> parent) {
        // This takes the entry off the started-for-result list, so a second call sees the next one
        // or fails.
        ShadowActivity.IntentForResult started = shadowOf(parent.get()).getNextStartedActivityForResult();
        assertNotNull("no screen was started for a result", started);
        // The parent pauses before the child is created, in the order the system uses.
        parent.pause();
        return open(started.intent);
    }

    /** A child that finished itself: it pauses, its result reaches the parent, the parent resumes. */
    static void returnTo(ActivityController<? extends Activity> parent, ActivityController<? extends Activity> child) {
        ShadowActivity shadowChild = shadowOf(child.get());
        child.pause();
        // The result reaches the parent while it is paused and before it resumes, as
        // onActivityResult comes just before onResume on a device.
        shadowOf(parent.get()).receiveResult(child.getIntent(), shadowChild.getResultCode(), shadowChild.getResultIntent());
        parent.resume();
        // The child is stopped and destroyed only after the parent is back in front.
        child.stop().destroy();
        idle(1000);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A click on an IconTextButton, TextButton or TwoTextButton: its inner layout takes clicks. */
    static void click(View button) {
        View inner = button.findViewById(R.id.linearLayout_layout_icon_text_button);
        // The icon-text layout is tried first, then the plain text one; a view with neither takes
        // the click itself.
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
        // Any view that is not a live viewer is cast to a playback viewer, so another type throws
        // ClassCastException.
        return ((BasicPlaybackViewer) viewer).getNiMediaFrame();
    }

    // ---------------------------------------------------------------------------------------
    // Touches, in the coordinates of the view that gets them

    static void touch(View view, MotionEvent... events) {
        for (MotionEvent e : events) {
            view.dispatchTouchEvent(e);
            // Each event is recycled once dispatched, so callers must not reuse the events they
            // pass in.
            e.recycle();
        }
    }

    static MotionEvent event(long downTime, long time, int action, float x, float y) {
        return MotionEvent.obtain(downTime, time, action, x, y, 0);
    }

    static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The second down comes 100 ms after the first up, inside the double-tap window; the 500
        // ms idle then lets delayed gesture messages run.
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
        // There are 12 events: a down, 10 moves and an up. With millis 100, the moves fall at t+10
        // to t+100 and the last move already sits on (x1, y1).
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
        // The drag runs from 10 px inside the right edge to 10 px inside the left. A 1080 px view
        // gives 1060 px in 100 ms.
        drag(view, view.getWidth() - 10, y, 10, y, 100);
    }

    // ---------------------------------------------------------------------------------------

    /**
     * Puts an empty media store on the phone; returns the images saved to it (display name →
     * still pending), in the order they were saved.
     */
    static Map<String, Boolean> emptyMediaStore() throws IOException {
        // Each call gets a fresh folder and empties the static map, since both outlive a single
        // test.
        PicturesStore.folder = Files.createTempDirectory("pictures").toFile();
        PicturesStore.pending.clear();
        // Registering under MediaStore.AUTHORITY sends the app's resolver calls for the media
        // store to this provider.
        Robolectric.setupContentProvider(PicturesStore.class, MediaStore.AUTHORITY);
        return PicturesStore.pending;
    }

    /** The file an image of the media store was written to. */
    static File savedImage(String name) {
        return new File(PicturesStore.folder, name);
    }

    /**
     * The phone's media store as far as a snapshot uses it (insert, open for writing, clear the
     * pending flag): each inserted image is a file named by its DISPLAY_NAME in a folder of its own.
     */
    public static class PicturesStore extends ContentProvider {

        static File folder;
        /** Display name → whether the image is still pending, in insertion order. */
        static final Map<String, Boolean> pending = new LinkedHashMap<>();

        /**
         * This map belongs to one provider instance, so numbering restarts at 1 after each
         * emptyMediaStore.
         */
        private final Map<String, String> names = new LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            // The first insert on a URI ending in images/media gives that URI plus "/1".
            Uri item = uri.buildUpon().appendPath(String.valueOf(names.size() + 1)).build();
            names.put(item.toString(), name);
            // An image is pending only when IS_PENDING is exactly 1. A repeated display name
            // overwrites the earlier entry and shares its file.
            pending.put(name, Integer.valueOf(1).equals(values.getAsInteger(MediaStore.MediaColumns.IS_PENDING)));
            return item;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // A URI this provider did not hand out gives a null name, and the File constructor
            // throws NullPointerException.
            File file = new File(folder, names.get(uri.toString()));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            pending.put(names.get(uri.toString()), Integer.valueOf(1).equals(values.getAsInteger(MediaStore.MediaColumns.IS_PENDING)));
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI answers image/jpeg, whatever it names.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
