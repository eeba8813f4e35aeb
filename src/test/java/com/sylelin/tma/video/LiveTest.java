package com.sylelin.tma.video;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Viewer.BasicLiveViewer;
import com.sylelin.tma.View.Viewer.MultiViewerContainer;
import com.sylelin.tma.activity.view.video.MultiLiveActivity;
import com.sylelin.tma.activity.view.video.SingleLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.sylelin.tma.video.VideoSteps.click;
import static com.sylelin.tma.video.VideoSteps.doubleTap;
import static com.sylelin.tma.video.VideoSteps.flingLeft;
import static com.sylelin.tma.video.VideoSteps.frameOf;
import static com.sylelin.tma.video.VideoSteps.openChild;
import static com.sylelin.tma.video.VideoSteps.openFromDeviceList;
import static com.sylelin.tma.video.VideoSteps.returnTo;
import static com.sylelin.tma.video.VideoSteps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Before
    public void newProcess() {
        VideoSteps.newProcess();
    }

    /** J11: device list → Live on the 8-channel recorder; tiles, layout, next page, single live and back. */
    @Test
    public void multiLiveShowsEachChannelOnItsTile() {
        store("office");
        ActivityController<? extends Activity> multi = openFromDeviceList(R.id.textButton_dialog_device_function_0);
        assertEquals(MultiLiveActivity.class, multi.get().getClass());
        MultiViewerContainer grid = multi.get().findViewById(R.id.multiViewerContainer);

        assertEquals(8, grid.getChildCount());
        for (int tile = 0; tile < 7; tile++) {
            assertEquals(tile, frameOf(grid.getChildAt(tile)).m_deviceChannel);
            assertEquals("CH " + (tile + 1), title(grid.getChildAt(tile)));
        }
        assertTrue(((BasicLiveViewer) grid.getChildAt(7)).isNoImage());

        // Layout 4, then the next page shows channels 5 to 8 (the last one has no camera).
        click(multi.get().findViewById(R.id.iconTextButton_multi_live_bottom_bar_1));
        multi.get().findViewById(R.id.imageView_layout_bar_1).performClick();
        VideoSteps.idle(1000);
        assertEquals(4, grid.getChildCount());
        flingLeft(grid);
        for (int tile = 0; tile < 3; tile++) {
            assertEquals(4 + tile, frameOf(grid.getChildAt(tile)).m_deviceChannel);
            assertEquals("CH " + (5 + tile), title(grid.getChildAt(tile)));
        }
        assertTrue(((BasicLiveViewer) grid.getChildAt(3)).isNoImage());

        // Double-tap the second tile: single live of channel 6, then back to the grid's page.
        View tile1 = grid.getChildAt(1);
        doubleTap(grid, tile1.getLeft() + tile1.getWidth() / 2f, tile1.getTop() + tile1.getHeight() / 2f);
        ActivityController<? extends Activity> single = openChild(multi);
        assertEquals(SingleLiveActivity.class, single.get().getClass());
        View viewer = single.get().findViewById(R.id.singleLiveViewer);
        assertEquals(5, frameOf(viewer).m_deviceChannel);
        assertFalse(((BasicLiveViewer) viewer).isNoImage());

        single.get().findViewById(R.id.imageButton_layout_action_bar_0).performClick();
        returnTo(multi, single);
        assertEquals(5, frameOf(grid.getChildAt(1)).m_deviceChannel);
        assertFalse(((BasicLiveViewer) grid.getChildAt(1)).isNoImage());
    }

    private static String title(View tile) {
        return ((TextView) tile.findViewById(R.id.textView_basicLiveViewer)).getText().toString();
    }
}
