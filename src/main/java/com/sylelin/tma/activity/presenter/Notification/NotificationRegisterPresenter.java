/*
 * Runs a screen that lists stored devices, each with a push-notification switch, and registers or
 * deregisters a device for push when its switch is flipped. onResume loads devices from the
 * database and builds one switch item per device. onItemSwitchClick flips the switch, picks the
 * push command from its new state, and opens a device session through PushNiHelper with a login
 * request. The helper callbacks (cbLoginResult, cbPushResult, onTimeout) record a step in
 * processRespone and route it through callProcess to dereg or reg, which either send the next
 * request or finish. Finishing paths end in callReleaseProcess, which rebuilds the list from the
 * database, so a switch state left unsaved goes back to its stored value.
 */
package com.sylelin.tma.activity.presenter.Notification;

import android.app.Activity;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePushResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktLogin;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.DeviceModelUtil;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.PushNiHelper;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Item.SwitchDeviceItem;
import com.sylelin.tma.activity.interfaces.Notification.NotificationRegisterInterface;

import java.util.ArrayList;
import java.util.Locale;

public class NotificationRegisterPresenter implements NotificationRegisterInterface.Presenter, PushNiHelper.PushNiHelperListener {

	/**
	 * Steps of one switch request, held in processRespone; dereg and reg switch on these to choose
	 * the next request or the end of the flow.
	 */
	private static final int PROCESS_RESPONSE_NONE = 0;
	private static final int PROCESS_RESPONSE_LOGIN_OK = 1;
	private static final int PROCESS_RESPONSE_LOGIN_FAILE = 2;
	private static final int PROCESS_RESPONSE_UNREG_OK = 3;
	private static final int PROCESS_RESPONSE_UNREG_FAILE = 4;
	private static final int PROCESS_RESPONSE_REG_OK = 5;
	private static final int PROCESS_RESPONSE_REG_FAILE = 6;
	private static final int PROCESS_RESPONSE_TIME_OUT = 7;

	private Activity activity = null;
	private NotificationRegisterInterface.View view = null;
	private PushNiHelper pushNiHelper = null;
	/**
	 * Locale used only to format the callback log lines.
	 */
	Locale locale = Locale.getDefault();

	/**
	 * Devices and their switch items share indexes: makeItems builds item i from model i, so
	 * position indexes both lists.
	 */
	private ArrayList<DeviceModel> models = null;
	private ArrayList<SwitchDeviceItem> items = null;

	/**
	 * Index of the last switched item; set in onItemSwitchClick and read by toggleItem,
	 * getSwitchStatus and saveDatabase during the callbacks that follow.
	 */
	private int position = 0;
	private int actionPushCommand = NiCommon.API_PUSH_CMD_NONE;	// 1:reg, 2:de-reg
	/**
	 * Current step of the request flow, reset to PROCESS_RESPONSE_NONE for each new switch click.
	 */
	private int processRespone = PROCESS_RESPONSE_NONE;

	public NotificationRegisterPresenter(NotificationRegisterInterface.View _view) {
		HTLog.debug("");
		// The view must itself be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity)_view;
		this.view = _view;

		this.pushNiHelper = new PushNiHelper(this.activity);
		// Registering as listener routes the helper's login and push callbacks to this presenter.
		this.pushNiHelper.setListener(this);
	}

	@Override
	public void onCreate() {
		HTLog.debug();
	}

	@Override
	public void onResume() {
		HTLog.debug();

		// Reloads on every resume, so the list shows what the database holds.
		loadModels();
		makeItems(models);
		display();
	}

	private void loadModels() {
		// get devices from database
		this.models = XMobileDbHandler.getInstance().selectDeviceList(activity);
	}

