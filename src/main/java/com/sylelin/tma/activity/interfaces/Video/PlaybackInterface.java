/*
 * Sets up the playback contract shared by single- and multi-viewer pages. The presenter gets input
 * from the timeline, bottom bar, speed picker and dialogs. It then drives the view through its
 * timeline, clock, speed, dialog and frame-drawing methods.
 */
package com.sylelin.tma.activity.interfaces.Video;

import android.content.DialogInterface;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceTimelineResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.View.Bar.BottomBar.PlaybackBottomBar;
import com.sylelin.tma.View.Dialog.AdupDialog;
import com.sylelin.tma.View.Dialog.DstDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.SpeedPickerView;
import com.sylelin.tma.View.TimeLineView;

import java.util.Calendar;

/**
 * Common interface for playback streaming of single/multi view in TMA Application.
 */
public interface PlaybackInterface {
    /**
     * Repeats the drawing, bar and dialog methods of LiveInterface.View without extending it, so a
     * playback view is never a LiveInterface.View.
     */
    interface View {
        /**
         * Shows the device's recorded timeline from an SDK result; cleanRecordTimeline removes it.
         */
        void displayRecordTimeline(NiDeviceTimelineResult niDeviceTimelineResult);

        void cleanRecordTimeline();

        /**
         * Shows the current playback position as a Calendar; cleanPlaybackTime clears it.
         */
        void displayPlaybackTime(Calendar calendar);

        void cleanPlaybackTime();

        void showAdupDialog();

        void hideAdupDialog();

        /**
         * Puts an error message in the open Adup dialog without closing it.
         */
        void setAdupDialogErrorText(String errorText);

        /**
         * The bottom bar type is a plain int, so the caller and the view must use the same values.
         */
        void displayBottomBarType(int bottomBarType);

        /**
         * Sets the selected state of a button, identified by its id.
         */
        void setSelectedButton(int id, boolean selected);

        void showForwardSpeedView();

        void hideForwardSpeedView();

        void setForwardSpeedText(String speedUnit);

        /**
         * Maps a picker index to a speed key; the rewind lookup below works the same way for
         * backward speeds.
         */
        int getForwardSpeedKeyByIndex(int index);

        /**
         * Unlike showForwardSpeedView, this takes a starting speed index.
         */
        void showBackwardSpeedView(int speedIndex);

        void hideBackwardSpeedView();

        int getRewindSpeedKeyByIndex(int rewindSpeedIndex);

        void setBackwardSpeedText(String speedUnit);

        /**
         * Each of these speed setters takes a speed unit string that is shown as text.
         */
        void setSpeedButtonText(String speedUnit);

        void showDstDialog();

        void hideDstDialog();

        /**
         * As in the live view, the timeout is in milliseconds.
         */
        void showLoadingDialog(long timeout);

        void hideLoadingDialog();

        void showTopAndBottomBar();

        void toggleTopAndBottomBar();

        NiMediaFrame getNiMediaFrame(int viewerIndex);

        boolean isNoImage(int viewerIndex);

        AlertDialogParam getAlertDialogParam();

        void setScaleType(int scaleType);

        void showAlertDialog(AlertDialogParam alertDialogParam);

        void hideAlertDialog();

        /**
         * Draws a frame into the viewer at viewerIndex; drawNoImage draws the no-image state there
         * instead.
         */
        void drawNiMediaFrame(int viewerIndex, NiMediaFrame niMediaFrame);

        void drawNoImage(int viewerIndex);

        void displayViewerTitle(int viewerIndex, String viewerTitle);
    }

    /**
     * Leaves out CommonInterface.Presenter, so each page presenter extends both this and the
     * common presenter.
     */
    interface Presenter extends TimeLineView.TimeLineViewListener, PlaybackBottomBar.PlaybackBottomBarListener,
            SpeedPickerView.SpeedPickerViewListener, AdupDialog.AdupDialogListener, DstDialog.DstDialogListener, LoadingDialog.LoadingDialogListener, DialogInterface.OnClickListener {
        /**
         * Four plus and minus steps, two for forward and two for backward speed.
         */
        void onForwardPlusButtonClick();

        void onForwardMinusButtonClick();

        void onBackwardPlusButtonClick();

        void onBackwardMinusButtonClick();
    }
}
