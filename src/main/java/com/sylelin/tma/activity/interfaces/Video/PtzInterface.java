/*
 * Sets up a PTZ control screen on top of the live view. The presenter takes single-viewer
 * gestures, the PTZ bottom bar, joystick, preset, speed picker and dialog events, plus zoom, focus
 * and iris slider values. It shows or hides the preset panel and each slider through the view's
 * boolean setters.
 */
package com.sylelin.tma.activity.interfaces.Video;

import android.content.DialogInterface;

import com.sylelin.tma.View.Bar.BottomBar.PtzBottomBar;
import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Joystick;
import com.sylelin.tma.View.Preset;
import com.sylelin.tma.View.SpeedPickerView;
import com.sylelin.tma.View.Viewer.Gesture.SingleViewerGesture;
import com.sylelin.tma.activity.interfaces.CommonInterface;

public interface PtzInterface {
    interface Presenter extends CommonInterface.Presenter, SingleViewerGesture.BasicGestureListener, PtzBottomBar.PtzBottomBarListener, Joystick.JoystickListener, Preset.PresetListener, LoadingDialog.LoadingDialogListener, DeviceFunctionDialog.FunctionDialogListener, SpeedPickerView.SpeedPickerViewListener, DialogInterface.OnClickListener {
        void onUserLeaveHint();
        /**
         * Each slider callback gets the slider's int progress value.
         */
        void onZoomSlider(int progress);
        void onFocusSlider(int progress);
        void onIrisSlider(int progress);
    }

    interface View extends CommonInterface.View, LiveInterface.View {
        void showDeviceFunctionAlertDialog(String title, String description, String clientText, String serverText);
        void showDeviceFunctionDialog();
        /**
         * true shows the preset panel and false hides it; the three slider methods below work the
         * same way.
         */
        void showPreset(boolean isShow);

        void showIrisSlider(boolean isShow);

        void showFocusSlider(boolean isShow);

        void showZoomSlider(boolean isShow);
    }
}