	private void makeItems(ArrayList<DeviceModel> models) {
		this.items = new ArrayList<SwitchDeviceItem>();

		// An empty device list yields an empty item list.
		for(int i=0; i<models.size(); i++) {
			DeviceModel model = models.get(i);

			SwitchDeviceItem item = new SwitchDeviceItem(activity);

			int resId = DeviceModelUtil.deviceTypeToResourceId(model.getDevType());
			String name = model.getDevName();
			String key = "";
			// connect type 0: ip, 1: p2p id, 2: dvrns id
			int devConnectType = model.getDevConnectType();
			// The shown key depends on connect type, e.g. a P2P device shows its P2P id; any type
			// outside the three known ones falls back to the IP.
			if(devConnectType == NiCommon.NI_CONNECT_TYPE_STATIC) {
				key = model.getDevIp();
			}
			else if(devConnectType == NiCommon.NI_CONNECT_TYPE_P2P) {
				key = model.getDevP2pId();
			}
			else if(devConnectType == NiCommon.NI_CONNECT_TYPE_DVRNS) {
				key = model.getDevDvrnsId();
			}
			else {
				key = model.getDevIp();
			}
			boolean status = model.isDevPushEnable();

			item.setImageResId(resId);
			item.setText0(name);
			item.setText1("");
			item.setText2(key);

			item.setShowedSwitchButton(true);
			// The switch starts at the stored push-enable flag, which is what lets
			// callReleaseProcess revert an unsaved toggle by rebuilding the items.
			item.setSelectedSwitchButton(status);
			item.setEnabledSwitchButton(true);

			this.items.add(item);
		}
	}

	private void display() {
		displayItems();
		displayToggleListView();
	}

	private void displayItems() {
		this.view.displayItems(this.items);
	}

