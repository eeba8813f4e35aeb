/*
 * Drives the live-video screens end to end under Robolectric. Each test stores recorders, opens a
 * function from the device list through the VideoSteps helpers, and checks each viewer by reading
 * the frame it holds. Screens open as children of one another (multi live, single live, PTZ,
 * dewarp) through openChild and come back through returnTo, so the order of calls follows the
 * activity stack. Commands the app sends reach the recorder reached through ShadowNi.recorder and
 * are compared by their string form. The last test drives MultiLivePresenterModel directly; static
 * helpers build touch gestures and measure decoded picture bytes.
 */
package com.sylelin.tma.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceCamStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceCamStatusResultCamStatus;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceReqMedia;
import com.sylelin.tma.AppSteps;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.Model.NiHelper.LiveNiHelper;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Viewer.BasicLiveViewer;
import com.sylelin.tma.View.Viewer.MultiViewerContainer;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiLivePresenterModel;
import com.sylelin.tma.activity.view.video.DewarpActivity;
import com.sylelin.tma.activity.view.video.MultiLiveActivity;
import com.sylelin.tma.activity.view.video.PtzActivity;
import com.sylelin.tma.activity.view.video.SingleLiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import recorder.Recorder;
import recorder.ShadowNi;

import static com.sylelin.tma.AppSteps.store;
import static com.sylelin.tma.video.VideoSteps.click;
import static com.sylelin.tma.video.VideoSteps.doubleTap;
import static com.sylelin.tma.video.VideoSteps.event;
import static com.sylelin.tma.video.VideoSteps.flingLeft;
import static com.sylelin.tma.video.VideoSteps.frameOf;
import static com.sylelin.tma.video.VideoSteps.openChild;
import static com.sylelin.tma.video.VideoSteps.openFromDeviceList;
import static com.sylelin.tma.video.VideoSteps.openFunction;
import static com.sylelin.tma.video.VideoSteps.returnTo;
import static com.sylelin.tma.video.VideoSteps.touch;
import static launcher.AppLauncher.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities in the JVM; recorders are looked up through ShadowNi.recorder by
 * the same names passed to store.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /** Each test starts as a new process would, and leaves the next one the same. */
    @Before
    @After
    public void newProcess() {
        // One method carries both annotations, so it runs on both sides of every test; JUnit 4
        // runs @After methods even when the test throws, so a failed test still gets the reset.
        AppSteps.newProcess();
    }

    /** Device list → Live on the 8-channel recorder; tiles, layout, next page, single live and back. */
    @Test
    public void multiLiveShowsEachChannelOnItsTile() {
        // The name selects the recorder; "office" is the one whose layout the assertions expect:
        // eight tiles, with the eighth channel showing no picture.
        store("office", false);
        // Opens the device list and taps the dialog's first function button; the returned
        // controller is the screen that button started, checked here to be multi live.
        ActivityController<? extends Activity> multi = openFromDeviceList(R.id.textButton_dialog_device_function_0);
        assertEquals(MultiLiveActivity.class, multi.get().getClass());
        MultiViewerContainer grid = multi.get().findViewById(R.id.multiViewerContainer);

        // Eight channels fill the default layout on one page; channels are zero-based while titles
        // count from one, so tile 0 carries channel 0 and reads "CH 1".
        assertEquals(8, grid.getChildCount());
        for (int tile = 0; tile < 7; tile++) {
            assertEquals(tile, frameOf(grid.getChildAt(tile)).m_deviceChannel);
            assertEquals("CH " + (tile + 1), title(grid.getChildAt(tile)));
        }
        // The eighth tile (index 7) shows the no-image state instead of a frame.
        assertTrue(((BasicLiveViewer) grid.getChildAt(7)).isNoImage());

        // Layout 4, then the next page shows channels 5 to 8 (the last one has no camera).
        click(multi.get().findViewById(R.id.iconTextButton_multi_live_bottom_bar_1));
        // Bottom bar button 1 opens the layout bar, and its second image picks the 4-tile layout;
        // idling a second lets the grid rebuild before its tiles are counted.
        multi.get().findViewById(R.id.imageView_layout_bar_1).performClick();
        VideoSteps.idle(1000);
        assertEquals(4, grid.getChildCount());
        // A left fling goes to the next page: with 4 tiles and 8 channels that is channels 4 to 7,
        // so tile t shows channel 4 + t titled "CH " + (5 + t); e.g. tile 2 gives channel 6, "CH
        // 7".
        flingLeft(grid);
        for (int tile = 0; tile < 3; tile++) {
            assertEquals(4 + tile, frameOf(grid.getChildAt(tile)).m_deviceChannel);
            assertEquals("CH " + (5 + tile), title(grid.getChildAt(tile)));
        }
        // The last tile of this page is index 7 again, the channel with no picture.
        assertTrue(((BasicLiveViewer) grid.getChildAt(3)).isNoImage());

        // Double-tap the second tile: single live of channel 6, then back to the grid's page.
        View tile1 = grid.getChildAt(1);
        // Child positions are relative to the grid, so getLeft/getTop plus half the size hits the
        // tile's centre; tile 1 on this page is channel 5.
        doubleTap(grid, tile1.getLeft() + tile1.getWidth() / 2f, tile1.getTop() + tile1.getHeight() / 2f);
        // openChild returns the screen the multi live activity started, so it needs the double-tap
        // above to have started one.
        ActivityController<? extends Activity> single = openChild(multi);
        assertEquals(SingleLiveActivity.class, single.get().getClass());
        View viewer = single.get().findViewById(R.id.singleLiveViewer);
        // Single live keeps the zero-based channel of the tapped tile and shows a real picture.
        assertEquals(5, frameOf(viewer).m_deviceChannel);
        assertFalse(((BasicLiveViewer) viewer).isNoImage());

        // The first action-bar button leaves single live; after returnTo the grid must still be on
        // the second page, with tile 1 playing channel 5 again.
        single.get().findViewById(R.id.imageButton_layout_action_bar_0).performClick();
        returnTo(multi, single);
        assertEquals(5, frameOf(grid.getChildAt(1)).m_deviceChannel);
        assertFalse(((BasicLiveViewer) grid.getChildAt(1)).isNoImage());
    }

    /** Single live of a channel with audio: audio on and off, high stream, snapshot, screen off and on. */
    @Test
    public void singleLivePlaysAudioSwitchesStreamAndSavesSnapshots() throws Exception {
        store("office", false);
        ActivityController<? extends Activity> multi = openFromDeviceList(R.id.textButton_dialog_device_function_0);
        MultiViewerContainer grid = multi.get().findViewById(R.id.multiViewerContainer);
        View tile0 = grid.getChildAt(0);
        // Tile 0 sits at the grid's origin, so half its width and height is its centre without
        // adding getLeft/getTop.
        doubleTap(grid, tile0.getWidth() / 2f, tile0.getHeight() / 2f);
        ActivityController<? extends Activity> single = openChild(multi);
        View viewer = single.get().findViewById(R.id.singleLiveViewer);
        assertEquals(0, frameOf(viewer).m_deviceChannel);
        // 352 is the frame width before the stream switch; the high stream below must give 704.
        assertEquals(352, frameOf(viewer).m_video_width);
        // Bottom bar button 4 opens dewarp; it is disabled for this channel, unlike the garage
        // channel in the dewarp test.
        assertFalse(single.get().findViewById(R.id.iconTextButton_single_live_bottom_bar_4).isEnabled());

        // Audio on: live restarts with audio and the decoded PCM reaches the AudioTrack.
        List<byte[]> pcm = new ArrayList<>();
        List<AudioFormat> formats = new ArrayList<>();
        // Collects every buffer the AudioTrack shadow is given together with its format, so both
        // content and format can be checked.
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
            pcm.add(data);
            formats.add(format);
        };
        // Registered before audio is turned on so the first buffers are caught; the listener list
        // is static, hence the removal at the end of this part.
        ShadowAudioTrack.addAudioDataListener(speaker);
        // Action-bar button 1 toggles audio; the idle second lets live restart with audio and
        // several decoded buffers arrive.
        single.get().findViewById(R.id.imageButton_layout_action_bar_1).performClick();
        VideoSteps.idle(1000);
        assertTrue(pcm.size() >= 3);
        assertEquals(8000, formats.get(0).getSampleRate());
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, formats.get(0).getEncoding());
        assertEquals(AudioFormat.CHANNEL_OUT_MONO, formats.get(0).getChannelMask());
        // At 16 bits a sample takes 2 bytes, so 4000 bytes of mono are 2000 samples, a quarter
        // second at 8000 Hz.
        assertEquals(4000, pcm.get(1).length);
        // The same button turns audio off; the list is cleared only after 300 ms, so buffers
        // already in flight are dropped and the next second must bring none.
        single.get().findViewById(R.id.imageButton_layout_action_bar_1).performClick();
        VideoSteps.idle(300);
        pcm.clear();
        VideoSteps.idle(1000);
        assertTrue(pcm.isEmpty());
        ShadowAudioTrack.removeAudioDataListener(speaker);

        // High stream: the main stream's pictures.
        click(single.get().findViewById(R.id.iconTextButton_single_live_bottom_bar_2));
        // Bottom bar button 2 switches to the high stream; half a second later the held frame is
        // 704 wide.
        VideoSteps.idle(500);
        assertEquals(704, frameOf(viewer).m_video_width);

        // Snapshot: the held picture is saved as an image named by time and channel.
        Map<String, Boolean> pictures = VideoSteps.emptyMediaStore();
        single.get().findViewById(R.id.iconTextButton_single_live_bottom_bar_0)
                .findViewById(R.id.linearLayout_layout_icon_text_button).performClick();
        assertEquals(1, pictures.size());
        String name = pictures.keySet().iterator().next();
        // The name is a timestamp down to milliseconds followed by _CH1, channel 0 counted from
        // one; the name doubles as the failure message.
        assertTrue(name, name.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}_CH1\\.jpg"));
        assertFalse(pictures.get(name));
        // Reading the saved file back shows it holds the high-stream picture, 704 wide, not the
        // earlier 352-wide one.
        assertEquals(704, javax.imageio.ImageIO.read(VideoSteps.savedImage(name)).getWidth());

        // The screen goes off and on (no leave hint): live comes back on the connection it shares with the grid.
        single.pause().resume();
        VideoSteps.idle(1000);
        assertTrue(LiveNiHelper.g_liveNiHelper.canRequest());
        assertFalse(((BasicLiveViewer) viewer).isNoImage());
    }

    /** PTZ from single live of the PTZ camera; every control reaches the recorder. */
    @Test
    public void ptzControlsReachTheRecorder() {
        store("office", false);
        ActivityController<? extends Activity> multi = openFromDeviceList(R.id.textButton_dialog_device_function_0);
        MultiViewerContainer grid = multi.get().findViewById(R.id.multiViewerContainer);
        // Tile 2 is channel 2, the channel that assertCommand expects in every command string.
        View tile2 = grid.getChildAt(2);
        doubleTap(grid, tile2.getLeft() + tile2.getWidth() / 2f, tile2.getTop() + tile2.getHeight() / 2f);
        ActivityController<? extends Activity> single = openChild(multi);
        // Bottom bar button 3 opens PTZ as a child of single live.
        click(single.get().findViewById(R.id.iconTextButton_single_live_bottom_bar_3));
        ActivityController<? extends Activity> ptz = openChild(single);
        assertEquals(PtzActivity.class, ptz.get().getClass());
        assertEquals(2, frameOf(ptz.get().findViewById(R.id.singleLiveViewer)).m_deviceChannel);
        // Every command the app sends to this recorder is logged; getCommands and getLastCommand
        // read that log.
        Recorder office = ShadowNi.recorder("office");

        // Joystick: right, up-left, release.
        View joystick = ptz.get().findViewById(R.id.joystick);
        // The joystick's centre and the half-width of its knob image set the moves: r right of
        // centre gives RIGHT, r left and r up gives UP_LEFT.
        float cx = joystick.getWidth() / 2f;
        float cy = joystick.getHeight() / 2f;
        float r = joystick.findViewById(R.id.imageView_joystick_0).getWidth() / 2f;
        // Every event shares one down time so the joystick sees a single gesture, with event times
        // 50 ms apart.
        long t = SystemClock.uptimeMillis();
        touch(joystick, event(t, t, MotionEvent.ACTION_DOWN, cx, cy), event(t, t + 50, MotionEvent.ACTION_MOVE, cx + r, cy));
        // Each joystick command is expected with value 4, the same value the slider commands below
        // carry.
        assertCommand(office, "PT", NiCommon.NI_PT_COMMAND_RIGHT, 4);
        touch(joystick, event(t, t + 100, MotionEvent.ACTION_MOVE, cx - r, cy - r));
        assertCommand(office, "PT", NiCommon.NI_PT_COMMAND_UP_LEFT, 4);
        touch(joystick, event(t, t + 150, MotionEvent.ACTION_UP, cx - r, cy - r));
        assertCommand(office, "PT", NiCommon.NI_PT_COMMAND_STOP, 4);

        // Zoom, focus and iris sliders: pushed to one end, then let go (back to the centre: stop).
        int sent = office.getCommands().size();
        // Zoom pushed to the maximum end sends WIDE first.
        slide(ptz.get(), R.id.iconTextButton_ptz_bottom_bar_0, R.id.slider_0, true);
        assertEquals("ZOOM(ch 2, cmd " + NiCommon.NI_ZOOM_COMMAND_WIDE + ", 4)", office.getCommands().get(sent).toString());
        assertCommand(office, "ZOOM", NiCommon.NI_ZOOM_COMMAND_STOP, 4);
        sent = office.getCommands().size();
        // Focus pushed to the minimum end sends NEAR, and the icon on that side must be the
        // near-focus one.
        slide(ptz.get(), R.id.iconTextButton_ptz_bottom_bar_1, R.id.slider_1, false);
        assertIconAtEnd(ptz.get(), R.id.slider_1, false, R.drawable.ic_focus_near_nor);
        assertEquals("FOCUS(ch 2, cmd " + NiCommon.NI_FOCUS_COMMAND_NEAR + ", 4)", office.getCommands().get(sent).toString());
        assertCommand(office, "FOCUS", NiCommon.NI_FOCUS_COMMAND_STOP, 4);
        sent = office.getCommands().size();
        // Iris pushed to the maximum end sends OPEN, with the open icon beside that end.
        slide(ptz.get(), R.id.iconTextButton_ptz_bottom_bar_2, R.id.slider_2, true);
        assertIconAtEnd(ptz.get(), R.id.slider_2, true, R.drawable.ic_iris_open_nor);
        assertEquals("IRIS(ch 2, cmd " + NiCommon.NI_IRIS_COMMAND_OPEN + ", 4)", office.getCommands().get(sent).toString());
        assertCommand(office, "IRIS", NiCommon.NI_IRIS_COMMAND_STOP, 4);

        // Preset 5 picked on the preset wheel, then smart focus.
        click(ptz.get().findViewById(R.id.iconTextButton_ptz_bottom_bar_3));
        View wheel = ptz.get().findViewById(R.id.speed_picker);
        assertEquals(View.VISIBLE, ptz.get().findViewById(R.id.preset_view).getVisibility());
        // setValueInternal is called through reflection in place of a turn of the wheel; row index
        // 4 is preset 5, since rows count from zero and presets from one.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 4), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        assertCommand(office, "PRESET", NiCommon.NI_PRESET_COMMAND_START, 5);
        // Bottom bar button 4 sends SMART_FOCUS START with value 0.
        click(ptz.get().findViewById(R.id.iconTextButton_ptz_bottom_bar_4));
        assertCommand(office, "SMART_FOCUS", NiCommon.NI_SMART_FOCUS_COMMAND_START, 0);
    }

    /** Shows a slider with its bar button, then drags its thumb to one end and lets it go. */
    private static void slide(Activity ptz, int toggleId, int sliderId, boolean toMax) {
        click(ptz.findViewById(toggleId));
        View seekBar = ptz.findViewById(sliderId).findViewById(R.id.seekBar_slider);
        // The drag starts at the bar's middle and ends one pixel inside the chosen end; e.g. a
        // 400-px bar goes from 200 to 399 for the maximum, or to 1 for the minimum.
        float x0 = seekBar.getWidth() / 2f;
        float x1 = toMax ? seekBar.getWidth() - 1 : 1;
        float y = seekBar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up belong to one gesture 50 ms apart; the up lets the thumb go, which the
        // caller expects to produce the stop command.
        touch(seekBar,
                event(t, t, MotionEvent.ACTION_DOWN, x0, y),
                event(t, t + 50, MotionEvent.ACTION_MOVE, x1, y),
                event(t, t + 100, MotionEvent.ACTION_UP, x1, y));
        click(ptz.findViewById(toggleId));
    }

    /** The icon beside the end the thumb was pushed to is the one whose command was sent there. */
    private static void assertIconAtEnd(Activity ptz, int sliderId, boolean toMax, int iconId) {
        View slider = ptz.findViewById(sliderId);
        View seekBar = slider.findViewById(R.id.seekBar_slider);
        // The icon wholly right of the seek bar is beside the maximum end and the one wholly left
        // is beside the minimum end; the first icon matching toMax is checked.
        for (int id : new int[] {R.id.imageView_slider_0, R.id.imageView_slider_1}) {
            ImageView icon = slider.findViewById(id);
            if (toMax ? icon.getLeft() >= seekBar.getRight() : icon.getRight() <= seekBar.getLeft()) {
                // getCreatedFromResId gives the resource the icon's drawable was loaded from.
                assertEquals(iconId, shadowOf(icon.getDrawable()).getCreatedFromResId());
                return;
            }
        }
        // Reached only when neither icon lies beyond that end of the bar.
        fail("no icon beside that end");
    }

    /**
     * Compares the last logged command's string form; the channel is fixed at 2 because every PTZ
     * check runs on channel 2, e.g. "PT(ch 2, cmd " + NI_PT_COMMAND_RIGHT + ", 4)".
     */
    private static void assertCommand(Recorder recorder, String kind, int command, int value) {
        Recorder.Command last = recorder.getLastCommand();
        assertEquals(kind + "(ch 2, cmd " + command + ", " + value + ")", last.toString());
    }

    /** Dewarp of the fisheye channel: view types, camera position, pan by drag, zoom by pinch. */
    @Test
    public void dewarpFollowsViewTypesPanAndZoom() {
        // Garage gives two tiles, and its channel 0 is the one with dewarp enabled.
        store("garage", false);
        ActivityController<? extends Activity> multi = openFromDeviceList(R.id.textButton_dialog_device_function_0);
        MultiViewerContainer grid = multi.get().findViewById(R.id.multiViewerContainer);
        assertEquals(2, grid.getChildCount());
        doubleTap(grid, grid.getChildAt(0).getWidth() / 2f, grid.getChildAt(0).getHeight() / 2f);
        ActivityController<? extends Activity> single = openChild(multi);
        View dewarpButton = single.get().findViewById(R.id.iconTextButton_single_live_bottom_bar_4);
        assertTrue(dewarpButton.isEnabled());
        click(dewarpButton);
        ActivityController<? extends Activity> dewarp = openChild(single);
        assertEquals(DewarpActivity.class, dewarp.get().getClass());
        View viewer = dewarp.get().findViewById(R.id.dewarpViewer);

        // Panorama from the ceiling: two strips fill the picture; from the wall: one strip between bars.
        byte[] ceiling = frameOf(viewer).m_pDecodeData;
        assertFalse(allBlack(ceiling, 0, 60));
        // Bottom bar button 1 switches to the wall panorama: rows 0-59 and 180-239 black, rows
        // 60-179 picture.
        click(dewarp.get().findViewById(R.id.iconTextButton_dewarp_bottom_bar_1));
        byte[] wall = frameOf(viewer).m_pDecodeData;
        assertTrue(allBlack(wall, 0, 60));
        assertTrue(allBlack(wall, 180, 240));
        assertFalse(allBlack(wall, 60, 180));

        // Global PTZ: one view inside the fisheye circle. A pinch zooms in (fewer, wider squares
        // across the middle); a drag towards the bottom right pans the view past the circle's edge.
        click(dewarp.get().findViewById(R.id.iconTextButton_dewarp_bottom_bar_4));
        // Bottom bar button 4 gives global PTZ, whose view shows no black byte in the 240 rows
        // checked.
        assertEquals(0, blackCount(frameOf(viewer).m_pDecodeData));
        // edges counts value changes along row 120; after two pinches the squares are wider and
        // the row crosses fewer of them, at least 4 fewer, since after < before - 3.
        int before = edges(frameOf(viewer).m_pDecodeData);
        pinch(viewer);
        pinch(viewer);
        int after = edges(frameOf(viewer).m_pDecodeData);
        assertTrue(before + " -> " + after, after < before - 3);
        assertEquals(0, blackCount(frameOf(viewer).m_pDecodeData));
        // A 400 ms drag from near the top-left to near the bottom-right pans the view past the
        // circle's edge, so the first byte turns black (16).
        VideoSteps.drag(viewer, 10, 10, viewer.getWidth() - 10, viewer.getHeight() - 10, 400);
        assertEquals(16, frameOf(viewer).m_pDecodeData[0]);
    }

    /**
     * Row width in bytes of the decoded buffers, matching the 352-wide pictures; the helpers read
     * rows 0 to 239.
     */
    private static final int W = 352;

    /**
     * Checks rows row0 up to but not including row1; e.g. rows 0 to 60 cover indices 0 to 21119.
     */
    private static boolean allBlack(byte[] y, int row0, int row1) {
        for (int i = row0 * W; i < row1 * W; i++) {
            if (y[i] != 16) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts bytes equal to 16 over 240 rows, indices 0 to 84479.
     */
    private static int blackCount(byte[] y) {
        int n = 0;
        for (int i = 0; i < W * 240; i++) {
            n += y[i] == 16 ? 1 : 0;
        }
        return n;
    }

    /** Changes of brightness along the middle row. */
    private static int edges(byte[] y) {
        int n = 0;
        // Starts at the second byte of row 120 so each byte is compared with its left neighbour; a
        // 352-byte row gives at most 351 changes.
        for (int i = 120 * W + 1; i < 121 * W; i++) {
            n += y[i] != y[i - 1] ? 1 : 0;
        }
        return n;
    }

    /** Two fingers move apart across the view's middle. */
    private static void pinch(View view) {
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // Each finger starts min from the centre, so the span is the scaled minimum scaling span
        // plus 20, above the threshold a scale detector requires; max keeps each finger 5 px
        // inside the view.
        float min = ViewConfiguration.get(view.getContext()).getScaledMinimumScalingSpan() / 2f + 10;
        float max = view.getWidth() / 2f - 5;
        long t = SystemClock.uptimeMillis();
        // The first finger goes down at cx - min, then the second joins as pointer index 1,
        // shifted into the action's pointer-index bits.
        touch(view, event(t, t, MotionEvent.ACTION_DOWN, cx - min, cy),
                twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, min));
        // Ten moves 30 ms apart spread the fingers evenly; e.g. step 5 places each at half-span
        // min + (max - min) / 2.
        for (int i = 1; i <= 10; i++) {
            touch(view, twoFingers(t, t + 10 + 30 * i, MotionEvent.ACTION_MOVE, cx, cy, min + (max - min) * i / 10));
        }
        // Pointer 1 lifts at full spread, then the last finger goes up at cx - max; the idle lets
        // the view redraw the zoomed picture.
        touch(view, twoFingers(t, t + 400, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, max),
                event(t, t + 410, MotionEvent.ACTION_UP, cx - max, cy));
        VideoSteps.idle(500);
    }

    /**
     * Two finger pointers with ids 0 and 1, placed half to the left and right of (cx, cy); the
     * trailing arguments of obtain give zero meta and button state, x and y precision 1, and zero
     * device id, edge flags, source and flags.
     */
    private static MotionEvent twoFingers(long downTime, long time, int action, float cx, float cy, float half) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? cx - half : cx + half;
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Multi live's error path: a refused login offers a retry; OK logs in again, Cancel gives up. */
    @Test
    public void refusedLoginOffersARetry() {
        // The wrong stored password makes the login fail, so multi live opens with a retry alert.
        store("office", "not-the-password", false);
        ActivityController<? extends Activity> multi = openFromDeviceList(R.id.textButton_dialog_device_function_0);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        List<String> texts = visibleTexts(alert.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(multi.get().getString(R.string.popup_alert_title_Live)));
        assertTrue(texts.toString(), texts.contains(multi.get().getString(R.string.popup_alert_msg_FAIL_CONNECTION_TRY_AGAIN)));

        // OK tries again; the password is still wrong, so a second, different alert must appear.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VideoSteps.idle(1000);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != alert && again.isShowing());
        // Cancel gives up: the shared helper stops accepting requests and tile 0 shows no picture.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        VideoSteps.idle(1000);
        assertFalse(LiveNiHelper.g_liveNiHelper.canRequest());
        MultiViewerContainer grid = multi.get().findViewById(R.id.multiViewerContainer);
        assertTrue(((BasicLiveViewer) grid.getChildAt(0)).isNoImage());
    }

    /**
     * The layout fits the channel count (1 → 2 tiles, 4 → 4, 16 → 16; 8 → 8 in the multi live test), and where
     * the brand shows them the titles add the camera names of the cam status.
     */
    @Test
    public void layoutFitsTheChannelCount() {
        // The loop below expects device-list rows 0 to 2 to be these three recorders, in this
        // order.
        store("garage", false);
        store("shop", false);
        store("hq", false);
        Activity deviceList = VideoSteps.launchDeviceList();
        // The brand is set after the device list launches and before any multi live opens; the
        // titles checked below include camera names.
        BrandManager.getInstance().setupBrand(BrandManager.TYPE_BRAND_VT);
        int[] tiles = {2, 4, 16};
        // Row r checks tile titled[r]; e.g. row 2 checks tile 11, "CH 12 Car Park", the channel
        // counted from one followed by its camera name.
        String[] titles = {"CH 1 Garage", "CH 2 Door", "CH 12 Car Park"};
        int[] titled = {0, 1, 11};
        for (int row = 0; row < 3; row++) {
            ActivityController<? extends Activity> multi = openFunction(deviceList, row, R.id.textButton_dialog_device_function_0);
            MultiViewerContainer grid = multi.get().findViewById(R.id.multiViewerContainer);
            assertEquals(tiles[row], grid.getChildCount());
            assertEquals(titles[row], title(grid.getChildAt(titled[row])));
            // Each multi live is left through the action bar and destroyed before the next row
            // opens, so only one is alive at a time.
            multi.get().findViewById(R.id.imageButton_layout_action_bar_0).performClick();
            multi.pause().stop().destroy();
        }
    }

    /**
     * Pages: the count rounds up, next and previous wrap around, a page asks for its own channels
     * and maps them to its tiles; a page is empty only when none of its existing channels has a
     * camera (the last channel counts).
     */
    @Test
    public void pagesWrapAndOnlyPagesWithoutCamerasAreEmpty() {
        // 4 tiles per page; with 9 channels the page count rounds up to 3: channels 0-3, 4-7 and
        // 8-11.
        MultiLivePresenterModel model = new MultiLivePresenterModel(4);
        NiDeviceDeviceInfoResult info = new NiDeviceDeviceInfoResult();
        info.m_equip_countVideo = 9;
        model.updateWithNiDeviceDeviceInfoResult(info);
        assertEquals(3, model.getPageCount());
        // Previous from page 0 wraps to the last page, 2.
        model.setPreSelectedPageIndex();
        assertEquals(2, model.getSelectedPageIndex());
        // Page 2 still asks for 4 media, channels 8 to 11, though only channel 8 exists; channel
        // 7, on page 1, is not valid while page 2 is selected.
        NiDeviceReqMedia[] media = model.getNiDeviceReqMedias();
        assertEquals(4, media.length);
        assertEquals(8, media[0].m_deviceChannel);
        assertEquals(11, media[3].m_deviceChannel);
        assertTrue(model.isValidDeviceChannel(8));
        assertFalse(model.isValidDeviceChannel(7));
        // Channel 9 is tile 1 on page 2 (9 - 8); tile 0 gives 9 for the user, channel 8 counted
        // from one.
        assertEquals(1, model.deviceChannelIndexToViewerIndex(9));
        assertEquals(9, model.viewerIndexToDeviceChannelForUser(0));
        // Next from the last page wraps to page 0.
        model.setNextSelectedPageIndex();
        assertEquals(0, model.getSelectedPageIndex());

        NiDeviceCamStatusResult status = new NiDeviceCamStatusResult();
        status.countCamStatus = 9;
        status.camStatuses = new NiDeviceCamStatusResultCamStatus[9];
        // Only channel 8 has assigned = 1: page 2 holds it and is not empty, while page 1
        // (channels 4-7) has none and is.
        for (int ch = 0; ch < 9; ch++) {
            status.camStatuses[ch] = new NiDeviceCamStatusResultCamStatus();
            status.camStatuses[ch].channel = ch;
            status.camStatuses[ch].assigned = ch == 8 ? 1 : 0;
        }
        model.setSelectedPageIndex(2);
        assertFalse(model.isAllEmptyPage(status));
        model.setSelectedPageIndex(1);
        assertTrue(model.isAllEmptyPage(status));
    }

    private static String title(View tile) {
        // A tile's title is the text of its viewer's title view.
        return ((TextView) tile.findViewById(R.id.textView_basicLiveViewer)).getText().toString();
    }
}
