/*
 * Presenter for the settings screen. It reads the stored preferences, the device list and the
 * mobile id, and pushes them to the view each time the activity resumes. Clicks either toggle or
 * save one preference and redisplay only that value, or start another activity. The password-reset
 * QR flow takes two calls: onPwResetQrCodeClick starts the scanner for a result, then
 * onActivityResult keeps only that result, decrypts the scanned text with the mobile id, and shows
 * either the decrypted text or a failure message.
 */
package com.sylelin.tma.activity.presenter.Setup;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.sylelin.mobilehtsdk.NativeInterface.Ni;
import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.Model.Preference.XMobilePreferencesUtil;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.activity.interfaces.Setup.SetupInterface;
import com.sylelin.tma.activity.view.setup.EventMaxActivity;
import com.sylelin.tma.activity.view.setup.LanguageActivity;
import com.sylelin.tma.activity.view.setup.NotificationMaxActivity;
import com.sylelin.tma.activity.view.setup.OpenSourceActivity;
import com.sylelin.tma.activity.view.setup.StartupActivity;
import com.sylelin.tma.activity.view.setup.VersionActivity;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.ArrayList;

/**
 * Setup activity presenter class
 */
public class SetupPresenter implements SetupInterface.Presenter {

    /* inner variable */
    private Activity activity = null;
    /**
     * Same object as activity, seen through the view interface, so the presenter can call view
     * setters and Activity methods on one instance.
     */
    private SetupInterface.View view = null;
    /**
     * Replaced with a fresh database query on every displaySelectDeviceName call, so it holds
     * whatever list the last resume loaded.
     */
    private ArrayList<DeviceModel> models = null;

    /* constructor */
    public SetupPresenter(SetupInterface.View view) {
        HTLog.debug();
        // The view passed in must also be an Activity, because any other implementation makes this
        // cast throw ClassCastException.
        this.activity = (Activity) view;
        this.view = view;
    }

    @Override
    public void onCreate() {
        HTLog.debug();
    }

    @Override
    public void onResume() {
        HTLog.debug();
        // The settings are read here rather than in onCreate, so that values changed in the
        // sub-activities this presenter starts (notification max, event max, startup, language)
        // appear when this screen returns to the front.
        displayPreferenceWifi();
        displayPreferenceNotificationMax();
        displayPreferenceEventMax();
        displayPreferencePhoneNumber();
        displayMobileDeviceId();
        displaySelectDeviceName();
        displaySelectLanguage();
    }

    @Override
    public void onPause() {
        HTLog.debug();
    }

    @Override
    public void onDestroy() {
        HTLog.debug();
    }

    @Override
    public void onBackButtonClick() {
        executeFinish();
    }

    private void executeFinish() {
        // Back-button and left-button clicks both close the screen through this single call.
        activity.finish();
    }

    @Override
    public void onLeftClick() {
        HTLog.debug();
        executeFinish();
    }

    @Override
    public void onRight0Click() {
        HTLog.debug();

    }

    @Override
    public void onRight1Click() {
        HTLog.debug();
    }

    @Override
    public void onRight2Click() {
        HTLog.debug();

    }

    @Override
    public void onWifiSwitchClick() {
        HTLog.debug();

        // toggle between default data type (0) and wifi only (1)
        if (XMobilePreferencesUtil.isWifiOnly(activity)) {
            // The stored state is wifi-only, so it switches to all data types; the else branch
            // does the reverse, and the switch is then redrawn from the stored value.
            XMobilePreferences.getInstance().setDataType(activity, XMobilePreferences.VAL_DATA_TYPE_ALL);

        } else {
            XMobilePreferences.getInstance().setDataType(activity, XMobilePreferences.VAL_DATA_TYPE_WIFI_ONLY);
        }

        // display preference wifi
        displayPreferenceWifi();
    }

    @Override
    public void onNotificationMaxClick() {
        HTLog.debug();

        // start notification max activity
        startNotificationMax();
    }

    @Override
    public void onEventMaxClick() {
        HTLog.debug();

        // start event max activity
        startEventMax();
    }

    @Override
    public void onPhoneNumberClick() {
        HTLog.debug();
        String callNumber = XMobilePreferences.getInstance().getCallNumber(activity);
        // The stored number seeds the dialog; the edited text comes back through onOkClick.
        view.showPhoneNumberDialog(callNumber);
    }

    @Override
    public void onOpenSourceClick() {
        HTLog.debug();
        startOpenSource();
    }

    @Override
    public void onVersionInformationClick() {
        HTLog.debug();
        startVersion();
    }

    @Override
    public void onPwResetQrCodeClick() {
        HTLog.debug();

        // CaptureActivity is started directly with a QR scan-mode extra. Using
        // IntentIntegrator.REQUEST_CODE lets onActivityResult pick out this scan, and lets
        // parseActivityResult accept it.
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        activity.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HTLog.debug();

        // Results for any other request code are ignored here.
        if (requestCode != IntentIntegrator.REQUEST_CODE) {
            HTLog.debug("No, REQUEST_CODE");
            return;
        }

        // A cancelled or failed scan (any result code other than RESULT_OK) ends here without
        // updating the view.
        if (resultCode != Activity.RESULT_OK) {
            HTLog.debug("No, RESULT_OK");
            return;
        }

        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult == null) {
            HTLog.debug("null, intentResult");
            return;
        }

