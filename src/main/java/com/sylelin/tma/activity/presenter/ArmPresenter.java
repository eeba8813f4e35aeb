/*
 * Presenter behind an arming screen, where each saved device gets one switch row and the selected
 * device can be armed or disarmed. On resume it reads the device list from the database, builds
 * one row per device in the same order, and hands the rows to the view. Tapping a row starts a
 * chain through ArmNiHelper: login, then a status request, then a row state for the reply. A
 * switch tap asks for confirmation, and a confirmed command is followed by a fresh status request.
 * All steps share the tapped index in position, and the helper holds at most one device, which is
 * deleted before a new one and on pause or exit.
 */
package com.sylelin.tma.activity.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceArmCtrlResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceArmStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktArmCtrl;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktLogin;
import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.DeviceModelUtil;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.ArmNiHelper;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Item.SwitchDeviceItem;
import com.sylelin.tma.activity.interfaces.ArmInterface;

import java.util.ArrayList;

public class ArmPresenter implements ArmInterface.Presenter, ArmNiHelper.ArmNiHelperListener {

    private Activity activity = null;
    private ArmInterface.View view = null;
    private ArrayList<DeviceModel> models = null;
    private ArrayList<SwitchDeviceItem> items = null;
    /**
     * Index of the last tapped row; it indexes both models and items, and every set*Item helper
     * and initHelperAndReqLogin read it.
     */
    private int position = 0;
    /**
     * Button id from the last dialog click; executeEnableAlert and executeDisableAlert compare it
     * with AlertDialog.BUTTON_POSITIVE.
     */
    private int which = 0;
    /**
     * Created once in the constructor with this presenter as listener, so its login, status and
     * control replies arrive in the cb* methods below.
     */
    private ArmNiHelper armNiHelper = null;


    /**
     * Request ids stored in the AlertDialogParam, so onClick can tell which dialog the answer
     * belongs to.
     */
    private static final int ALERT_REQ_ID_CONNECT_FAIL = 1;
    private static final int ALERT_REQ_ID_ENABLE = 2;
    private static final int ALERT_REQ_ID_DISABLE = 3;



    // cb_req_result

    private boolean isPacket;

    /**
     * Latest replies; the branching reads loginResult and armStatusResult.
     */
    private NiDeviceLoginResult loginResult;
    private NiDeviceArmStatusResult armStatusResult;
    private NiDeviceArmCtrlResult armCtrlResult;

    public ArmPresenter(ArmInterface.View view) {
        HTLog.debug();

        // The view must itself be an Activity, otherwise this cast throws ClassCastException.
        this.activity = (Activity)view;
        this.view = view;

        this.armNiHelper = new ArmNiHelper(this.activity);
        this.armNiHelper.setListener(this);
    }

    @Override
    public void onCreate() {
        HTLog.debug();
    }

	@Override
	public void onResume() {
		HTLog.debug();

        // Order matters: makeItems reads models, and the display calls read items.
        loadModels();
        makeItems();
        displayItems();

        displayToggleListView();
    }

    private void loadModels() {
        this.models = XMobileDbHandler.getInstance().selectDeviceList(this.activity);
    }

    private void makeItems() {
        this.items = new ArrayList<SwitchDeviceItem>();

        // One item per model at the same index, so position picks matching entries in both lists.
        for ( int i = 0; i < this.models.size(); i++ ) {

            DeviceModel model = this.models.get(i);

            SwitchDeviceItem item = new SwitchDeviceItem(this.activity);

            int imageResId = DeviceModelUtil.deviceTypeToResourceId(model.getDevType());
            String text0 = model.getDevName();
            String text1 = "";
            // 0: IP, 1: P2P, 2: DVRNS
            int connectType = model.getDevConnectType();
            // The second text line shows the address matching the connect type; any unrecognised
            // type falls back to the IP.
            if ( connectType == NiCommon.NI_CONNECT_TYPE_STATIC ) {
                text1 = model.getDevIp();
            }
            else if ( connectType == NiCommon.NI_CONNECT_TYPE_P2P ) {
                text1 = model.getDevP2pId();
            }
            else if ( connectType == NiCommon.NI_CONNECT_TYPE_DVRNS ) {
                text1 = model.getDevDvrnsId();
            }
            else {
                text1 = model.getDevIp();
            }
            String text2 = "";

            item.setImageResId(imageResId);
            item.setText0(text0);
            item.setText1(text1);
            item.setText2(text2);

            // Every fresh row starts with its switch hidden, unchecked and disabled; only the row
            // at position is later given a status.
            item.setShowedSwitchButton(false);
            item.setSelectedSwitchButton(false);
            item.setEnabledSwitchButton(false);

            this.items.add(item);
        }
    }

