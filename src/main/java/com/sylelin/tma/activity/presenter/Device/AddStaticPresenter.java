/*
 * Runs a screen that adds or edits a device reached by address and port, and checks the device
 * live before saving it. In edit mode, onCreate fills the five fields from the stored row. A Done
 * click, the login callback and the device-info callback all go through processSave, forming a
 * chain: validate and request login, then on login success request device info, then reject a
 * duplicate MAC address or insert or update the row. The callbacks pass their results to later
 * steps through the isPacket, loginResult and deviceInfoResult fields. The loading dialog is
 * hidden on each failure branch, on timeout and on success. Every exit through executeFinish also
 * releases the helper's device.
 */
package com.sylelin.tma.activity.presenter.Device;

import android.app.Activity;
import android.os.Bundle;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktLogin;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.AddDeviceNiHelper;
import com.sylelin.tma.Model.UserInput.StaticUserInput;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.Device.AddStaticInterface;

import java.util.ArrayList;

@SuppressWarnings({"UnusedParameters", "FieldCanBeLocal"})
public class AddStaticPresenter implements AddStaticInterface.Presenter, AddDeviceNiHelper.AddDeviceNiHelperListener {
    // The constructor fills this by casting the view, so the view must be an Activity.
    private Activity activity = null;
    private AddStaticInterface.View view = null;

    // True when the launching Intent had any extras. It switches the duplicate check and the save
    // to edit behaviour.
    private boolean bundleIsEdit = false;
    // Index of the row being edited, read from "keyDeviceModelId"; it is used only in edit mode.
    private int bundleDeviceModelIndex = 0;

    // Connection used for checking; this presenter is its listener, so its answers arrive in the
    // two callback methods.
    private AddDeviceNiHelper addDeviceNiHelper = null;

    // Rebuilt on each Done click and read again when saving, so it holds the input as of the last
    // click.
    private StaticUserInput staticUserInput = null;

    private final static int PROCESS_SAVE_EVENT_DONECLICK = 1;
    private final static int PROCESS_SAVE_EVENT_CB_LOGIN = 2;
    private final static int PROCESS_SAVE_EVENT_CB_DEVICEINFO = 3;

    // Set by whichever callback ran last. It records whether a reply packet came back.
    boolean isPacket;
    private NiDeviceLoginResult loginResult;
    private NiDeviceDeviceInfoResult deviceInfoResult;

    public AddStaticPresenter(AddStaticInterface.View view) {
        HTLog.debug();
        this.activity = (Activity)view;
        this.view = view;

        this.addDeviceNiHelper = new AddDeviceNiHelper();
        this.addDeviceNiHelper.setListener(this);
    }

    // Extras present means edit: the row at the given index prefills address, port and
    // credentials, and the title changes. Without extras, the empty form stays in add mode.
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
        this.view.setAddress(deviceModel.getDevIp());
        this.view.setPort(deviceModel.getDevPort());
        this.view.setId(deviceModel.getDevId());
        this.view.setPw(deviceModel.getDevPw());

