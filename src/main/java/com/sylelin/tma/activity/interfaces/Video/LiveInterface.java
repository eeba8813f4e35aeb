package com.sylelin.tma.activity.interfaces.Video;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.tma.Model.AlertDialogParam;

/**
 * Common interface for live streaming of single/multi view in TMA Application.
 */

public interface LiveInterface {
    /**
     * View of live streaming common.
     */
    interface View {
        /**
         * Members shared by every live view, whether it shows one viewer or several.
         */
        void showTopAndBottomBar();

        void toggleTopAndBottomBar();

        /**
         * A viewerIndex picks one viewer on the page. A single view uses one index, and a multi
         * view uses one index per tile.
         */
        NiMediaFrame getNiMediaFrame(int viewerIndex);

        boolean isNoImage(int viewerIndex);

        AlertDialogParam getAlertDialogParam();

        void setScaleType(int scaleType);

        void showAlertDialog(AlertDialogParam alertDialogParam);

        void hideAlertDialog();

        /**
         * timeout is the loading dialog's timeout in milliseconds.
         */
        void showLoadingDialog(long timeout);

        void hideLoadingDialog();

        /**
         * This draws a frame into the viewer at viewerIndex, while drawNoImage shows the
         * placeholder there instead.
         */
        void drawNiMediaFrame(int viewerIndex, NiMediaFrame niMediaFrame);

        void drawNoImage(int viewerIndex);

        void displayViewerTitle(int viewerIndex, String viewerTitle);
    }
}
