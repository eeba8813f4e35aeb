/*
 * Adds a device found by discovery as a stored device, using the name, address and port passed in
 * the intent extras as prefilled form values. A Done click builds and trims a StaticUserInput from
 * the view, and if check passes the helper device is recreated and a login is sent; the helper's
 * login callback asks for device info, and the device-info callback refuses a MAC already in the
 * database, otherwise saving the record and finishing the activity. The callbacks store their
 * results in fields that processSave and its sub-steps read, and every failure path deletes the
 * helper device and hides the loading dialog.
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
import com.sylelin.tma.activity.interfaces.Device.AddDiscoveryInterface;

import java.util.ArrayList;

public class AddDiscoveryPresenter implements AddDiscoveryInterface.Presenter,
		AddDeviceNiHelper.AddDeviceNiHelperListener {
	private static final int PROCESS_SAVE_EVENT_DONECLICK = 1;
	private static final int PROCESS_SAVE_EVENT_CB_LOGIN = 2;
	private static final int PROCESS_SAVE_EVENT_CB_DEVICEINFO = 3;
	private Activity activity = null;
	private AddDiscoveryInterface.View view = null;
	/**
	 * Starts false, which selects insert and the add-style duplicate rule; when true, update and
	 * the edit-style rule are used instead.
	 */
	private boolean bundleIsEdit = false;
	private int bundleDeviceModelIndex = 0;
	private AddDeviceNiHelper addDeviceNiHelper = null;
	private StaticUserInput staticUserInput = null;
	/**
	 * Overwritten by each callback right before processSave, so the sub-step reads the flag of the
	 * callback that triggered it; false leads to that step's failure path.
	 */
	boolean isPacket;
	private NiDeviceLoginResult loginResult;
	private NiDeviceDeviceInfoResult deviceInfoResult;

	/**
	 * The view must be the Activity itself, since it is cast to one for intents, resources,
	 * database access and finish; registering as listener routes the helper's results back here.
	 */
	public AddDiscoveryPresenter(AddDiscoveryInterface.View view) {
		HTLog.debug();
		this.activity = (Activity) view;
		this.view = view;

		addDeviceNiHelper = new AddDeviceNiHelper();
		addDeviceNiHelper.setListener(this);
	}

	@Override
	public void onCreate() {
		HTLog.debug();

		// Extras carry strings under "keyName", "keyAddress" and "keyPort"; a missing key yields
		// null from Bundle.getString, which is handed to the view as is.
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			HTLog.debug("bundle: null");
			return;
		}
		String name = bundle.getString("keyName");
		String address = bundle.getString("keyAddress");
		String port = bundle.getString("keyPort");

		view.setName(name);
		view.setAddress(address);
		view.setPort(port);
	}

	@Override
	public void onResume() {
		HTLog.debug();
	}

	@Override
	public void onPause() {
		HTLog.debug();

		// Releases the helper device whenever the screen pauses, as every exit and failure path
		// also does.
		addDeviceNiHelper.deleteDevice();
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
		addDeviceNiHelper.deleteDevice();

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
	public void onDoneClick() {
		HTLog.debug();
		try {
			processSave(PROCESS_SAVE_EVENT_DONECLICK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only hides the loading dialog; the helper device remains until the next Done click, pause or
	 * exit deletes it.
	 */
	@Override
	public void onTimeout() {
		HTLog.debug();

		view.hideLoadingDialog();
	}

	@Override
	public void cbLoginResult(int requestId, boolean isPacket,
			NiDeviceLoginResult loginResult) {
		HTLog.debug();

		this.isPacket = isPacket;
		this.loginResult = loginResult;
		try {
			processSave(PROCESS_SAVE_EVENT_CB_LOGIN);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cbDeviceInfoResult(int requestId, boolean isPacket,
			NiDeviceDeviceInfoResult deviceInfoResult) {
		HTLog.debug();

		this.isPacket = isPacket;
		this.deviceInfoResult = deviceInfoResult;
		try {
			processSave(PROCESS_SAVE_EVENT_CB_DEVICEINFO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single dispatch point for the three save steps; the callers catch the "not define" exception
	 * and only print it.
	 */
	private void processSave(int event) throws Exception {

		if (event == PROCESS_SAVE_EVENT_DONECLICK) {
			subProcessDoneClick();
		} else if (event == PROCESS_SAVE_EVENT_CB_LOGIN) {
			subProcessCbLogin();
		} else if (event == PROCESS_SAVE_EVENT_CB_DEVICEINFO) {
			subProcessCbDeviceInfo();
		} else {
			throw new Exception("not define");
		}
	}

	private void subProcessDoneClick() {

		// The dialog is shown before validation, so a failed check must hide it again through
		// executeDoneFail.
		view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

		makeStaticModel();
		trimStaticModel();

		int nError = staticUserInput.check();
		// Runs on success too, so the view shows whatever string the current code maps to,
		// replacing an earlier message.
		view.setError(staticUserInput.errorCodeToErrorString(activity, nError));
		if (staticUserInput.isNoError(nError)) {
			NiDeviceParam param = staticUserInput.makeNiDeviceParam();

			// Deleting first makes a repeated Done click build a new helper device from the
			// current form instead of reusing the previous one.
			addDeviceNiHelper.deleteDevice();
			addDeviceNiHelper.createDevice(param);
			addDeviceNiHelper.reqLogin();
		} else {
			executeDoneFail();
		}
	}

	private void subProcessCbLogin() {

		if (isPacket) {
			loginResult.print();
			// Only API_LOGIN_OK continues to the device-info request; any other code, or a reply
			// that is not a packet, is shown as a connection error.
			if (loginResult.m_loginResult == PktLogin.API_LOGIN_OK) {
				addDeviceNiHelper.reqDeviceInfo();
			} else {
				executeLoginFail();
			}
		} else {
			executeLoginFail();
		}
	}

	private void subProcessCbDeviceInfo() {

		if (isPacket) {
			deviceInfoResult.print();
			// Duplicates are judged by the MAC the device reports, so the same device found again
			// at another address or under another name is refused.
			if (checkDuplicate()) {
				executeDuplicatedFail();
				return;
			}
			saveDeviceModel();
			addDeviceNiHelper.deleteDevice();
			view.hideLoadingDialog();
			executeFinish();
		} else {
			executeDeviceInfoFail();
		}
	}

	private void executeDoneFail() {

		view.hideLoadingDialog();
	}

	private void executeLoginFail() {

		view.setError(activity.getResources().getString(
				R.string.device_error_ERROR_CONNECTION));
		addDeviceNiHelper.deleteDevice();
		view.hideLoadingDialog();
	}

	private void executeDeviceInfoFail() {

		view.setError(activity.getResources().getString(
				R.string.device_error_ERROR_GET_DEVICE_INFO));
		addDeviceNiHelper.deleteDevice();
		view.hideLoadingDialog();
	}

	private void executeDuplicatedFail() {

		view.setError(activity.getResources().getString(
				R.string.device_error_ERROR_DEVICE_ALREADY_REGISTRATION));
		addDeviceNiHelper.deleteDevice();
		view.hideLoadingDialog();
	}

	private void makeStaticModel() {

		staticUserInput = new StaticUserInput();

		staticUserInput.setName(view.getName());
		staticUserInput.setAddress(view.getAddress());
		staticUserInput.setPort(view.getPort());

		// Id and password are not among the extras, so they come only from what the user types.
		staticUserInput.setId(view.getId());
		staticUserInput.setPw(view.getPw());
	}

	private void trimStaticModel() {

		staticUserInput.trimAll();
	}

	private boolean checkDuplicate() {

		if (bundleIsEdit) {
			return checkEditDuplicate();
		} else {
			return checkAddDuplicate();
		}
	}

	/**
	 * Example: editing row 3, a reported MAC matching only row 3 passes because it is the row
	 * being replaced, while a match on row 5 is a duplicate.
	 */
	private boolean checkEditDuplicate() {
		HTLog.debug();

		XMobileDbHandler xmdh = XMobileDbHandler.getInstance();
		ArrayList<DeviceModel> deviceModels = xmdh.selectDeviceList(activity);
		DeviceModel deviceModel = xmdh.selectDevice(activity,
				bundleDeviceModelIndex);

		for (DeviceModel insertDeviceModel : deviceModels) {
			if (deviceInfoResult.m_network_mac.equals(insertDeviceModel
					.getDevMac())) {
				if (deviceModel.getIndex() != insertDeviceModel.getIndex()) {
					// mac같으면서 모델의 인덱스 다른것만
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Without a row being replaced, any stored row with the same MAC counts as a duplicate.
	 */
	private boolean checkAddDuplicate() {
		HTLog.debug();

		XMobileDbHandler xmdh = XMobileDbHandler.getInstance();
		ArrayList<DeviceModel> deviceModels = xmdh.selectDeviceList(activity);

		for (DeviceModel deviceModel : deviceModels) {
			if (deviceInfoResult.m_network_mac.equals(deviceModel.getDevMac())) {
				return true;
			}
		}

		return false;
	}

	private void saveDeviceModel() {
		if (bundleIsEdit) {
			saveEditDeviceModel();
		} else {
			saveAddDeviceModel();
		}
	}

	private void saveEditDeviceModel() {
		DeviceModel deviceModel = staticUserInput
				.makeDeviceModel(deviceInfoResult);
		deviceModel.print();
		XMobileDbHandler xmdh = XMobileDbHandler.getInstance();

		// Setting the stored row's index makes updateDevice overwrite that row rather than add a
		// new one.
		deviceModel.setIndex(bundleDeviceModelIndex);
		deviceModel.print();
		xmdh.updateDevice(activity, deviceModel);

	}

	private void saveAddDeviceModel() {
		DeviceModel deviceModel = staticUserInput
				.makeDeviceModel(deviceInfoResult);
		deviceModel.print();
		XMobileDbHandler xmdh = XMobileDbHandler.getInstance();

		xmdh.insertDevice(activity, deviceModel);
	}
}
