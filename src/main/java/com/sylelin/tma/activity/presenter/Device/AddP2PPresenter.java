/*
 * Runs a screen that adds or edits a device reached by P2P id, and checks the device live before
 * anything is stored. In edit mode, onCreate fills the form from the database; otherwise the form
 * starts empty and the screen is in add mode. A Done click, the login callback and the device-info
 * callback all pass through processSave, so a save is a chain of steps: validate the input and
 * request login, then request device info, then check the MAC address for duplicates and insert or
 * update the row. The callbacks leave their results in the isPacket, loginResult and
 * deviceInfoResult fields, and the later steps read them from there. The loading dialog shown at
 * the start is hidden on every failure branch, on timeout and on success. A QR scan can fill in
 * the P2P id field.
 */
package com.sylelin.tma.activity.presenter.Device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktLogin;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.AddDeviceNiHelper;
import com.sylelin.tma.Model.UserInput.P2pUserInput;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.Device.AddP2PInterface;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.ArrayList;

@SuppressWarnings({"UnusedParameters", "FieldCanBeLocal"})
public class AddP2PPresenter implements AddP2PInterface.Presenter, AddDeviceNiHelper.AddDeviceNiHelperListener {
    // The constructor casts the view to this field, so the view passed in must itself be an
    // Activity or construction throws ClassCastException.
    private Activity activity = null;
    private AddP2PInterface.View view = null;

    // Set to true in onCreate whenever the launching Intent carries any extras. It makes the
    // duplicate check ignore the edited row and makes the save an update instead of an insert.
    private boolean bundleIsEdit = false;
    // Database index of the edited device, taken from the "keyDeviceModelId" extra. It is
    // meaningful only while bundleIsEdit is true.
    private int bundleDeviceModelIndex = 0;

    // Holds the live connection used for checking. This presenter registers as its listener, so
    // login and device-info answers come back through cbLoginResult and cbDeviceInfoResult.
    private AddDeviceNiHelper addDeviceNiHelper = null;

    // Replaced on every Done click, and the save step reads this same instance. It therefore
    // always reflects the form as it was at the last click.
    private P2pUserInput p2PUserInput = null;
    // Event ids routed by processSave; any other value makes it throw.
    private final static int PROCESS_SAVE_EVENT_DONECLICK = 1;
    private final static int PROCESS_SAVE_EVENT_CB_LOGIN = 2;
    private final static int PROCESS_SAVE_EVENT_CB_DEVICEINFO = 3;

    // Written by both callbacks just before routing, and tells the next step whether a reply
    // packet arrived.
    boolean isPacket;
    private NiDeviceLoginResult loginResult;
    private NiDeviceDeviceInfoResult deviceInfoResult;

    public AddP2PPresenter(AddP2PInterface.View view) {
        HTLog.debug();
        this.activity = (Activity)view;
        this.view = view;

        this.addDeviceNiHelper = new AddDeviceNiHelper();
        this.addDeviceNiHelper.setListener(this);
    }

    // With extras present, the stored row at the given index prefills all four fields, and the
    // title switches to the edit text. Without extras, nothing is loaded and add mode stays in
    // force.
    @Override public void onCreate() {
        HTLog.debug();
        // null check
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            HTLog.debug("bundle: null");
            return;
        }

        this.bundleIsEdit = true;
        this.bundleDeviceModelIndex = bundle.getInt("keyDeviceModelId");

        DeviceModel deviceModel = XMobileDbHandler.getInstance().selectDevice(this.activity, this.bundleDeviceModelIndex);

        this.view.setName(deviceModel.getDevName());
        this.view.setP2p(deviceModel.getDevP2pId());
        this.view.setId(deviceModel.getDevId());
        this.view.setPw(deviceModel.getDevPw());

