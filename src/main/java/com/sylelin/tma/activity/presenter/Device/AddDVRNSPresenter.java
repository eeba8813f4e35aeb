/*
 * Drives a screen that registers a device reached through a DVRNS identifier, or edits one already
 * stored, by checking the form, logging in to the device and saving its record. A Done click
 * builds and trims a DvrnsUserInput from the view, and if it passes check the helper device is
 * recreated and a login request is sent; the helper then calls cbLoginResult, which asks for
 * device info, and cbDeviceInfoResult, which refuses a MAC already stored and otherwise inserts or
 * updates the database row and finishes the activity. Each callback stores its result in a field
 * before processSave reads it, and each failure path deletes the helper device and hides the
 * loading dialog.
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
import com.sylelin.tma.Model.UserInput.DvrnsUserInput;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.Device.AddDVRNSInterface;

import java.util.ArrayList;

public class AddDVRNSPresenter implements AddDVRNSInterface.Presenter,
		AddDeviceNiHelper.AddDeviceNiHelperListener {
	/**
	 * Event codes routed by processSave; any other value makes it throw.
	 */
	private static final int PROCESS_SAVE_EVENT_DONECLICK = 1;
	private static final int PROCESS_SAVE_EVENT_CB_LOGIN = 2;
	private static final int PROCESS_SAVE_EVENT_CB_DEVICEINFO = 3;
	private Activity activity = null;
	private AddDVRNSInterface.View view = null;
	/**
	 * Set only when the launching intent carries extras; it selects update over insert and the
	 * edit-style duplicate rule over the add-style one.
	 */
	private boolean bundleIsEdit = false;
	private int bundleDeviceModelIndex = 0;
	private AddDeviceNiHelper addDeviceNiHelper = null;
	private DvrnsUserInput dvrnsUserInput = null;
	/**
	 * Written by both callbacks just before processSave runs, so each sub-step reads the flag of
	 * the callback that triggered it; false sends either step to its failure path.
	 */
	boolean isPacket;
	private NiDeviceLoginResult loginResult;
	private NiDeviceDeviceInfoResult deviceInfoResult;

	/**
	 * The view must be the Activity itself, since it is cast to one for intents, resources,
	 * database access and finish; registering as the helper's listener routes login and
	 * device-info results back into this presenter.
	 */
	public AddDVRNSPresenter(AddDVRNSInterface.View view) {
		HTLog.debug();
		this.activity = (Activity) view;
		this.view = view;

		addDeviceNiHelper = new AddDeviceNiHelper();
		addDeviceNiHelper.setListener(this);
	}

	@Override
	public void onCreate() {
		HTLog.debug();

		// Any extras at all switch the screen into edit mode; the stored row is read by the id
		// under "keyDeviceModelId", which is 0 if that key is absent, and its fields prefill the
		// form.
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			HTLog.debug("bundle: null");
			return;
		}

		bundleIsEdit = true;
		bundleDeviceModelIndex = bundle
				.getInt("keyDeviceModelId");

		DeviceModel deviceModel = XMobileDbHandler.getInstance().selectDevice(
				activity, bundleDeviceModelIndex);
		view.setName(deviceModel.getDevName());
		view.setDvrnsId(deviceModel.getDevDvrnsId());
		view.setId(deviceModel.getDevId());
		view.setPw(deviceModel.getDevPw());

		view.setActionBarTitle(activity.getResources().getString(
				R.string.action_DVRNS_EDIT));
	}

	@Override
	public void onResume() {
		HTLog.debug();
	}

	@Override
	public void onPause() {
		HTLog.debug();

		// Releases the helper device whenever the screen pauses, the same step every exit and
		// failure path takes.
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
	 * Only hides the loading dialog; the helper device stays in place until the next Done click,
	 * pause or exit deletes it.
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
	 * Single dispatch point for the three save steps; every caller catches the "not define"
	 * exception and only prints it.
	 */
	private void processSave(int event) throws Exception {
		HTLog.debug();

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
		HTLog.debug();

		// The dialog is shown before validation, so a failed check must hide it again, which
		// executeDoneFail does.
		view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

		makeDvrnsModel();
		trimDvrnsModel();

		int nError = dvrnsUserInput.check();
		// setError runs on success too, so the view shows whatever string the current code maps
		// to, replacing any earlier message.
		view.setError(dvrnsUserInput.errorCodeToErrorString(activity, nError));
		if (dvrnsUserInput.isNoError(nError)) {
			NiDeviceParam param = dvrnsUserInput.makeNiDeviceParam();

			// Deleting first means a repeated Done click starts from a newly created helper device
			// built from the current form rather than reusing the previous one.
			addDeviceNiHelper.deleteDevice();
			addDeviceNiHelper.createDevice(param);
			addDeviceNiHelper.reqLogin();
		} else {
			executeDoneFail();
		}
	}

	private void subProcessCbLogin() {
		HTLog.debug();

		if (isPacket) {
			loginResult.print();
			// Only API_LOGIN_OK moves on to the device-info request; any other login code, or a
			// reply that is not a packet, is reported as a connection error.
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
		HTLog.debug();

		if (isPacket) {
			deviceInfoResult.print();
			// The MAC reported by the device is the identity used for duplicates, so a device
			// already stored under another name or DVRNS id is still refused.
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
		HTLog.debug();

		view.hideLoadingDialog();
	}

	private void executeLoginFail() {
		HTLog.debug();

		view.setError(activity.getResources().getString(
				R.string.device_error_ERROR_CONNECTION));
		addDeviceNiHelper.deleteDevice();
		view.hideLoadingDialog();
	}

	private void executeDeviceInfoFail() {
		HTLog.debug();

		view.setError(activity.getResources().getString(
				R.string.device_error_ERROR_GET_DEVICE_INFO));
		addDeviceNiHelper.deleteDevice();
		view.hideLoadingDialog();
	}

	private void executeDuplicatedFail() {
		HTLog.debug();

		view.setError(activity.getResources().getString(
				R.string.device_error_ERROR_DEVICE_ALREADY_REGISTRATION));
		addDeviceNiHelper.deleteDevice();
		view.hideLoadingDialog();
	}

	private void makeDvrnsModel() {
		HTLog.debug();

		dvrnsUserInput = new DvrnsUserInput();

		dvrnsUserInput.setName(view.getName());
		dvrnsUserInput.setDvrnsId(view.getDvrnsId());
		dvrnsUserInput.setId(view.getId());
		dvrnsUserInput.setPw(view.getPw());
	}

	private void trimDvrnsModel() {
		HTLog.debug();

		dvrnsUserInput.trimAll();
	}

	private boolean checkDuplicate() {
		HTLog.debug();

		if (bundleIsEdit) {
			return checkEditDuplicate();
		} else {
			return checkAddDuplicate();
		}
	}

	/**
	 * Example: editing row 3, a reported MAC that matches only row 3 is allowed because that is
	 * the device being edited, while a match on row 5 counts as a duplicate.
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
	 * In add mode any stored row with the same MAC counts as a duplicate, since no row is being
	 * replaced.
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

	/**
	 * The new model takes the bundle's row index so updateDevice overwrites that row, and copies
	 * the push-enable flag from the stored row so saving the form leaves that setting unchanged.
	 */
	private void saveEditDeviceModel() {
		DeviceModel deviceModel = dvrnsUserInput
				.makeDeviceModel(deviceInfoResult);
		deviceModel.print();
		XMobileDbHandler xmdh = XMobileDbHandler.getInstance();

		deviceModel.setIndex(bundleDeviceModelIndex);
		deviceModel.setDevPushEnable(xmdh.selectDevice(activity, bundleDeviceModelIndex).isDevPushEnable());
		deviceModel.print();
		xmdh.updateDevice(activity, deviceModel);
	}

	private void saveAddDeviceModel() {
		DeviceModel deviceModel = dvrnsUserInput
				.makeDeviceModel(deviceInfoResult);
		deviceModel.print();
		XMobileDbHandler xmdh = XMobileDbHandler.getInstance();

		xmdh.insertDevice(activity, deviceModel);
	}
}
