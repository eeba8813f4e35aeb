/*
 * Runs a multi-viewer live screen for one device through the shared LiveNiHelper singleton. On a
 * full resume it recreates the device and logs in. A successful login is followed by a device-info
 * request, then camera-status and live-start requests. Raw video frames come back through the
 * helper, are pushed to the decoder, and the decoded frames are drawn in their viewers. The
 * activity action held in the presenter model picks one of five ActivityAction handlers from a map
 * for each onResume and onPause, so a lifecycle call behaves differently after finishing, going
 * home or opening single live. Page and layout changes redraw the viewers and request live media
 * for the new set of channels; the function-menu clicks open other screens unless the Wi-Fi-only
 * check shows an alert instead.
 */
package com.sylelin.tma.activity.presenter.Video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceCamStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktLogin;
import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.LiveNiHelper;
import com.sylelin.tma.Model.SnapshotUtil;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.Video.MultiLiveInterface;
import com.sylelin.tma.activity.presenter.PresenterModel.ActivityAction;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiLivePresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiPlaybackPresenterModel;
import com.sylelin.tma.activity.view.device.DeviceListActivity;
import com.sylelin.tma.activity.view.search.EventSearchActivity;
import com.sylelin.tma.activity.view.search.TimeSearchActivity;

import java.util.HashMap;

/**
 * Device callbacks (cb* methods) reach this presenter only while it is set as the helper's
 * listener, so every path below sets or clears that listener around its requests.
 */
public class MultiLivePresenter implements MultiLiveInterface.Presenter, LiveNiHelper.LiveNiHelperListener {

	/**
	 * The view is cast to Activity in the constructor, so the view passed in must be an Activity
	 * or construction throws ClassCastException.
	 */
	private Activity activity = null;
	private MultiLiveInterface.View view = null;
	private MultiLivePresenterModel presenterModel = null;
	private HashMap<Integer,ActivityAction> actionHashMap = null;

	/**
	 * Set by onDoubleTap just before startSingleLive reads it to build the single-live intent.
	 */
	private int selectedViewerIndex = 0;

	/**
	 * Stored in the alert parameters so that onClick can tell which dialog a button press belongs
	 * to.
	 */
	private static final int ALERT_REQ_ID_CONNECTION_TRY_AGAIN = 1;

	/**
	 * Never assigned here, so the function-menu debug logs always print 0.
	 */
	private int position = 0;
	/**
	 * Initial viewer count for the model; cbDeviceInfoResult replaces it once the device reports
	 * its video channel count.
	 */
	private int basic_layout_count = 2;
	private int sel_page = 0;
	
	/**
	 * Every action value the model can hold when onResume or onPause runs needs an entry in this
	 * map, or actionHashMap.get returns null and the dispatch throws NullPointerException.
	 */
	public MultiLivePresenter(MultiLiveInterface.View view) {
		HTLog.debug();

		this.activity = (Activity)view;
		this.view = view;

		presenterModel = new MultiLivePresenterModel(basic_layout_count);

		actionHashMap = new HashMap<>();
		actionHashMap.put(ActivityAction.TYPE_MASTER_START, new MasterStartActivityAction());
		actionHashMap.put(ActivityAction.TYPE_MASTER_FINISH, new MasterFinishActivityAction());
		actionHashMap.put(ActivityAction.TYPE_GO_HOME_FINISH, new GoHomeFinishActivityAction());
		actionHashMap.put(ActivityAction.TYPE_HOME, new HomeActivityAction());
		actionHashMap.put(ActivityAction.TYPE_NEXT, new NextActivityAction());
	}

	@Override
	public void onCreate() {
		HTLog.debug();

		Bundle bundle = activity.getIntent().getExtras();
		// On a null bundle the action is not set, so the first onResume dispatches on whatever
		// action value the model starts with.
		if(bundle == null) {
			HTLog.debug("bundle: null");
			return;
		}

		// The bundle supplies the device model id that restart and the menu intents read back
		// through getBundleDeviceModelId.
		presenterModel.updateInputBundle(bundle);

		// MASTER_START makes the first onResume do a full connect through executeBasicResume.
		presenterModel.setActivityAction(ActivityAction.TYPE_MASTER_START);
	}

