/*
 * Sets up a settings screen in which the presenter pushes each value to the view through its own
 * setter and gets one click callback per row.
 */
package com.sylelin.tma.activity.interfaces.Setup;

import android.content.Intent;

import com.sylelin.tma.View.Dialog.PhoneNumberDialog;
import com.sylelin.tma.activity.interfaces.CommonInterface;

public interface SetupInterface {
    interface View extends CommonInterface.View {
        void setSelectDeviceName(String name);
        void setMobileDeviceId(String deviceId);
        void setSelectedWifiSwitch(boolean selected);
        void setPhoneNumber(String phone);
        void setEventMaxText(String name);
        void setNotificationMaxText(String name);
        void setSelectLanguageName(String name);
        void setPwResetQrCodeResult(String name);

        /**
         * The view gets the phone string to show. Because the presenter is also a
         * PhoneNumberDialogListener, that dialog's callbacks return to the presenter.
         */
        void showPhoneNumberDialog(String phone);
    }

    interface Presenter extends CommonInterface.Presenter, PhoneNumberDialog.PhoneNumberDialogListener {
        void onLanguageViewClick();
        void onPhoneNumberClick();
        void onWifiSwitchClick();
        void onPwResetQrCodeClick();
        void onVersionInformationClick();
        void onOpenSourceClick();
        void onEventMaxClick();
        void onNotificationMaxClick();
        void onStartupViewClick();


        /**
         * Forwards the Activity result. As in Android, the Intent may be null, so implementations
         * must check it before reading extras.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