    private void displayItems() {

        this.view.displayItems(this.items);
    }

    private void displayToggleListView() {
        // True only when at least one device row exists; an empty database gives false.
        if ( this.items.size() > 0 ) {
            this.view.displayToggleListView(true);
        }
        else {
            this.view.displayToggleListView(false);
        }
    }

    @Override
    public void onPause() {
		HTLog.debug();

        // Close any open dialogs and release the helper's device before the screen goes to the
        // background.
        this.view.hideLoadingDialog();
        this.view.hideAlertDialog();

        this.armNiHelper.deleteDevice();
    }

	@Override
	public void onDestroy() {
		HTLog.debug();
	}

    // BackButton

    @Override
    public void onBackButtonClick() {
        executeFinish();
    }

    private void executeFinish() {
        // The device is released before finish so no connection outlives the activity.
        this.armNiHelper.deleteDevice();
        this.activity.finish();
    }

    // ActionBar - LeftIcon

    @Override
    public void onLeftClick() {
        HTLog.debug();

        executeFinish();
    }

    // ActionBar - RightIcon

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

    // EventHandlerActivity

  	@Override
  	public void onItemClick(int position, boolean isChecked) {
		HTLog.debug("position:" + position + ", selected:" + isChecked);

        // Stored first because displayClickItem and initHelperAndReqLogin both read it.
        this.position = position;

        displayClickItem();

        this.view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

        initHelperAndReqLogin();
	}

    private void displayClickItem() {
        // Rebuilding resets every other row to the plain state, so only the tapped row shows
        // status text.
        this.makeItems();
        this.setConnectingItem();
        this.displayItems();
        this.displayToggleListView();
    }

    private void initHelperAndReqLogin() {
        // The previous device is deleted first, so the helper works with just the tapped device,
        // created from that model's getIndex value.
        this.armNiHelper.deleteDevice();
        this.armNiHelper.createDevice(this.models.get(this.position).getIndex());
        this.armNiHelper.reqLogin();
    }

    @Override
    public void onTimeout() {
        HTLog.debug();

        // On timeout the tapped row is shown as not supported, with its switch visible but
        // disabled.
        this.view.hideLoadingDialog();
        this.setNotSupportedItem();
        this.displayItems();
        this.displayToggleListView();
    }

  	@Override
  	public void onItemSwitchClick(int position) {
		HTLog.debug("position:" + position);

        // The position argument is only logged; the dialog is chosen from the row stored by the
        // last onItemClick.
        displayArmAlert();
	}

    private void displayArmAlert() {

        AlertDialogParam alertDialogParam = null;

        // A checked switch means armed, so the dialog offers to disable; an unchecked switch
        // offers to enable.
        boolean checked = this.items.get(this.position).isSelectedSwitchButton();
        if ( checked ) {
            alertDialogParam = getAlertDialogParam(ALERT_REQ_ID_DISABLE);
        }
        else {
            alertDialogParam = getAlertDialogParam(ALERT_REQ_ID_ENABLE);
        }

        this.view.showAlertDialog(alertDialogParam);
    }

