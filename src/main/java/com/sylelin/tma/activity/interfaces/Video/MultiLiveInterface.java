package com.sylelin.tma.activity.interfaces.Video;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.sylelin.tma.View.Bar.BottomBar.LayoutBar;
import com.sylelin.tma.View.Bar.BottomBar.MultiLiveBottomBar;
import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Viewer.Gesture.MultiViewerGesture;
import com.sylelin.tma.activity.interfaces.CommonInterface;

/**
 * Interface for multi-live page of TMA Application.
 */

public interface MultiLiveInterface {
    /**
     * View of multi-live page.
     */
    interface View extends CommonInterface.View, LiveInterface.View {
        /**
         * pageCount and selectedPageIndex describe the paging of the viewer grid.
         */
        void displayPage(int pageCount, int selectedPageIndex);

        /**
         * The view gets the current Configuration orientation together with the viewer count, so
         * the grid can be laid out for that orientation.
         */
        void changeViewerCount(int orientation, int viewerCount);

        /**
         * Shows or hides the bar used to choose the viewer layout. The presenter handles that
         * bar's events as the layout bar listener.
         */
        void showLayoutBar();

        void hideLayoutBar();

        void showDeviceFunctionDialog();

        void showDeviceFunctionAlertDialog(String title, String description, String clientText, String serverText);
    }

    /**
     * Presenter of multi-live page.
     */
    interface Presenter extends CommonInterface.Presenter, MultiViewerGesture.BasicGestureListener, LayoutBar.LayoutBarListener, MultiLiveBottomBar.MultiLiveBottomBarListener, LoadingDialog.LoadingDialogListener, DeviceFunctionDialog.FunctionDialogListener, DialogInterface.OnClickListener {
        /**
         * The presenter receives configuration changes from the view, so the grid can be laid out
         * again after a rotation.
         */
        void onConfigurationChanged(Configuration newConfig);

        /**
         * The view forwards its activity results here, so pages opened from multi-live can report
         * back.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onUserLeaveHint();
    }
}