        this.view.setActionBarTitle(activity.getResources().getString(R.string.action_P2P_EDIT));
    }

    @Override public void onResume() {
        HTLog.debug();
    }

    // Releases the helper's device whenever the screen leaves the foreground. Any login or
    // device-info request still in flight is abandoned, and the user must press Done again.
    @Override public void onPause() {
        HTLog.debug();
        this.addDeviceNiHelper.deleteDevice();
    }

    @Override public void onDestroy() {
        HTLog.debug();
    }

    @Override public void onBackButtonClick() {
        executeFinish();
    }

    private void executeFinish() {
        this.activity.finish();
    }

    @Override public void onLeftClick() {
        HTLog.debug();
        executeFinish();
    }

    @Override public void onRight0Click() {
        HTLog.debug();
    }

    @Override public void onRight1Click() {
        HTLog.debug();
    }

    @Override public void onRight2Click() {
        HTLog.debug();
    }

    // Exceptions from processSave are only printed; the view is not told about them.
    @Override public void onDoneClick() {
        HTLog.debug();
        try {
            processSave(PROCESS_SAVE_EVENT_DONECLICK);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the barcode scanner in QR mode under IntentIntegrator.REQUEST_CODE. The result arrives
    // in onActivityResult below, once the Activity forwards it.
    @Override public void onQrCodeClick() {
        HTLog.debug();
        Intent intent = new Intent(this.activity, CaptureActivity.class);
        intent.putExtra("SCAN_MODE","QR_CODE_MODE");
        this.activity.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        HTLog.debug();

        // Results of other requests and cancelled scans are ignored, so the P2P field keeps its
        // current text.
        if (requestCode != IntentIntegrator.REQUEST_CODE) {
            HTLog.debug("No, REQUEST_CODE");
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            HTLog.debug("No, RESULT_OK");
            return;
        }

        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (intentResult == null) {
            HTLog.debug("null, intentResult");
            return;
        }

        String contents = intentResult.getContents();
        if (contents == null) {
            HTLog.debug("null, contents");
        }
        this.view.setP2p(contents);
    }

    @Override public void onTimeout() {
        HTLog.debug();
        this.view.hideLoadingDialog();
    }

    // requestId is not used. The values are stored in fields because subProcessCbLogin takes no
    // parameters.
    @Override public void cbLoginResult(int requestId, boolean isPacket, NiDeviceLoginResult loginResult) {
        HTLog.debug();
        this.isPacket = isPacket;
        this.loginResult = loginResult;
        try {
            processSave(PROCESS_SAVE_EVENT_CB_LOGIN);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void cbDeviceInfoResult(int requestId, boolean isPacket, NiDeviceDeviceInfoResult deviceInfoResult) {
        HTLog.debug();
        this.isPacket = isPacket;
        this.deviceInfoResult = deviceInfoResult;
        try {
            processSave(PROCESS_SAVE_EVENT_CB_DEVICEINFO);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Routes by event id. For example, 2 runs subProcessCbLogin, while 4 throws "not define",
    // which every caller catches and prints.
    private void processSave(int eventId) throws Exception {
        HTLog.debug();
        if (eventId == PROCESS_SAVE_EVENT_DONECLICK) {
            subProcessDoneClick();
        } else if (eventId == PROCESS_SAVE_EVENT_CB_LOGIN) {
            subProcessCbLogin();
        } else if (eventId == PROCESS_SAVE_EVENT_CB_DEVICEINFO) {
            subProcessCbDeviceInfo();
        } else {
            throw new Exception("not define");
        }
    }

    private void subProcessDoneClick() {
        HTLog.debug();
        // The dialog is shown first so that every branch below has a dialog to hide.
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

        // Builds a fresh P2pUserInput from the current view fields on every click, so no earlier
        // input is reused. It must run before trimP2pModel, which trims that object.
        makeP2pModel();
        trimP2pModel();

        int errorCode = this.p2PUserInput.check();
        // The error text is set on every click, including a passing one, so the message for the
        // no-error code replaces any earlier error.
        this.view.setError(this.p2PUserInput.errorCodeToErrorString(this.activity, errorCode));

        if (this.p2PUserInput.isNoError(errorCode)) {
            NiDeviceParam niDeviceParam = this.p2PUserInput.makeNiDeviceParam();

            // Drops any connection left from an earlier attempt, then connects with the checked
            // parameters. Login answers asynchronously through cbLoginResult.
            this.addDeviceNiHelper.deleteDevice();
            this.addDeviceNiHelper.createDevice(niDeviceParam);
            this.addDeviceNiHelper.reqLogin();
        } else {
            executeDoneFail();
        }
    }

    // Going on to device info needs both a reply packet and API_LOGIN_OK. A missing packet and a
    // rejected login end in the same connection error.
    private void subProcessCbLogin() {
        HTLog.debug();

        if (isPacket) {
            this.loginResult.print();
            if (loginResult.m_loginResult == PktLogin.API_LOGIN_OK) {
                this.addDeviceNiHelper.reqDeviceInfo();
            } else {
                executeLoginFail();
            }
        } else {
            executeLoginFail();
        }
    }

    // The MAC address in deviceInfoResult is the duplicate key, and saving happens only after it
    // passes. On success the helper is released and the dialog hidden before the screen closes.
    private void subProcessCbDeviceInfo() {
        HTLog.debug();
        if (isPacket) {
            this.deviceInfoResult.print();
            // duplicate check
            boolean isDuplicate = checkDuplicate();
            if (isDuplicate) {
                executeDuplicatedFail();
                return;
            }

            saveDeviceModel();

            this.addDeviceNiHelper.deleteDevice();
            this.view.hideLoadingDialog();
            executeFinish();
        } else {
            executeDeviceInfoFail();
        }
    }

    // Validation failed and its message is already shown. No connection was made on this path, so
    // only the dialog needs closing.
    private void executeDoneFail() {
        HTLog.debug();
        this.view.hideLoadingDialog();
    }

    // Each network failure handler sets its own message, releases the helper's device and hides
    // the dialog, leaving the form open for another try.
    private void executeLoginFail() {
        HTLog.debug();
        this.view.setError(this.activity.getResources().getString(R.string.device_error_ERROR_CONNECTION));
        this.addDeviceNiHelper.deleteDevice();
        this.view.hideLoadingDialog();
    }

    private void executeDeviceInfoFail() {
        HTLog.debug();
        this.view.setError(this.activity.getResources().getString(R.string.device_error_ERROR_GET_DEVICE_INFO));
        this.addDeviceNiHelper.deleteDevice();
        this.view.hideLoadingDialog();
    }

    private void executeDuplicatedFail() {
        HTLog.debug();
        this.view.setError(this.activity.getResources().getString(R.string.device_error_ERROR_DEVICE_ALREADY_REGISTRATION));
        this.addDeviceNiHelper.deleteDevice();
        this.view.hideLoadingDialog();
    }

    private void makeP2pModel() {
        HTLog.debug();
        this.p2PUserInput = new P2pUserInput();

        this.p2PUserInput.setName(this.view.getName());
        this.p2PUserInput.setP2pId(this.view.getP2pId());
        this.p2PUserInput.setId(this.view.getId());
        this.p2PUserInput.setPw(this.view.getPw());
    }

    private void trimP2pModel() {
        HTLog.debug();
        this.p2PUserInput.trimAll();
    }

    // Edit mode must not count the row being edited, or saving an unchanged device would always be
    // reported as a duplicate.
    private boolean checkDuplicate() {
        HTLog.debug();
        if (this.bundleIsEdit) {
            return checkEditDuplicate();
        }

        return checkAddDuplicate();
    }

    // A match counts only if it sits on a different row. For example, editing index 5 gives false
    // when only row 5 has that MAC, and true when row 7 also has it.
    private boolean checkEditDuplicate() {
        HTLog.debug();
        XMobileDbHandler xMobileDbHandler = XMobileDbHandler.getInstance();
        ArrayList<DeviceModel> arrayList = xMobileDbHandler.selectDeviceList(this.activity);
        DeviceModel deviceModel = xMobileDbHandler.selectDevice(this.activity, this.bundleDeviceModelIndex);

        for (DeviceModel one : arrayList) {
            if (this.deviceInfoResult.m_network_mac.equals(one.getDevMac())) {
                if (deviceModel.getIndex() != one.getIndex()) {
                    return true;
                }
            }
        }
        return false;
    }

    // In add mode, any stored row with the same MAC is a duplicate; an empty table gives false.
    private boolean checkAddDuplicate() {
        HTLog.debug();
        XMobileDbHandler xMobileDbHandler = XMobileDbHandler.getInstance();
        ArrayList<DeviceModel> arrayList = xMobileDbHandler.selectDeviceList(this.activity);

        for (DeviceModel one : arrayList) {
            if (this.deviceInfoResult.m_network_mac.equals(one.getDevMac())) {
                return true;
            }
        }
        return false;
    }

    private void saveDeviceModel() {
        if (this.bundleIsEdit) {
            saveEditDeviceModel();
        } else {
            saveAddDeviceModel();
        }
    }

    // Builds the row from the typed input plus the device info. It then forces the edited index so
    // the update hits the existing row, and copies the stored push setting so an edit leaves that
    // setting unchanged.
    private void saveEditDeviceModel() {
        DeviceModel deviceModel = this.p2PUserInput.makeDeviceModel(this.deviceInfoResult);
        deviceModel.print();
        XMobileDbHandler xMobileDbHandler = XMobileDbHandler.getInstance();

        deviceModel.setIndex(this.bundleDeviceModelIndex);
        deviceModel.setDevPushEnable(xMobileDbHandler.selectDevice(this.activity, this.bundleDeviceModelIndex).isDevPushEnable());

        deviceModel.print();
        xMobileDbHandler.updateDevice(this.activity, deviceModel);
    }

    // The new row is inserted as makeDeviceModel builds it; no index is set here.
    private void saveAddDeviceModel() {
        DeviceModel deviceModel = this.p2PUserInput.makeDeviceModel(this.deviceInfoResult);
        deviceModel.print();
        XMobileDbHandler xMobileDbHandler = XMobileDbHandler.getInstance();
        xMobileDbHandler.insertDevice(this.activity, deviceModel);
    }
}
