/*
 * Sets up single-viewer playback: the shared playback view and presenter, plus device function
 * dialogs, single-viewer gestures and a user-leave hook.
 */
package com.sylelin.tma.activity.interfaces.Video;

import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Viewer.Gesture.SingleViewerGesture;
import com.sylelin.tma.activity.interfaces.CommonInterface;

public interface SinglePlaybackInterface {
    interface View extends CommonInterface.View, PlaybackInterface.View {
        void showDeviceFunctionDialog();
        void showDeviceFunctionAlertDialog(String title, String description, String clientText, String serverText);
    }

    /**
     * Inherits every playback callback, so it also receives the timeline, speed picker and dialog
     * events.
     */
    interface Presenter extends CommonInterface.Presenter, PlaybackInterface.Presenter, DeviceFunctionDialog.FunctionDialogListener, SingleViewerGesture.BasicGestureListener {
        void onUserLeaveHint();
    }
}