	@Override
	public void onResume() {
		HTLog.debug();
		HTLog.testPoint(-2, "getActivityAction:"+presenterModel.getActivityAction());

		view.showTopAndBottomBar();
		int activityAction = presenterModel.getActivityAction();
		// Dispatches on the current action; the handler classes below decide whether to reconnect,
		// only restart live, or do nothing.
		actionHashMap.get(activityAction).onResume();
	}

	@Override
	public void onPause() {
		HTLog.debug();
		HTLog.testPoint(-2, "getActivityAction:"+presenterModel.getActivityAction());

		int activityAction = presenterModel.getActivityAction();
		actionHashMap.get(activityAction).onPause();
	}

	/**
	 * Handles the first start: resume connects from scratch and pause tears the device down.
	 */
	private class MasterStartActivityAction implements ActivityAction {

		@Override
		public void onResume() {
			HTLog.debug();
			executeBasicResume();
		}

		@Override
		public void onPause() {
			HTLog.debug();
			executeBasicPause();
		}
	}

	/**
	 * Set by executeFinish; the activity is finishing, so resume does nothing but pause still
	 * releases the device.
	 */
	private class MasterFinishActivityAction implements ActivityAction {

		@Override
		public void onResume() {
			HTLog.debug();
			//do nothing.
		}

		@Override
		public void onPause() {
			HTLog.debug();
			executeBasicPause();
		}
	}

	/**
	 * Set by executeFinishForGoHome; like the finish case, it only releases the device on pause.
	 */
	private class GoHomeFinishActivityAction implements ActivityAction {

		@Override
		public void onResume() {
			HTLog.debug();
			//do nothing.
		}

		@Override
		public void onPause() {
			HTLog.debug();
			executeBasicPause();
		}
	}

	/**
	 * Set by onUserLeaveHint; because pause deleted the device, resume has to run the whole
	 * create-and-login chain again.
	 */
	private class HomeActivityAction implements ActivityAction {

		@Override
		public void onResume() {
			HTLog.debug();
			executeBasicResume();
		}

		@Override
		public void onPause() {
			HTLog.debug();
			executeBasicPause();
		}
	}

	/**
	 * Set before single live is opened. Pause only stops the live stream and keeps the device, so
	 * on return this presenter reattaches and restarts live without logging in again.
	 */
	private class NextActivityAction implements ActivityAction {

		@Override
		public void onResume() {
			HTLog.debug();
			LiveNiHelper.g_liveNiHelper.setListener(MultiLivePresenter.this);

			refreshPage(false);
			refreshViewer(true);

			view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

			// Both flags are consumed by callbacks: the first decoded frame hides the loading
			// dialog and the first camera status redraws the titles.
			presenterModel.setHideLoadingOnFrameResponse(true);
			presenterModel.setHasNewCamTitle(true);

			LiveNiHelper.g_liveNiHelper.reqCamStatus();
			LiveNiHelper.g_liveNiHelper.reqLiveStart(presenterModel.getNiDeviceReqMedias());
		}

		@Override
		public void onPause() {
			HTLog.debug();
			LiveNiHelper.g_liveNiHelper.setListener(null);
			LiveNiHelper.g_liveNiHelper.reqLiveStop();
		}
	}

	@Override
	public void onDestroy() {
		HTLog.debug();
	}

	@Override
	public void onBackButtonClick() {
		executeFinish();
	}

	/**
	 * Android calls onUserLeaveHint before onPause when the user leaves, so the HOME action is
	 * already in place when that pause deletes the device.
	 */
	@Override
	public void onUserLeaveHint() {
		HTLog.debug();

		presenterModel.setActivityAction(ActivityAction.TYPE_HOME);
	}

	/**
	 * The action is set before finish so that the following pause deletes the device and a late
	 * resume does nothing.
	 */
	private void executeFinish() {
		presenterModel.setActivityAction(ActivityAction.TYPE_MASTER_FINISH);
		activity.finish();
	}

	/**
	 * The action is switched before the home intent starts, so the pause that follows releases the
	 * device.
	 */
	private void executeFinishForGoHome() {
		presenterModel.setActivityAction(ActivityAction.TYPE_GO_HOME_FINISH);

		Intent intent = presenterModel.getGoHomeIntent(activity);
		activity.startActivity(intent);
	}