    /**
     * All dialogs share title and OK/Cancel labels; the id picks the message. Example:
     * ALERT_REQ_ID_CONNECT_FAIL gets the connection error text and a blank negative label, while
     * an unknown id returns with no message or request id set.
     */
    private AlertDialogParam getAlertDialogParam(int requestId) {
        AlertDialogParam alertDialogParam = new AlertDialogParam();

        alertDialogParam.setTitle(this.activity.getResources().getString(R.string.popup_alert_title_ARM));
        alertDialogParam.setPositiveText(this.activity.getResources().getString(R.string.popup_common_OK));
        alertDialogParam.setNegativeText(this.activity.getResources().getString(R.string.popup_common_CANCEL));

        if ( requestId == ALERT_REQ_ID_CONNECT_FAIL ) {
            alertDialogParam.setRequestId(requestId);
            alertDialogParam.setMessage(this.activity.getResources().getString(R.string.popup_alert_msg_ERROR_CONNECTION));
            alertDialogParam.setNegativeText("");
        }
        else if ( requestId == ALERT_REQ_ID_ENABLE ) {
            alertDialogParam.setRequestId(requestId);
            alertDialogParam.setMessage(this.activity.getResources().getString(R.string.popup_alert_msg_Enable_Function));
        }
        else if ( requestId == ALERT_REQ_ID_DISABLE ) {
            alertDialogParam.setRequestId(requestId);
            alertDialogParam.setMessage(this.activity.getResources().getString(R.string.popup_alert_msg_Disable_Function));
        }

        return alertDialogParam;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        HTLog.debug("which:" + which);

        // Saved for the execute* methods, which run after this and check it.
        this.which = which;

        // Reads the param of the dialog the view is currently showing, as passed to
        // showAlertDialog.
        AlertDialogParam alertDialogParam = this.view.getAlertDialogParam();
        int requestId = alertDialogParam.getRequestId();

        if ( requestId == ALERT_REQ_ID_CONNECT_FAIL ) {
            executeConnectFailAlert();
        }
        else if ( requestId == ALERT_REQ_ID_ENABLE ) {
            executeEnableAlert();
        }
        else if ( requestId == ALERT_REQ_ID_DISABLE ) {
            executeDisableAlert();
        }
    }

    private void executeConnectFailAlert() {
    }

