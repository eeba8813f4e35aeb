/*
 * Sets up a dewarp screen: the view is both a common view and a live streaming view. The presenter
 * takes the gesture, bottom bar, loading dialog, device function dialog and plain dialog click
 * callbacks.
 */
package com.sylelin.tma.activity.interfaces.Video;

import android.content.DialogInterface;

import com.sylelin.tma.View.Bar.BottomBar.DewarpBottomBar;
import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Viewer.Gesture.DewarpViewerGesture;
import com.sylelin.tma.activity.interfaces.CommonInterface;

public interface DewarpInterface {
    interface View extends CommonInterface.View, LiveInterface.View {
        void showDeviceFunctionAlertDialog(String title, String description, String clientText, String serverText);
        void showDeviceFunctionDialog();
    }

    interface Presenter extends CommonInterface.Presenter, DewarpViewerGesture.DewarpViewerGestureListener, DewarpBottomBar.DewarpBottomBarListener, LoadingDialog.LoadingDialogListener, DeviceFunctionDialog.FunctionDialogListener, DialogInterface.OnClickListener {
        /**
         * Forwarded from the Activity's onUserLeaveHint, which Android calls when the user moves
         * the task to the background on their own.
         */
        void onUserLeaveHint();
    }
}