	/**
	 * The request id must equal the one checked in onActivityResult. FLAG_ACTIVITY_NO_USER_ACTION
	 * stops onUserLeaveHint from firing here, so the NEXT action is not overwritten with HOME.
	 */
	private void startSingleLive() {
		presenterModel.setActivityAction(ActivityAction.TYPE_NEXT);

		final int SINGLE_LIVE_REQ_ID = 1;
		Intent intent = presenterModel.getSingleLiveIntent(activity, selectedViewerIndex);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivityForResult(intent, SINGLE_LIVE_REQ_ID);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		HTLog.debug();

		// Re-lays out the viewers with the model's orientation for the new configuration and the
		// current viewer count.
		view.changeViewerCount(presenterModel.getOrientation(activity), presenterModel.getViewerCount());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		HTLog.debug("requestCode:"+requestCode+", resultCode:"+resultCode);

		// Only an OK result from single live is applied; cancelled or other results leave the
		// model unchanged.
		if(resultCode != Activity.RESULT_OK) {
			return;
		}

		final int SINGLE_LIVE_REQ_ID = 1;

		switch(requestCode) {
			case SINGLE_LIVE_REQ_ID:
				updateSingleLiveActivityResult(data);
				break;
		}
	}

	private void updateSingleLiveActivityResult(Intent intent) {
		HTLog.debug();

		Bundle bundle = intent.getExtras();
		if(bundle == null) {
			return;
		}

		// The model absorbs whatever single live returned before the NEXT resume rebuilds the
		// viewers.
		presenterModel.updateSingleLiveActivityResult(bundle);
	}

	private void executeBasicResume() {
		// The listener is attached before restart so that the login callback reaches this
		// presenter.
		LiveNiHelper.g_liveNiHelper.setListener(this);
		restart();
	}

	private void executeBasicPause() {
		// The listener is detached first so that no callbacks arrive while the device is being
		// deleted.
		LiveNiHelper.g_liveNiHelper.setListener(null);
		LiveNiHelper.g_liveNiHelper.deleteDevice();
	}

	/**
	 * Clears the screen, shows the loading dialog and recreates the device from the bundle's model
	 * id. Login then continues into cbLoginResult and cbDeviceInfoResult. Deleting first means a
	 * retry from the Try Again dialog never stacks a second device.
	 */
	private void restart() {
		refreshPage(false);
		refreshViewer(true);

		view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

		LiveNiHelper.g_liveNiHelper.deleteDevice();
		LiveNiHelper.g_liveNiHelper.createDevice(presenterModel.getBundleDeviceModelId());
		LiveNiHelper.g_liveNiHelper.reqLogin();
	}

	/**
	 * updateViewerCount applies the model's viewer count to the layout, which is needed when the
	 * count itself changed.
	 */
	private void refreshPage(boolean updateViewerCount) {
		view.displayPage(presenterModel.getPageCount(), presenterModel.getSelectedPageIndex());

		if(updateViewerCount) {
			view.changeViewerCount(presenterModel.getOrientation(activity), presenterModel.getViewerCount());
		}
	}

	private void refreshViewer(boolean updateViewerCount) {
		if(updateViewerCount) {
			view.changeViewerCount(presenterModel.getOrientation(activity), presenterModel.getViewerCount());
		}

		displayViewerTitle();
		displayViewerNoImage();
	}

	/**
	 * Titles come from the helper's last camera-status result, so they can be stale until
	 * cbCamStatusResult redraws them.
	 */
	private void displayViewerTitle() {
		for(int viewerIndex = 0 ; viewerIndex < presenterModel.getViewerCount() ; viewerIndex++) {
			view.displayViewerTitle(viewerIndex, presenterModel.getViewerTitle(viewerIndex, LiveNiHelper.g_liveNiHelper.getNiDeviceCamStatusResult()));
		}
	}

	/**
	 * Marks every viewer blank; a viewer shows an image again only after cbMvdMediaFrame draws a
	 * decoded frame into it.
	 */
	private void displayViewerNoImage() {
		for(int viewerIndex = 0 ; viewerIndex < presenterModel.getViewerCount() ; viewerIndex++) {
			view.drawNoImage(viewerIndex);
		}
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

		Intent intent = new Intent(activity, DeviceListActivity.class);
		// The HAS_BACK extra is passed to the device list; this screen stays open underneath it.
		intent.putExtra("HAS_BACK", true);
		activity.startActivity(intent);
	}

