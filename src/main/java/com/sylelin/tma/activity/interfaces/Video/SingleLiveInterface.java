/*
 * Sets up a single-viewer live screen. The view adds device function dialogs, the audio icon state
 * and the dewarp button's enabled state to the live view. The presenter takes gestures, bottom
 * bar, loading dialog, device function dialog and plain dialog click events, plus Activity
 * callbacks.
 */
package com.sylelin.tma.activity.interfaces.Video;

import android.content.DialogInterface;
import android.content.Intent;

import com.sylelin.tma.View.Bar.BottomBar.SingleLiveBottomBar;
import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Viewer.Gesture.SingleViewerGesture;
import com.sylelin.tma.activity.interfaces.CommonInterface;

/**
 * Interface for single-live page of TMA Application.
 */
public interface SingleLiveInterface {
    /**
     * View of single-live page.
     */
    interface View extends CommonInterface.View, LiveInterface.View {
        void showDeviceFunctionDialog();

        /**
         * Takes a title and a description, then clientText and serverText strings.
         */
        void showDeviceFunctionAlertDialog(String title, String description, String clientText, String serverText);

        /**
         * Sets only the audio icon's selected state, so the presenter must track the audio state
         * and keep the icon in step.
         */
        void setSelectedAudioIcon(boolean isSelected);

        /**
         * Turns the dewarp button on or off.
         */
        void setEnabledDewarpButton(boolean isEnable);
    }

    /**
     * Presenter of single-live page.
     */
    interface Presenter extends CommonInterface.Presenter, SingleViewerGesture.BasicGestureListener, SingleLiveBottomBar.SingleLiveBottomBarListener, LoadingDialog.LoadingDialogListener, DeviceFunctionDialog.FunctionDialogListener, DialogInterface.OnClickListener {
        /**
         * Forwarded from the Activity's onUserLeaveHint.
         */
        void onUserLeaveHint();

        /**
         * As in Android, the Intent may be null.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
