package com.sylelin.tma.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceTimelineResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.tma.AppSteps;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Dialog.AdupDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.TimeLineView;
import com.sylelin.tma.View.Viewer.BasicPlaybackViewer;
import com.sylelin.tma.View.Viewer.MultiViewerContainer;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiPlaybackPresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.SinglePlaybackPresenterModel;
import com.sylelin.tma.activity.view.video.MultiPlaybackActivity;
import com.sylelin.tma.activity.view.video.SinglePlaybackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import recorder.ShadowNi;

import static com.sylelin.tma.AppSteps.store;
import static com.sylelin.tma.video.VideoSteps.click;
import static com.sylelin.tma.video.VideoSteps.doubleTap;
import static com.sylelin.tma.video.VideoSteps.frameOf;
import static com.sylelin.tma.video.VideoSteps.idle;
import static com.sylelin.tma.video.VideoSteps.openChild;
import static com.sylelin.tma.video.VideoSteps.openFromDeviceList;
import static com.sylelin.tma.video.VideoSteps.returnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playback screens against ShadowNi's recorders. Times are device seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /** Each test starts as a new process would, and leaves the next one the same. */
    @Before
    @After
    public void newProcess() {
        AppSteps.newProcess();
    }

    /**
     * Device list → Playback on the 8-channel recorder: ten minutes before the recording's
     * end, the timeline around it, the controls, a timeline drag, layout and page, snapshot.
     */
    @Test
    public void multiPlaybackFollowsTheControls() throws Exception {
        store("office", false);
        // The first and last recorded times, in seconds.
        int[] recorded = ShadowNi.recorder("office").getRecordRange();
        ActivityController<? extends Activity> multi = openFromDeviceList(R.id.textButton_dialog_device_function_1);
        Activity screen = multi.get();
        assertEquals(MultiPlaybackActivity.class, screen.getClass());
        MultiViewerContainer grid = screen.findViewById(R.id.multiViewerContainer);
        TimeLineView timeline = screen.findViewById(R.id.timeLineView);

        assertEquals(8, grid.getChildCount());
        for (int tile = 0; tile < 7; tile++) {
            assertEquals(tile, frameOf(grid.getChildAt(tile)).m_deviceChannel);
        }
        assertTrue(((BasicPlaybackViewer) grid.getChildAt(7)).isNoImage());
        NiDeviceTimelineResult around = ReflectionHelpers.getField(timeline, "niDeviceTimelineResult");
        // The timeline loads 6 h either side of the start time, so start = m_startTime + 6 h and
        // m_endTime = start + 6 h.
        int start = around.m_startTime + 6 * 3600;
        assertEquals(start + 6 * 3600, around.m_endTime);
        // Playback opens ten minutes (600 s) before the end of the recording, give or take 30 s.
        assertNear(recorded[1] - 600, start, 30);
        // About a second of playback has already run.
        assertNear(start + 1, shown(timeline), 1);
        assertNear(shown(timeline), frameTime(grid), 1);

        // The "go" bar: pause, step forward and back, play.
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_04));
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_22));
        double paused = frameTime(grid);
        idle(2000);
        assertEquals(paused, frameTime(grid), 0.001);
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_33));
        double stepped = frameTime(grid);
        assertTrue(stepped > paused && stepped <= paused + 0.5);
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_31));
        // One step back moves exactly 0.25 s.
        assertEquals(stepped - 0.25, frameTime(grid), 0.001);
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_12));
        assertRate(1, grid, timeline);

        // Backward at 2x, then 4x from the rewind wheel; forward at 2x, then 8x from the forward wheel.
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_21));
        assertRate(-2, grid, timeline);
        pick(screen, R.id.speed_rewind, 5);
        assertRate(-4, grid, timeline);
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_23));
        assertRate(2, grid, timeline);
        pick(screen, R.id.speed_forward, 6);
        assertRate(8, grid, timeline);

        // First and last recording; then a drag of the timeline by a quarter of its width: 90 minutes on.
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_11));
        assertNear(recorded[0], frameTime(grid), 2);
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_13));
        // The range is read again here. The last recording lands about 60 s before its end.
        assertNear(ShadowNi.recorder("office").getRecordRange()[1] - 60, frameTime(grid), 3);
        // Starting from the first recording keeps 90 minutes later inside the recording. From 60 s
        // before the end it would run past it.
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_11));
        int before = shown(timeline);
        float y = timeline.getHeight() / 2f;
        // Dragging left by a quarter of the width moves 90 min ahead, so the full width spans 360
        // min.
        VideoSteps.drag(timeline, timeline.getWidth() * 0.75f, y, timeline.getWidth() * 0.5f, y, 300);
        idle(1000);
        assertNear(before + 90 * 60, shown(timeline), 3);
        assertNear(shown(timeline), frameTime(grid), 1);

        // Main bar: layout 4 and the next page, where the tiles show channels 5 to 8 at the same time.
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_04));
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_02));
        screen.findViewById(R.id.imageView_layout_bar_1).performClick();
        idle(1000);
        assertEquals(4, grid.getChildCount());
        VideoSteps.flingLeft(grid);
        for (int tile = 0; tile < 3; tile++) {
            assertEquals(4 + tile, frameOf(grid.getChildAt(tile)).m_deviceChannel);
        }
        assertTrue(((BasicPlaybackViewer) grid.getChildAt(3)).isNoImage());
        assertNear(shown(timeline), frameTime(grid), 1);

        // Snapshot: one image a tile that shows a picture, named by the channel.
        Map<String, Boolean> pictures = VideoSteps.emptyMediaStore();
        screen.findViewById(R.id.iconTextButton_pb_bottom_bar_00)
                .findViewById(R.id.linearLayout_layout_icon_text_button).performClick();
        List<String> names = new ArrayList<>(pictures.keySet());
        // Only the three tiles showing channels 4 to 6 have a picture to save. Names are 1-based,
        // CH5 to CH7.
        assertEquals(3, names.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(names.get(i), names.get(i).endsWith("_CH" + (5 + i) + ".jpg"));
        }
    }

    /**
     * A double-tap on a tile opens single playback of its channel at the same time; it
     * pauses and plays, flings to the next channel, and back on the grid playback goes on from
     * the single screen's time.
     */
    @Test
    public void singlePlaybackPlaysOneChannel() {
        store("office", false);
        ActivityController<? extends Activity> multi = openFromDeviceList(R.id.textButton_dialog_device_function_1);
        MultiViewerContainer grid = multi.get().findViewById(R.id.multiViewerContainer);
        View tile3 = grid.getChildAt(3);
        doubleTap(grid, tile3.getLeft() + tile3.getWidth() / 2f, tile3.getTop() + tile3.getHeight() / 2f);
        // Read just after the double-tap. Single playback should start about a second later.
        double onGrid = frameTime(grid);
        ActivityController<? extends Activity> single = openChild(multi);
        Activity screen = single.get();
        assertEquals(SinglePlaybackActivity.class, screen.getClass());
        View viewer = screen.findViewById(R.id.singlePbViewer);
        TimeLineView timeline = screen.findViewById(R.id.timeLineView);
        assertEquals(3, frameOf(viewer).m_deviceChannel);
        assertNear(onGrid + 1, time(viewer), 1.5);
        assertNear(time(viewer), shown(timeline), 1);

        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_04));
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_22));
        double paused = time(viewer);
        idle(2000);
        assertEquals(paused, time(viewer), 0.001);
        click(screen.findViewById(R.id.iconTextButton_pb_bottom_bar_12));
        double from = time(viewer);
        idle(4000);
        // At 1x, four seconds of idle move the time about 4 s.
        assertNear(from + 4, time(viewer), 1);

        // A fling left on the single viewer moves to the next channel, 3 → 4.
        VideoSteps.flingLeft(viewer);
        assertEquals(4, frameOf(viewer).m_deviceChannel);

        double left = time(viewer);
        screen.findViewById(R.id.imageButton_layout_action_bar_0).performClick();
        returnTo(multi, single);
        // The grid keeps its 8-tile layout, so channel 4 is on tile 4.
        assertEquals(4, frameOf(grid.getChildAt(4)).m_deviceChannel);
        assertNear(left + 1, frameTime(grid), 1.5);
    }

    /**
     * The ADUP recorder asks for the second login: a wrong account shows the dialog's error,
     * the right one goes on to playback; the kept account travels to single playback in the
     * intent and is reused, without asking, when the screen reconnects after the user left it.
     */
    @Test
    public void adupLoginIsAskedOnceAndKept() {
        store("shop", false);
        ActivityController<? extends Activity> multi = openFromDeviceList(R.id.textButton_dialog_device_function_1);
        Dialog adup = ShadowDialog.getLatestDialog();
        assertTrue(adup instanceof AdupDialog && adup.isShowing());
        TextView error = adup.findViewById(R.id.textView_dialog_adup);
        assertFalse(error.isShown() && error.getText().length() > 0);

        adupLogin(adup, "adup-user", "not-this");
        assertTrue(adup.isShowing());
        assertTrue(error.isShown());
        assertEquals(multi.get().getString(R.string.popup_adup_ERROR_CONNECTION), error.getText().toString());

        adupLogin(adup, "adup-user", "adup5678");
        assertFalse(adup.isShowing());
        MultiViewerContainer grid = multi.get().findViewById(R.id.multiViewerContainer);
        assertEquals(4, grid.getChildCount());
        assertEquals(1, frameOf(grid.getChildAt(1)).m_deviceChannel);

        View tile1 = grid.getChildAt(1);
        doubleTap(grid, tile1.getLeft() + tile1.getWidth() / 2f, tile1.getTop() + tile1.getHeight() / 2f);
        // Peeking leaves the started intent in place for openChild to pick up.
        Intent toSingle = shadowOf(multi.get()).peekNextStartedActivityForResult().intent;
        assertEquals("adup-user", toSingle.getStringExtra("keyKeepAdupId"));
        assertEquals("adup5678", toSingle.getStringExtra("keyKeepAdupPw"));
        assertTrue(toSingle.getBooleanExtra("keyKeepAdupLoginOk", false));
        ActivityController<? extends Activity> single = openChild(multi);
        assertEquals(1, frameOf(single.get().findViewById(R.id.singlePbViewer)).m_deviceChannel);
        single.get().findViewById(R.id.imageButton_layout_action_bar_0).performClick();
        returnTo(multi, single);

        // The user leaves (home) and comes back: a new login, the kept account, no dialog.
        multi.userLeaving().pause().stop();
        idle(1000);
        multi.restart().resume();
        idle(1000);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof AdupDialog && dialog.isShowing());
        }
        assertEquals(1, frameOf(grid.getChildAt(1)).m_deviceChannel);
        assertFalse(((BasicPlaybackViewer) grid.getChildAt(1)).isNoImage());
    }

    /**
     * A kept ADUP account that the recorder refuses, with no dialog up (the next screen reusing
     * it), brings up the dialog with its error and no loading dialog; the right account then goes on.
     */
    @Test
    public void refusedKeptAdupAccountAsksAgain() {
        store("shop", false);
        Activity deviceList = VideoSteps.launchDeviceList();
        int shop = XMobileDbHandler.getInstance().selectDeviceList(deviceList).get(0).getIndex();

        // Both screens are opened directly with a kept account marked as logged in but holding a
        // wrong password.
        Intent[] kept = {
            MultiPlaybackPresenterModel.getIntent(deviceList, 0, shop, 0, "adup-user", "old-password", true),
            SinglePlaybackPresenterModel.getIntent(deviceList, 0, shop, 0, 2, true, 1, true, 0, "adup-user", "old-password", true),
        };
        for (Intent intent : kept) {
            ActivityController<? extends Activity> screen = VideoSteps.open(intent);
            Dialog adup = ShadowDialog.getLatestDialog();
            assertTrue(adup instanceof AdupDialog && adup.isShowing());
            TextView error = adup.findViewById(R.id.textView_dialog_adup);
            assertEquals(screen.get().getString(R.string.popup_adup_ERROR_CONNECTION), error.getText().toString());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
            }
            adupLogin(adup, "adup-user", "adup5678");
            assertFalse(adup.isShowing());
            // Single playback shows channel 2 on its viewer, and multi playback shows it on tile
            // 2.
            View viewer = intent.getComponent().getClassName().equals(SinglePlaybackActivity.class.getName())
                    ? screen.get().findViewById(R.id.singlePbViewer)
                    : ((MultiViewerContainer) screen.get().findViewById(R.id.multiViewerContainer)).getChildAt(2);
            assertEquals(2, frameOf(viewer).m_deviceChannel);
            screen.get().findViewById(R.id.imageButton_layout_action_bar_0).performClick();
            screen.pause().stop().destroy();
        }
    }

    /**
     * Playback modes: 0-9 forward, 10 stop (sent as forward 1x), 11-20 backward with NiCommon's
     * backward direction; the speed code mirrors around 10.
     */
    @Test
    public void backwardModesSendTheBackwardDirection() {
        MultiPlaybackPresenterModel model = new MultiPlaybackPresenterModel(4);
        for (int mode = 0; mode <= 20; mode++) {
            model.setPlaybackMode(mode);
            int direction = mode > 10 ? NiCommon.NI_PLAYBACK_DIRECTION_BACKWARD : NiCommon.NI_PLAYBACK_DIRECTION_FORWARD;
            // For example, mode 3 is forward speed 3, mode 13 is backward speed 20 - 13 = 7, and
            // mode 10 is forward speed 6.
            int speed = mode == 10 ? 6 : Math.min(mode, 20 - mode);
            assertEquals("mode " + mode, direction, model.getPlaybackModeDirection());
            assertEquals("mode " + mode, speed, model.getPlaybackModeSpeed());
        }
        // Pins NiCommon's backward constant to 1.
        assertEquals(1, NiCommon.NI_PLAYBACK_DIRECTION_BACKWARD);
    }

    // ---------------------------------------------------------------------------------------

    /** The time the timeline shows, in device seconds. */
    private static int shown(TimeLineView timeline) {
        Calendar calendar = ReflectionHelpers.getField(timeline, "playbackCalendar");
        assertNotNull(calendar);
        return Util.calendarToUnixTimestamp(calendar);
    }

    /** The time of the picture the first tile holds, in device seconds. */
    private static double frameTime(MultiViewerContainer grid) {
        return time(grid.getChildAt(0));
    }

    private static double time(View viewer) {
        NiMediaFrame frame = frameOf(viewer);
        // Whole seconds plus microseconds, e.g. m_sec 100 and m_usec 250000 give 100.25.
        return frame.m_sec + frame.m_usec / 1e6;
    }

    /** Types an ADUP account into the dialog and presses OK. */
    private static void adupLogin(Dialog adup, String id, String password) {
        ((EditText) adup.findViewById(R.id.editText_dialog_adup_0)).setText(id);
        ((EditText) adup.findViewById(R.id.editText_dialog_adup_1)).setText(password);
        // textButton_dialog_adup_1 is the OK button. The idle lets the login answer arrive.
        click(adup.findViewById(R.id.textButton_dialog_adup_1));
        idle(1000);
    }

    private static void assertNear(double expected, double actual, double within) {
        assertTrue("expected " + expected + " but was " + actual, Math.abs(expected - actual) <= within);
    }

    /** Over four seconds the pictures and the shown time move at the given speed. */
    private static void assertRate(int speed, MultiViewerContainer grid, TimeLineView timeline) {
        double from = frameTime(grid);
        idle(4000);
        // The tolerance grows with speed: 1 s at 1x, 4.5 s at 8x.
        assertNear(from + 4 * speed, frameTime(grid), Math.abs(speed) * 0.5 + 0.5);
        assertNear(frameTime(grid), shown(timeline), 1.5);
    }

    /** The user turns a speed wheel to a row. */
    private static void pick(Activity screen, int wheelId, int row) {
        View wheel = screen.findViewById(wheelId).findViewById(R.id.speed_picker);
        assertTrue(wheel.isShown());
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, row), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Gives the new speed time to reach playback before the rate is measured.
        idle(300);
    }
}