	@Override
	public void onRight2Click() {
		HTLog.debug();
		view.showDeviceFunctionDialog();
	}

	@Override
	public void onLongPress() {
		HTLog.debug();

		view.toggleTopAndBottomBar();
	}

	@Override
	public void onLeftFling() {
		HTLog.debug();

		// Gestures are ignored while the helper cannot take a request; a left fling moves to the
		// next page and a right fling to the previous one.
		if(!LiveNiHelper.g_liveNiHelper.canRequest()) {
			HTLog.debug("can not request, return");
			return;
		}

		changePage(true);
	}

	@Override
	public void onRightFling() {
		HTLog.debug();

		if(!LiveNiHelper.g_liveNiHelper.canRequest()) {
			HTLog.debug("can not request, return");
			return;
		}

		changePage(false);
	}

	/**
	 * The listener is off while the page index changes and goes back on only after the new
	 * requests are queued, so callbacks in between are ignored. The viewer count is unchanged, so
	 * refreshViewer(false) skips the relayout, and the shorter swipe timeout is used.
	 */
	private void changePage(boolean isNext) {
		LiveNiHelper.g_liveNiHelper.setListener(null);

		if(isNext) {
			presenterModel.setNextSelectedPageIndex();
		} else {
			presenterModel.setPreSelectedPageIndex();
		}

		refreshPage(false);
		refreshViewer(false);

		presenterModel.setHideLoadingOnFrameResponse(true);

		view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_SWIPE);