        String contents = null;
        contents = intentResult.getContents();
        // A missing content string means nothing was read, and the method returns just below
        // without touching the view.
        if (contents == null) {
            HTLog.debug("null, contents");
        }

        if (contents == null) {
            return;
        }

        // This is the same id that displayMobileDeviceId shows, and it is passed to the native
        // decryption together with the scanned text.
        String prsMobileId = Util.getPrsMobileId(activity);
        String prsDecrypted = Ni.getInstance().NiPrsDecryption(contents, prsMobileId);
        // An empty result counts as failure and is replaced by the localized failure string; any
        // non-empty text is shown exactly as decrypted.
        if (prsDecrypted.isEmpty()) {
            view.setPwResetQrCodeResult(activity.getResources().getString(R.string.setup_msg_fail_qr_code));
        } else {
            view.setPwResetQrCodeResult(prsDecrypted);
        }
    }

    @Override
    public void onStartupViewClick() {
        HTLog.debug();
        // start startup activity
        Intent intent = new Intent(activity, StartupActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onLanguageViewClick() {
        HTLog.debug();
        // start language activity
        Intent intent = new Intent(activity, LanguageActivity.class);
        activity.startActivity(intent);
    }

    private void startNotificationMax() {

        // Each sub-screen is started without asking for a result; whatever it changes is picked up
        // by the refresh in onResume.
        Intent intent = new Intent(activity, NotificationMaxActivity.class);
        activity.startActivity(intent);
    }

    private void startEventMax() {

        Intent intent = new Intent(activity, EventMaxActivity.class);
        activity.startActivity(intent);
    }

    private void startOpenSource() {

        Intent intent = new Intent(activity, OpenSourceActivity.class);
        activity.startActivity(intent);
    }

    private void startVersion() {
        Intent intent = new Intent(activity, VersionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onOkClick(String phoneNumber) {

        HTLog.debug("UIString:" + phoneNumber);

        // The dialog text is stored as given, then only the phone-number field is refreshed.
        XMobilePreferences.getInstance().setCallNumber(activity, phoneNumber);

        // display preference phone number
        displayPreferencePhoneNumber();
    }

    private void displayPreferenceWifi() {
        boolean wifiOnly = XMobilePreferencesUtil.isWifiOnly(activity);
        view.setSelectedWifiSwitch(wifiOnly);
    }

    private void displayPreferenceNotificationMax() {
        // The preference holds an index, which the util class turns into display text.
        int index = XMobilePreferences.getInstance().getNotiMaxIndex(activity);
        String indexString = XMobilePreferencesUtil.notiMaxIndexToString(activity, index);
        view.setNotificationMaxText(indexString);
    }

    private void displayPreferenceEventMax() {
        int index = XMobilePreferences.getInstance().getEventMaxIndex(activity);
        String indexString = XMobilePreferencesUtil.eventMaxIndexToString(activity, index);
        view.setEventMaxText(indexString);
    }

    private void displayPreferencePhoneNumber() {
        String phoneNumberString = XMobilePreferences.getInstance().getCallNumber(activity);
        view.setPhoneNumber(phoneNumberString);
    }

    private void displayMobileDeviceId() {
        String mobileDeviceId = Util.getPrsMobileId(activity);
        view.setMobileDeviceId(mobileDeviceId);
    }

    private void displaySelectDeviceName(){
        int curDeviceIndex = XMobilePreferences.getInstance().getSelectDeviceIndex(activity);
        models = XMobileDbHandler.getInstance().selectDeviceList(activity);

        // This fallback label stays when no device has the stored index, which includes an empty
        // device list.
        String selectDeviceName="Devices";
        for (int i=0; i<models.size(); i++){
            DeviceModel model = models.get(i);
            int newindex = model.getIndex();
            // The loop does not stop at the first match, so if two devices shared the stored
            // index, the name of the later one would be shown.
            if(newindex == curDeviceIndex){
                selectDeviceName = model.getDevName();
            }
        }
        view.setSelectDeviceName(selectDeviceName);
    }

    // display select language name
    private void displaySelectLanguage() {
        int language = XMobilePreferences.getInstance().getSelectLanguage(activity);
        // Only the Korean and Japanese constants are matched; any other stored value falls through
        // to English.
        if (language == AppDataModel.VAL_SELECT_LANGUAGE_KO) {
            // display korean
            view.setSelectLanguageName(activity.getString(R.string.setup_language_ko));
        } else if (language == AppDataModel.VAL_SELECT_LANGUAGE_JP){
            // display japanese
            view.setSelectLanguageName(activity.getString(R.string.setup_language_jp));
        } else {
            // display english
            view.setSelectLanguageName(activity.getString(R.string.setup_language_en));
        }
    }
}
