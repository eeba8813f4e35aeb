/*
 * Sets up a multi-viewer playback screen. The view adds paging, viewer-count and layout bar
 * control to the shared playback view. The presenter inherits all playback callbacks and adds
 * multi-viewer gestures, the layout bar, device function dialogs and Activity lifecycle events.
 */
package com.sylelin.tma.activity.interfaces.Video;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.sylelin.tma.View.Bar.BottomBar.LayoutBar;
import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Viewer.Gesture.MultiViewerGesture;
import com.sylelin.tma.activity.interfaces.CommonInterface;

/**
 * Interface for multi-playback page of TMA Application.
 */
public interface MultiPlaybackInterface {
    /**
     * View of multi-playback page.
     */
    interface View extends CommonInterface.View, PlaybackInterface.View {
        /**
         * pageCount and selectedPageIndex describe the paging of the viewer grid.
         */
        void displayPage(int pageCount, int selectedPageIndex);

        /**
         * Takes both the orientation and the viewer count, so the grid layout can depend on each.
         */
        void changeViewerCount(int orientation, int viewerCount);

        void showLayoutBar();

        void hideLayoutBar();

        void showDeviceFunctionDialog();

        void showDeviceFunctionAlertDialog(String title, String description, String clientText, String serverText);
    }

    /**
     * By extending PlaybackInterface.Presenter, this presenter also takes the timeline, playback
     * bar, speed picker, Adup, Dst and loading dialog callbacks.
     */
    interface Presenter extends CommonInterface.Presenter, PlaybackInterface.Presenter, MultiViewerGesture.BasicGestureListener, DeviceFunctionDialog.FunctionDialogListener, LayoutBar.LayoutBarListener, DialogInterface.OnClickListener {
        /**
         * Forwarded from the Activity when the configuration, such as the orientation, changes.
         */
        void onConfigurationChanged(Configuration newConfig);

        /**
         * As in Android, the Intent may be null.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onUserLeaveHint();
    }
}