		LiveNiHelper.g_liveNiHelper.reqCamStatus();
		LiveNiHelper.g_liveNiHelper.reqLiveStart(presenterModel.getNiDeviceReqMedias());
		LiveNiHelper.g_liveNiHelper.setListener(this);
	}

	@Override
	public void onDoubleTap(int selectedViewerIndex) {
		HTLog.debug("index:"+selectedViewerIndex);

		if(!LiveNiHelper.g_liveNiHelper.canRequest()) {
			HTLog.debug("can not request, return");
			return;
		}

		// A blank viewer has nothing to enlarge, so the tap is ignored and single live is not
		// opened.
		if(view.isNoImage(selectedViewerIndex)) {
			return;
		}

		this.selectedViewerIndex = selectedViewerIndex;

		startSingleLive();
	}

	@Override
	public void onSingleTap(int viewerIndex) {
		HTLog.debug();
	}

	@Override
	public void onLayout2Click() {
		HTLog.debug();
		changeLayout(AppDataModel.VAL_VIEWER_COUNT_2);
	}

	@Override
	public void onLayout4Click() {
		HTLog.debug();
		changeLayout(AppDataModel.VAL_VIEWER_COUNT_4);
	}

	@Override
	public void onLayout8Click() {
		HTLog.debug();
		changeLayout(AppDataModel.VAL_VIEWER_COUNT_8);
	}

	@Override
	public void onLayout16Click() {
		HTLog.debug();
		changeLayout(AppDataModel.VAL_VIEWER_COUNT_16);
	}

	/**
	 * The new page index is computed before the viewer count changes, because getNewPageNum reads
	 * the old count. No loading dialog is shown here, unlike in changePage.
	 */
	private void changeLayout(int layoutCount) {
		if(!LiveNiHelper.g_liveNiHelper.canRequest()) {
			HTLog.debug("can not request, return");
			return;
		}

		LiveNiHelper.g_liveNiHelper.setListener(null);

		presenterModel.setSelectedPageIndex(getNewPageNum(layoutCount));
		presenterModel.setViewerCount(layoutCount);

		refreshPage(false);
		refreshViewer(true);

		LiveNiHelper.g_liveNiHelper.reqCamStatus();
		LiveNiHelper.g_liveNiHelper.reqLiveStart(presenterModel.getNiDeviceReqMedias());
		LiveNiHelper.g_liveNiHelper.setListener(this);
	}

	/**
	 * Maps the first viewer of the old page onto a page of the new size by integer division. Page
	 * 2 with 4 viewers switched to 8 gives (2*4+1)/8 = 9/8 = 1; page 1 with 2 viewers switched to
	 * 16 gives 3/16 = 0. Page 0 always stays 0.
	 */
	private int getNewPageNum(int layoutCount) {
		if(presenterModel.getSelectedPageIndex() == 0) {
			return 0;
		}

		return (presenterModel.getSelectedPageIndex() * presenterModel.getViewerCount() + 1) / layoutCount;
	}

	@Override
	public void onSnapshotClick() {
		HTLog.debug();
		saveSnapshot();
	}

	/**
	 * All frames saved by one click share a single currentTimeMillis value. Blank viewers and
	 * viewers without a held frame are skipped, and files are keyed by the model's user-facing
	 * channel number.
	 */
	private void saveSnapshot() {
		int viewerCount = presenterModel.getViewerCount();

		long dateTimeSec = System.currentTimeMillis();

		SnapshotUtil snapshotUtil = new SnapshotUtil();

		for(int viewerIndex = 0 ; viewerIndex < viewerCount ; viewerIndex++) {
			if(view.isNoImage(viewerIndex)) {
				continue;
			}

			NiMediaFrame niMediaFrame = view.getNiMediaFrame(viewerIndex);
			if(niMediaFrame == null) {
				continue;
			}

			int deviceChannel = presenterModel.viewerIndexToDeviceChannelForUser(viewerIndex);
			snapshotUtil.saveNiMediaFrame(activity, dateTimeSec, deviceChannel, niMediaFrame);
		}
	}

	@Override
	public void onLayoutToggle(boolean isSelected) {
		HTLog.debug("isSelected:"+isSelected);

		if(isSelected) {
			view.showLayoutBar();
		} else {
			view.hideLayoutBar();
		}
	}

	@Override
	public void onRatioClick() {
		HTLog.debug();

		if(!LiveNiHelper.g_liveNiHelper.canRequest()) {
			HTLog.debug("can not request, return");
			return;
		}

		// The model flips the scale type and the view applies the new value to the viewers.
		presenterModel.setToggleScaleType();
		view.setScaleType(presenterModel.getScaleType());
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HTLog.debug("which:"+which);

		// The routing uses the request id of the alert the view currently holds; presses for any
		// other id are ignored.
		int requestId = view.getAlertDialogParam().getRequestId();
		if(requestId == ALERT_REQ_ID_CONNECTION_TRY_AGAIN) {
			onClickForConnectionTryAgain(which);
		}
	}

	private void onClickForConnectionTryAgain(int which) {
		// Cancel only deletes the device, so the viewers stay blank. OK runs the full restart
		// chain again.
		if(which == DialogInterface.BUTTON_NEGATIVE) {
			LiveNiHelper.g_liveNiHelper.deleteDevice();
		} else if(which == DialogInterface.BUTTON_POSITIVE) {
			restart();
		}
	}

	@Override
	public void onTimeout() {
		HTLog.debug();
		// On timeout only the dialog is hidden; requests and the connection are left as they are.
		view.hideLoadingDialog();
	}

	@Override
	public void cbLoginResult(int requestId, boolean isSuccess, NiDeviceLoginResult niDeviceLoginResult) {
		HTLog.debug();

		// The device info request is sent only when the transport succeeds and the login code is
		// API_LOGIN_OK. A failure or any other login code ends the attempt and offers a retry.
		if(isSuccess) {
			if(niDeviceLoginResult.m_loginResult == PktLogin.API_LOGIN_OK) {
				LiveNiHelper.g_liveNiHelper.reqDeviceInfo();
			} else {
				view.hideLoadingDialog();
				LiveNiHelper.g_liveNiHelper.deleteDevice();
				showAlertForConnectionTryAgain();
			}
		} else {
			view.hideLoadingDialog();
			LiveNiHelper.g_liveNiHelper.deleteDevice();
			showAlertForConnectionTryAgain();
		}
	}

	private void showAlertForConnectionTryAgain() {
		AlertDialogParam param = new AlertDialogParam();

		param.setRequestId(ALERT_REQ_ID_CONNECTION_TRY_AGAIN);
		param.setTitle(activity.getResources().getString(R.string.popup_alert_title_Live));
		param.setMessage(activity.getResources().getString(R.string.popup_alert_msg_FAIL_CONNECTION_TRY_AGAIN));
		param.setPositiveText(activity.getResources().getString(R.string.popup_common_OK));
		param.setNegativeText(activity.getResources().getString(R.string.popup_common_CANCEL));

		view.showAlertDialog(param);
	}

	@Override
	public void cbDeviceInfoResult(int requestId, boolean isSuccess, NiDeviceDeviceInfoResult niDeviceDeviceInfoResult) {
		HTLog.debug();

		if(isSuccess) {
			if(niDeviceDeviceInfoResult.m_equip_countVideo > 15) {
				presenterModel.setViewerCount(AppDataModel.VAL_VIEWER_COUNT_16);
			} else if(niDeviceDeviceInfoResult.m_equip_countVideo > 7) {
				presenterModel.setViewerCount(AppDataModel.VAL_VIEWER_COUNT_8);
			} else if(niDeviceDeviceInfoResult.m_equip_countVideo > 3) {
				presenterModel.setViewerCount(AppDataModel.VAL_VIEWER_COUNT_4);
			} else {
				presenterModel.setViewerCount(AppDataModel.VAL_VIEWER_COUNT_2);
			}

			presenterModel.updateWithNiDeviceDeviceInfoResult(niDeviceDeviceInfoResult);

			refreshPage(true);

			presenterModel.setHideLoadingOnFrameResponse(true);
			presenterModel.setHasNewCamTitle(true);

			LiveNiHelper.g_liveNiHelper.reqCamStatus();
			LiveNiHelper.g_liveNiHelper.reqLiveStart(presenterModel.getNiDeviceReqMedias());
		} else {
			view.hideLoadingDialog();
			LiveNiHelper.g_liveNiHelper.deleteDevice();
			showAlertForConnectionTryAgain();
		}
	}

	@Override
	public void cbCamStatusResult(int requestId, boolean isSuccess, NiDeviceCamStatusResult niDeviceCamStatusResult) {
		HTLog.debug();

		if(isSuccess) {
			// Titles are redrawn only once per flag set. If the current page has no cameras, no
			// frames will arrive to hide the loading dialog, so it is hidden here.
			if(presenterModel.getHasNewCamTitle()) {
				presenterModel.setHasNewCamTitle(false);
				displayViewerTitle();
			}

			if(presenterModel.isAllEmptyPage(niDeviceCamStatusResult)) {
				view.hideLoadingDialog();
			}
		}
	}

	/**
	 * Frames of any other media type are dropped.
	 */
	@Override
	public void cbLiveMediaFrame(int requestId, boolean isSuccess, NiMediaFrame niMediaFrame) {
		// media type 1: video, 2: audio
		if(niMediaFrame.m_mediaType == NiCommon.API_MEDIA_VIDEO) {
			cbLiveVideoFrame(requestId, isSuccess, niMediaFrame);
		} else if(niMediaFrame.m_mediaType == NiCommon.API_MEDIA_AUDIO) {
			cbLiveAudioFrame(requestId, isSuccess, niMediaFrame);
		}
	}

	private void cbLiveAudioFrame(int requestId, boolean isSuccess, NiMediaFrame niMediaFrame) {
	}

	private void cbLiveVideoFrame(int requestId, boolean isSuccess, NiMediaFrame niMediaFrame) {
		if(!isSuccess) {
			return;
		}

		int seqIdForLive = LiveNiHelper.g_liveNiHelper.getSeqIdForLive();
		// Frames older than the live sequence id are only logged and still go on to be processed.
		if(niMediaFrame.m_seqId < seqIdForLive) {
			HTLog.debug(String.format("old data"));
		}

		if(!presenterModel.isValidDeviceChannel(niMediaFrame.m_deviceChannel)) {
			HTLog.debug("isValidDeviceChannel");
			return;
		}

		// The decoder channel is set equal to the device channel so that the decoded frame
		// returned in cbMvdMediaFrame maps back to the same viewer.
		niMediaFrame.m_decoderChannel = niMediaFrame.m_deviceChannel;
		niMediaFrame.m_video_decodePixFmt = NiCommon.NI_VIDEO_DECODE_PIX_FMT_YUV420P;

		LiveNiHelper.g_liveNiHelper.reqMvdPushNiMediaFrame(niMediaFrame);
	}

	@Override
	public void cbMvdMediaFrame(int requestId, boolean isSuccess, NiMediaFrame niMediaFrame) {
		if(isSuccess) {
			int seqIdForLive = LiveNiHelper.g_liveNiHelper.getSeqIdForLive();
			if(niMediaFrame.m_seqId < seqIdForLive) {
				HTLog.debug(String.format("old data"));
			}

			if(!presenterModel.isValidDeviceChannel(niMediaFrame.m_deviceChannel)) {
				HTLog.debug("isValidDeviceChannel");
				return;
			}

			// The model turns the device channel into a position on the current page; channels off
			// this page were already rejected above.
			int viewerIndex = presenterModel.deviceChannelIndexToViewerIndex(niMediaFrame.m_deviceChannel);
			view.drawNiMediaFrame(viewerIndex, niMediaFrame);

			// Clearing the flag first means only the first decoded frame after a request hides the
			// dialog.
			if(presenterModel.isHideLoadingOnFrameResponse()) {
				presenterModel.setHideLoadingOnFrameResponse(false);
				view.hideLoadingDialog();
			}
		}
	}

	@Override
	public void onLiveClick() {
		HTLog.debug("position: " + position);
		// Each of the four menu actions shows the Wi-Fi-only alert instead of navigating when Util
		// reports that it applies.
		if(Util.shouldShowWifiOnlyError(activity)){
			showAlertDialog();
		}else{
			startMultiLive();
		}
	}

	@Override
	public void onPlaybackClick() {
		HTLog.debug("position: " + position);
		if(Util.shouldShowWifiOnlyError(activity)){
			showAlertDialog();
		}else{
			startMultiPlayback();
		}
	}

	@Override
	public void onTimeSearchClick() {
		HTLog.debug("position: " + position);
		if(Util.shouldShowWifiOnlyError(activity)){
			showAlertDialog();
		}else{
			startTimeSearch();
		}
	}

	@Override
	public void onEventSearchClick() {
		HTLog.debug("position: " + position);
		if(Util.shouldShowWifiOnlyError(activity)){
			showAlertDialog();
		}else{
			startEventSearch();
		}
	}

	@Override
	public void onEditClick() {
	    HTLog.debug("position: " + position);
    }

    private void showAlertDialog(){
    	String title = activity.getResources().getString(R.string.popup_alert_title_WiFi_Only_Mode);
		String msg = activity.getResources().getString(R.string.popup_alert_msg_turn_on_WiFi);
		String positiveText = activity.getResources().getString(R.string.popup_common_OK);
		String negativeText = "";

		view.showDeviceFunctionAlertDialog(title, msg, positiveText, negativeText);

		return;
    }

	private void startMultiLive(){
		int deviceModelId = presenterModel.getBundleDeviceModelId();

		// Opens another multi-live screen for the same device, with the device-list go-home type.
		Intent intent = MultiLivePresenterModel.getIntent(activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceModelId);
		activity.startActivity(intent);
		view.hideAlertDialog();

		return;
	}

	private void startMultiPlayback(){
		int deviceModelId = presenterModel.getBundleDeviceModelId();

		// Opens multi playback for the same device with fixed values for the remaining arguments.
		Intent playIntent = MultiPlaybackPresenterModel.getIntent(activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceModelId, 0, "", "", false);
		activity.startActivity(playIntent);
		view.hideAlertDialog();

		return;
	}

	private void startTimeSearch(){
		Intent intent = new Intent(activity, TimeSearchActivity.class);
		int deviceModelId = presenterModel.getBundleDeviceModelId();
		// The search screens receive the device model id under the keyDeviceModelId extra.
		intent.putExtra("keyDeviceModelId", deviceModelId);
		activity.startActivity(intent);
		view.hideAlertDialog();

		return;
	}

	private void startEventSearch(){
		Intent intent = new Intent(activity, EventSearchActivity.class);
		int deviceModelId = presenterModel.getBundleDeviceModelId();
		intent.putExtra("keyDeviceModelId", deviceModelId);
		activity.startActivity(intent);
		view.hideAlertDialog();

		return;
	}
}
