/*
 * Sets up a screen for four bundled components: the view gets one text setter per component, and
 * the presenter gets a license click and a software click for each.
 */
package com.sylelin.tma.activity.interfaces.Setup;

import com.sylelin.tma.activity.interfaces.CommonInterface;

public interface OpenSourceInterface {
    interface View extends CommonInterface.View {
        /**
         * Every setter takes the same three strings (title, version, content), so adding a
         * component means one more setter here and two more presenter callbacks.
         */
        void setQrcodeString(String title, String version, String content);
        void setQtString(String title, String version, String content);
        void setAsioString(String title, String version, String content);
        void setFfmpegString(String title, String version, String content);
    }


    interface Presenter extends CommonInterface.Presenter {
        void onQrCodeLicenseClick();
        void onQrCodeSoftwareClick();

        void onQtLicenseClick();
        void onQtSoftwareClick();

        void onAsioLicenseClick();
        void onAsioSoftwareClick();

        void onFfmpegLicenseClick();
        void onFfmpegSoftwareClick();
    }
}