        this.view.setActionBarTitle(activity.getResources().getString(R.string.action_STATIC_EDIT));
    }

    @Override public void onResume() {
        HTLog.debug();
    }

    // Leaving the foreground drops the helper's device, so a pending check is lost and Done must
    // be pressed again.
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

    // Releases the helper before closing, so the back, left and success exits all drop the
    // connection.
    private void executeFinish() {
        this.addDeviceNiHelper.deleteDevice();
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

    @Override public void onDoneClick() {
        HTLog.debug();
        try {
            processSave(PROCESS_SAVE_EVENT_DONECLICK);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Only hides the dialog; the helper's device is left as it is here.
    @Override public void onTimeout() {
        HTLog.debug();
        this.view.hideLoadingDialog();
    }

    // requestId is ignored. The results are stored in fields for subProcessCbLogin to read.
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

    // Dispatches by event id. For example, 3 runs the device-info step, while an unknown id
    // throws, and the caller prints the exception.
    private void processSave(int eventId) throws Exception {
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

    // Shows the dialog first, then builds, trims and validates the input. The error text is set
    // even on success, replacing any older message.
    private void subProcessDoneClick() {
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
        makeStaticModel();
        trimStaticModel();

        int errorCode = this.staticUserInput.check();
        this.view.setError(this.staticUserInput.errorCodeToErrorString(this.activity, errorCode));

        if (this.staticUserInput.isNoError(errorCode)) {
            NiDeviceParam niDeviceParam = this.staticUserInput.makeNiDeviceParam();

            // Clears an earlier attempt's connection before connecting with the new address and
            // port. The login answer comes back later in cbLoginResult.
            this.addDeviceNiHelper.deleteDevice();
            this.addDeviceNiHelper.createDevice(niDeviceParam);
            this.addDeviceNiHelper.reqLogin();
        } else {
            executeDoneFail();
        }
    }

    // Only a reply packet carrying API_LOGIN_OK leads on to the device-info request. Anything else
    // shows the connection error.
    private void subProcessCbLogin() {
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

    // Device info supplies the MAC address used as the duplicate key. The row is saved only if no
    // other stored device shares it; the helper is then released and the screen closed.
    private void subProcessCbDeviceInfo() {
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

    // A validation failure already shows its message and made no connection, so only the dialog is
    // closed.
    private void executeDoneFail() {
        this.view.hideLoadingDialog();
    }

    // Each network failure sets its message, releases the helper and hides the dialog. The form
    // stays open so the user can retry.
    private void executeLoginFail() {
        this.view.setError(this.activity.getResources().getString(R.string.device_error_ERROR_CONNECTION));
        this.addDeviceNiHelper.deleteDevice();
        this.view.hideLoadingDialog();
    }

    private void executeDeviceInfoFail() {
        this.view.setError(this.activity.getResources().getString(R.string.device_error_ERROR_GET_DEVICE_INFO));
        this.addDeviceNiHelper.deleteDevice();
        this.view.hideLoadingDialog();
    }

    private void executeDuplicatedFail() {
        this.view.setError(this.activity.getResources().getString(R.string.device_error_ERROR_DEVICE_ALREADY_REGISTRATION));
        this.addDeviceNiHelper.deleteDevice();
        this.view.hideLoadingDialog();
    }

    // Creates a fresh input object from all five view fields on each click. It must run before
    // trimStaticModel, which trims that object.
    private void makeStaticModel() {
        this.staticUserInput = new StaticUserInput();

        this.staticUserInput.setName(this.view.getName());
        this.staticUserInput.setAddress(this.view.getAddress());
        this.staticUserInput.setPort(this.view.getPort());
        this.staticUserInput.setId(this.view.getId());
        this.staticUserInput.setPw(this.view.getPw());
    }

    private void trimStaticModel() {
        this.staticUserInput.trimAll();
    }

    // Chooses the edit check when editing, so the edited row does not match itself.
    private boolean checkDuplicate() {
        if (this.bundleIsEdit) {
            return checkEditDuplicate();
        }

        return checkAddDuplicate();
    }

    // Only a MAC match on a different index counts. For example, editing row 3 when rows 3 and 9
    // share the MAC gives true.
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

    // Any stored row with the same MAC blocks the add; no rows means no duplicate.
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

    // Builds the row from input and device info, then pins it to the edited index and keeps the
    // stored push setting before updating.
    private void saveEditDeviceModel() {
        DeviceModel deviceModel = this.staticUserInput.makeDeviceModel(this.deviceInfoResult);
        deviceModel.print();
        XMobileDbHandler xMobileDbHandler = XMobileDbHandler.getInstance();

        deviceModel.setIndex(this.bundleDeviceModelIndex);
        deviceModel.setDevPushEnable(xMobileDbHandler.selectDevice(this.activity, this.bundleDeviceModelIndex).isDevPushEnable());

        deviceModel.print();
        xMobileDbHandler.updateDevice(this.activity, deviceModel);
    }

    // Inserts the row exactly as makeDeviceModel builds it.
    private void saveAddDeviceModel() {
        DeviceModel deviceModel = this.staticUserInput.makeDeviceModel(this.deviceInfoResult);
        deviceModel.print();
        XMobileDbHandler xMobileDbHandler = XMobileDbHandler.getInstance();
        xMobileDbHandler.insertDevice(this.activity, deviceModel);
    }
}