    private void executeEnableAlert() {
        // Only the positive button sends a command; any other button leaves the row unchanged.
        if ( this.which == AlertDialog.BUTTON_POSITIVE ) {

            // Uses the arm-specific loading timeout instead of the default one used for login.
            this.view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_ARM);
            // 1: arm
            this.armNiHelper.reqArmCtrl(PktArmCtrl.API_ARM_CTRL_CMD_ARM);

        }
    }

    private void executeDisableAlert() {
        if ( this.which == AlertDialog.BUTTON_POSITIVE ) {

            this.view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_ARM);
            // 2: disarm
            this.armNiHelper.reqArmCtrl(PktArmCtrl.API_ARM_CTRL_CMD_DISARM);
        }
    }

    // ArmNiHelperListener

    @Override
    public void cbLoginResult(int requestId, boolean isTruePacket, NiDeviceLoginResult result) {
        HTLog.debug();

        this.isPacket = isTruePacket;
        this.loginResult = result;

        // A true packet continues the chain; otherwise the row is marked failed and the connection
        // error dialog is shown.
        if ( this.isPacket ) {

            executeTruePacketLoginResult();

        }
        else {
            this.view.hideLoadingDialog();
            displayConnectionFail();
            AlertDialogParam alertDialogParam = getAlertDialogParam(ALERT_REQ_ID_CONNECT_FAIL);
            this.view.showAlertDialog(alertDialogParam);
        }
    }

    private void executeTruePacketLoginResult() {
        // 0: login succeeded
        if ( this.loginResult.m_loginResult == PktLogin.API_LOGIN_OK ) {
            this.armNiHelper.reqArmStatus();
        }
        else {
            this.view.hideLoadingDialog();
            displayConnectionFail();
            AlertDialogParam alertDialogParam= getAlertDialogParam(ALERT_REQ_ID_CONNECT_FAIL);
            this.view.showAlertDialog(alertDialogParam);
        }
    }

    private void displayConnectionFail() {
        this.setConnectFailedItem();
        displayItems();
        displayToggleListView();
    }

    @Override
    public void cbArmStatusResult(int requestId, boolean isTruePacket, NiDeviceArmStatusResult result) {
        HTLog.debug();

        this.isPacket = isTruePacket;
        this.armStatusResult = result;

        if ( this.isPacket ) {
            // The loading dialog is hidden on both branches, ending the chain started by
            // onItemClick or by an arm command.
            this.view.hideLoadingDialog();
            displayArmStatusResult();
        }
        else {
            this.view.hideLoadingDialog();
            displayConnectionFail();
        }
    }

    /**
     * Maps the reported status to a row state: not available, armed or disarmed. Any other value
     * is only logged, so the row keeps the state it already had.
     */
    private void displayArmStatusResult() {
        if ( this.armStatusResult.result == PktArmCtrl.API_ARM_STATUS_NOT_AVAILABLE ) {
            HTLog.debug("API_ARM_STATUS_NOT_AVAILABLE");
            this.setNotSupportedItem();
            this.displayItems();
            this.displayToggleListView();
        }
        else if ( this.armStatusResult.result == PktArmCtrl.API_ARM_STATUS_ARM ) {
            HTLog.debug("API_ARM_STATUS_ARM");
            this.setArmItem();
            this.displayItems();
            this.displayToggleListView();
        }
        else if ( this.armStatusResult.result == PktArmCtrl.API_ARM_STATUS_DISARM ) {
            HTLog.debug("API_ARM_STATUS_DISARM");
            this.setDisarmItem();
            this.displayItems();
            this.displayToggleListView();
        }
        else {
            HTLog.debug("else");
        }
    }

    @Override
    public void cbArmCtrlResult(int requestId, boolean isTruePacket, NiDeviceArmCtrlResult result) {
        HTLog.debug();

        this.isPacket = isTruePacket;
        this.armCtrlResult = result;

        // A true control reply is not inspected further; a new status request refreshes the switch
        // from the device, and the loading dialog stays open until that reply.
        if ( this.isPacket ) {
            this.armNiHelper.reqArmStatus();
        }
        else {
            this.view.hideLoadingDialog();
            displayConnectionFail();
        }
    }

    /**
     * Returns the selected row to the plain state: switch hidden and gray, empty status text.
     */
    private void setNoneItem() {

        SwitchDeviceItem item = this.items.get(this.position);

        item.setShowedSwitchButton(false);
        item.setSelectedSwitchButton(false);
        item.setEnabledSwitchButton(false);

        item.setText2("");
        item.setText2Color(Util.attrToColor(this.activity, R.attr.colorHTGrayBlue));
    }

    /**
     * Switch shown but unchecked and disabled, with gray "not supported" text.
     */
    private void setNotSupportedItem() {

        SwitchDeviceItem item = this.items.get(this.position);

        item.setShowedSwitchButton(true);
        item.setSelectedSwitchButton(false);
        item.setEnabledSwitchButton(false);

        item.setText2(this.activity.getResources().getString(R.string.arm_NOT_SUPPORTED));
        item.setText2Color(Util.attrToColor(this.activity, R.attr.colorHTGrayBlue));
    }

    /**
     * Switch shown, checked and enabled, with the armed text in yellow, so a tap leads to the
     * disable dialog.
     */
    private void setArmItem() {

        SwitchDeviceItem item = this.items.get(this.position);

        item.setShowedSwitchButton(true);
        item.setSelectedSwitchButton(true);
        item.setEnabledSwitchButton(true);

        item.setText2(this.activity.getResources().getString(R.string.arm_ARM));
        item.setText2Color(Util.attrToColor(this.activity, R.attr.colorHTMelonYellow));
    }

    /**
     * Switch shown, unchecked and enabled, with the disarmed text in green, so a tap leads to the
     * enable dialog.
     */
    private void setDisarmItem() {

        SwitchDeviceItem item = this.items.get(this.position);

        item.setShowedSwitchButton(true);
        item.setSelectedSwitchButton(false);
        item.setEnabledSwitchButton(true);

        item.setText2(this.activity.getResources().getString(R.string.arm_DISARM));
        item.setText2Color(Util.attrToColor(this.activity, R.attr.colorHTVividGreen));
    }

    /**
     * Switch shown but disabled while login and status requests run, with no status text.
     */
    private void setConnectingItem() {

        SwitchDeviceItem item = this.items.get(this.position);

        item.setShowedSwitchButton(true);
        item.setSelectedSwitchButton(false);
        item.setEnabledSwitchButton(false);

        item.setText2("");
        item.setText2Color(Util.attrToColor(this.activity, R.attr.colorHTGrayBlue));
    }

    /**
     * Switch shown but disabled, with gray connection-failed text; used by every failed login,
     * status or control reply.
     */
    private void setConnectFailedItem() {

        SwitchDeviceItem item = this.items.get(this.position);

        item.setShowedSwitchButton(true);
        item.setSelectedSwitchButton(false);
        item.setEnabledSwitchButton(false);

        item.setText2(this.activity.getResources().getString(R.string.arm_CONNECTION_FAILED));
        item.setText2Color(Util.attrToColor(this.activity, R.attr.colorHTGrayBlue));
    }

}