	private void displayToggleListView() {
		// The toggle list view is shown only when at least one device exists.
		if(this.items.size() > 0) {
			this.view.displayToggleListView(true);
		}
		else {
			this.view.displayToggleListView(false);
		}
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
		// Releases any device session held by the helper before closing the activity.
		this.pushNiHelper.deleteDevice();
		this.activity.finish();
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
	public void onItemClick(int position, boolean checked) {
		HTLog.debug();
	}

	@Override
	public void onItemSwitchClick(int position) {
		HTLog.debug("position:" + position);

		this.position = position;

		// The switch is flipped first because setActionPushCommand reads its new state: turning it
		// on selects register, turning it off selects deregister.
		toggleItem();
		display();

		this.view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

		setActionPushCommand();
		this.processRespone = PROCESS_RESPONSE_NONE;

		// Any previous session is deleted before one is created for the switched device's index;
		// the login answer is then handled in cbLoginResult.
		this.pushNiHelper.deleteDevice();
		this.pushNiHelper.createDevice(this.models.get(this.position).getIndex());
		this.pushNiHelper.reqLogin();

	}

	// call by onItemSwitchClick
	private void toggleItem() {
		SwitchDeviceItem item = this.items.get(this.position);
		item.setSelectedSwitchButton(!item.isSelectedSwitchButton());
	}

	// call by onItemSwitchClick
	private void setActionPushCommand() {
		if(getSwitchStatus() == true) {
			this.actionPushCommand = NiCommon.API_PUSH_CMD_REGISTER;
		}
		else {
			this.actionPushCommand = NiCommon.API_PUSH_CMD_DEREGISTER;
		}
	}

	// call by setActionPushCommand or saveDatabase
	private boolean getSwitchStatus() {
		return this.items.get(this.position).isSelectedSwitchButton();
	}

	@Override
	public void cbLoginResult(int requestId, boolean success, NiDeviceLoginResult loginResult) {
		HTLog.debug(String.format(this.locale, "deviceId(%d), isPacket(%b)", requestId, success));
		// A login packet that arrives but is not API_LOGIN_OK, and a packet error, both count as
		// login failure.
		if(success == true) {
			loginResult.print();

			if(loginResult.m_loginResult == PktLogin.API_LOGIN_OK) {
				this.processRespone = PROCESS_RESPONSE_LOGIN_OK;
				callProcess();
			}
			else {
				this.processRespone = PROCESS_RESPONSE_LOGIN_FAILE;
				callProcess();
			}
		}
		else {
			HTLog.debug("packet error");
			this.processRespone = PROCESS_RESPONSE_LOGIN_FAILE;
			callProcess();
		}
	}

	@Override
	public void cbPushResult(int requestId, boolean success, NiDevicePushResult pushResult) {
		HTLog.debug(String.format(this.locale, "deviceId(%d), isPacket(%b)", requestId, success));
		if(success == true) {
			pushResult.print();

			// The step comes from the command echoed in the result, not from actionPushCommand;
			// this matters for reg, which sends a deregister before the register.
			if(pushResult.cmd == NiCommon.API_PUSH_CMD_DEREGISTER) {
				setProcessRespone(pushResult);
				callProcess();
			}
			else if(pushResult.cmd == NiCommon.API_PUSH_CMD_REGISTER) {
				setProcessRespone(pushResult);
				callProcess();
			}
			else {
				// A result carrying any other command ends the flow without saving.
				callReleaseProcess();
			}
		}
		else {
			HTLog.debug("packet error");
			// With no usable result, the failed step is derived from actionPushCommand instead.
			if(this.actionPushCommand == NiCommon.API_PUSH_CMD_DEREGISTER) {
				this.processRespone = PROCESS_RESPONSE_UNREG_FAILE;
				callProcess();
			}
			else if(this.actionPushCommand == NiCommon.API_PUSH_CMD_REGISTER) {
				this.processRespone = PROCESS_RESPONSE_REG_FAILE;
				callProcess();
			}
			else {
				callReleaseProcess();
			}
		}
	}

	// call by cbLoginResult, cbPushResult or onTimeout
	private void callProcess() {
		// While actionPushCommand is still API_PUSH_CMD_NONE this only logs and does nothing.
		if(this.actionPushCommand == NiCommon.API_PUSH_CMD_DEREGISTER) {
			dereg();
		}
		else if(this.actionPushCommand == NiCommon.API_PUSH_CMD_REGISTER) {
			reg();
		}
		else {
			HTLog.debug("return, unknown");
		}
	}

	// call by cbPushResult or dereg or reg
	private void callReleaseProcess() {
		// Rebuilds models and items from the database, so any switch state not written by
		// saveDatabase returns to its stored value, then hides the dialog and drops the device
		// session.
		loadModels();
		makeItems(models);
		display();
		view.hideLoadingDialog();
		this.pushNiHelper.deleteDevice();
	}

	// call by cbPushResult
	private void setProcessRespone(NiDevicePushResult pushResult) {
		boolean success = isResultOk(pushResult);
		if(pushResult.cmd == NiCommon.API_PUSH_CMD_DEREGISTER) {
			if(success == true) {
				this.processRespone = PROCESS_RESPONSE_UNREG_OK;
			}
			else {
				this.processRespone = PROCESS_RESPONSE_UNREG_FAILE;
			}
		}
		else if(pushResult.cmd == NiCommon.API_PUSH_CMD_REGISTER) {
			if(success == true) {
				this.processRespone = PROCESS_RESPONSE_REG_OK;
			}
			else {
				this.processRespone = PROCESS_RESPONSE_REG_FAILE;
			}
		}
	}

	// call by setProcessRespone
	private boolean isResultOk(NiDevicePushResult pushResult) {
		// Only the exact, case-sensitive string "ok" counts as success; a null result would throw
		// NullPointerException.
		if(pushResult.result.equals("ok") == true) {
			return true;
		}
		return false;
	}

	// call by callProcess when actionPushCommand is 2 (de-reg)
	private void dereg() {
		HTLog.debug("actionPushCommand" + this.actionPushCommand + ", processRespone:" + this.processRespone);

		// Switching off: login ok sends deregister; its result, ok or not, saves the off state and
		// releases; login failure or timeout releases and alerts; REG steps only log here.
		switch(this.processRespone) {
			case PROCESS_RESPONSE_NONE: {
				break;
			}
			case PROCESS_RESPONSE_LOGIN_OK: {
				this.pushNiHelper.reqPush(NiCommon.API_PUSH_CMD_DEREGISTER);
				break;
			}
			case PROCESS_RESPONSE_LOGIN_FAILE: {
				callReleaseProcess();
				showAlertDialog(R.string.popup_alert_msg_ERROR_CONNECTION);
				break;
			}
			case PROCESS_RESPONSE_UNREG_OK: {
				// saveDatabase must run before callReleaseProcess, which replaces the items from
				// the database and would make getSwitchStatus read the old stored value.
				saveDatabase();
				callReleaseProcess();
				break;
			}
			case PROCESS_RESPONSE_UNREG_FAILE: {
				saveDatabase();
				callReleaseProcess();
				break;
			}
			case PROCESS_RESPONSE_REG_OK: {
				HTLog.debug("PROCESS_RESPONSE_REG_OK");
				break;
			}
			case PROCESS_RESPONSE_REG_FAILE: {
				HTLog.debug("PROCESS_RESPONSE_REG_FAILE");
				break;
			}
			case PROCESS_RESPONSE_TIME_OUT: {
				loadModels();
				callReleaseProcess();
				showAlertDialog(R.string.popup_alert_msg_ERROR_TIMEOUT);
				break;
			}
		}
	}

	// call by callProcess when actionPushCommand is 1 (reg); unregisters first, then registers
	private void reg() {
		HTLog.debug("actionPushCommand" + this.actionPushCommand + ", processRespone:" + this.processRespone);
		
		// Switching on: LOGIN_OK sends deregister, UNREG_OK or UNREG_FAILE sends register, REG_OK
		// saves enabled and releases; REG_FAILE releases without saving, so the switch reverts to
		// off.
		switch(this.processRespone) {
			case PROCESS_RESPONSE_NONE: {
				break;
			}
			case PROCESS_RESPONSE_LOGIN_OK: {
				this.pushNiHelper.reqPush(NiCommon.API_PUSH_CMD_DEREGISTER);
				break;
			}
			case PROCESS_RESPONSE_LOGIN_FAILE: {
				callReleaseProcess();
				showAlertDialog(R.string.popup_alert_msg_ERROR_CONNECTION);
				break;
			}
			case PROCESS_RESPONSE_UNREG_OK: {
				this.pushNiHelper.reqPush(NiCommon.API_PUSH_CMD_REGISTER);
				break;
			}
			case PROCESS_RESPONSE_UNREG_FAILE: {
				this.pushNiHelper.reqPush(NiCommon.API_PUSH_CMD_REGISTER);
				break;
			}
			case PROCESS_RESPONSE_REG_OK: {
				// Saved before release, for the same ordering reason as in dereg.
				saveDatabase();
				callReleaseProcess();
				break;
			}
			case PROCESS_RESPONSE_REG_FAILE: {
				callReleaseProcess();
				showAlertDialog(R.string.popup_alert_msg_ERROR_PUSH_REGISTED);
				break;
			}
			case PROCESS_RESPONSE_TIME_OUT: {
				callReleaseProcess();
				showAlertDialog(R.string.popup_alert_msg_ERROR_TIMEOUT);
				break;
			}
		}
	}

	// call by reg or dereg
	private void showAlertDialog(final int resid) {
		String title = this.activity.getResources().getString(R.string.popup_alert_title_Notification_Setting);
		String message = this.activity.getResources().getString(resid);
		String ok = this.activity.getResources().getString(R.string.popup_common_OK);
		String cancel = "";
		this.view.showAlertDialog(title, message, ok, cancel);
	}

	// call by reg or dereg
	private void saveDatabase() {
		// 1. update selected device
		DeviceModel model = this.models.get(this.position);
		// The value comes from the item switch, which still holds the user's new state at this
		// point.
		model.setDevPushEnable(getSwitchStatus());
		
		// 2. update database
		XMobileDbHandler.getInstance().updateDevice(activity, model);
	}

	@Override
	public void onTimeout() {
		HTLog.debug();

		// A timeout takes the same routing; both reg and dereg release and show the timeout alert.
		this.processRespone = PROCESS_RESPONSE_TIME_OUT;
		callProcess();
	}
}
