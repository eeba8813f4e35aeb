/*
 * Drives a single-viewer live screen for one device, with pan/tilt, zoom, focus, iris and preset
 * controls, through the shared LiveNiHelper.g_liveNiHelper. onCreate loads the launch bundle into
 * PtzPresenterModel and sets the action type to SLAVE_START. onResume and onPause then run the
 * ActivityAction mapped to whatever action type the model holds at that moment, and back, finish
 * and user-leave-hint change that type. A full connect runs as a callback chain: login, then
 * device info, then cam status and live start together. Each live video frame is pushed to the
 * decoder, and the decoded frame returns through cbMvdMediaFrame to be drawn. The presenter
 * attaches itself as the helper's listener on resume and page change, and detaches on pause, so
 * callbacks reach it only while it is active.
 */
package com.sylelin.tma.activity.presenter.Video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Slider;
import com.sylelin.tma.activity.interfaces.Video.PtzInterface;
import com.sylelin.tma.activity.presenter.PresenterModel.ActivityAction;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiLivePresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiPlaybackPresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.PtzPresenterModel;
import com.sylelin.tma.activity.view.search.EventSearchActivity;
import com.sylelin.tma.activity.view.search.TimeSearchActivity;

import java.util.HashMap;

/**
 * This one object is both the view's presenter and the listener of the process-wide helper, so
 * every helper callback lands on whichever presenter registered last.
 */
public class PtzPresenter implements PtzInterface.Presenter, LiveNiHelper.LiveNiHelperListener {
    /**
     * This tag is stored in the reconnect alert so onClick can tell that this alert is the one
     * being answered.
     */
    private static final int ALERT_REQ_ID_CONNECTION_TRY_AGAIN = 1;
    private Activity activity = null;
    private PtzInterface.View view = null;
    private PtzPresenterModel presenterModel = null;
    /**
     * Maps action types to lifecycle handlers. Every type the model can hold needs an entry here,
     * because onResume and onPause call get(...) and invoke the result directly.
     */
    private HashMap<Integer, ActivityAction> actionHashMap = null;
    /**
     * The view must itself be an Activity, since the cast fails otherwise. The model is built for
     * a single viewer.
     */
    public PtzPresenter(PtzInterface.View view){
        HTLog.debug();
        this.activity = (Activity)view;
        this.view = view;
        this.presenterModel = new PtzPresenterModel(AppDataModel.VAL_VIEWER_COUNT_1);
        actionHashMap = new HashMap<Integer, ActivityAction>();
        actionHashMap.put(ActivityAction.TYPE_SLAVE_START, new SlaveStartActivityAction());
        actionHashMap.put(ActivityAction.TYPE_SLAVE_FINISH, new SlaveFinishActivityAction());
        actionHashMap.put(ActivityAction.TYPE_GO_HOME_FINISH, new GoHomeFinishActivityAction());
        actionHashMap.put(ActivityAction.TYPE_HOME, new HomeActivityAction());
        actionHashMap.put(ActivityAction.TYPE_NEXT, new NextActivityAction());
    }
    @Override
    public void onCreate() {
        HTLog.debug();
        // With no extras the method returns early, so the model keeps its starting action type and
        // no bundle data.
        Bundle bundle = this.activity.getIntent().getExtras();
        if (null == bundle) {
            HTLog.debug("bundle: null");
            return;
        }
        presenterModel.updateInputBundle(bundle);
        // SLAVE_START makes the first onResume reuse the device info the helper already holds
        // instead of logging in again.
        presenterModel.setActivityAction(ActivityAction.TYPE_SLAVE_START);
    }
    @Override
    public void onResume() {
        HTLog.debug();
        HTLog.testPoint(-2, "getActivityAction:" + presenterModel.getActivityAction());
        // On resume, show top and bottom bar
        view.showTopAndBottomBar();
        int activityAction = presenterModel.getActivityAction();
        // Dispatches to the handler for the current type. For example, after onUserLeaveHint sets
        // TYPE_HOME, this runs HomeActivityAction.onResume, which reconnects fully.
        this.actionHashMap.get(activityAction).onResume();
    }
    @Override
    public void onPause() {
        HTLog.debug();
        HTLog.testPoint(-2, "getActivityAction:" + presenterModel.getActivityAction());
        int activityAction = presenterModel.getActivityAction();
        // The handler chosen here decides whether the device survives the pause: the SLAVE and
        // NEXT handlers only stop live, while HOME and GO_HOME_FINISH delete the device.
        this.actionHashMap.get(activityAction).onPause();
    }
    @Override
    public void onDestroy() {
        HTLog.debug();
    }
    @Override
    public void onBackButtonClick() {
        this.executeFinish();
    }
    @Override
    public void onUserLeaveHint() {
        HTLog.debug();
        // Marks the pause that follows a Home press so that it deletes the device, and so that the
        // next resume performs a full login-based restart.
        presenterModel.setActivityAction(ActivityAction.TYPE_HOME);
    }
    /**
     * The action type is set before finish() so that the onPause that follows only stops the live
     * stream and keeps the device for the calling screen. The model's result intent is returned
     * with RESULT_OK.
     */
    private void executeFinish() {
        this.presenterModel.setActivityAction(ActivityAction.TYPE_SLAVE_FINISH);
        Intent i = presenterModel.getResultIntent();
        this.activity.setResult(Activity.RESULT_OK, i);
        this.activity.finish();
    }
    private void executeFinishForGoHome() {
        this.presenterModel.setActivityAction(ActivityAction.TYPE_GO_HOME_FINISH);
        Intent i = presenterModel.getGoHomeIntent(this.activity);
        this.activity.startActivity(i);
    }
    private void executeBasicResume() {
        // The listener is registered before restart() so that the login callback it triggers
        // reaches this presenter.
        LiveNiHelper.g_liveNiHelper.setListener(this);
        this.restart();
    }
    private void executeBasicPause() {
        // The listener is cleared before deleting the device, so no callback from the tearing-down
        // session reaches this presenter.
        LiveNiHelper.g_liveNiHelper.setListener(null);
        LiveNiHelper.g_liveNiHelper.deleteDevice();
    }
    /**
     * Performs a full reconnect. It blanks titles and images, shows the default-timeout loading
     * dialog, drops any old device, creates one from the bundle's model id and logs in.
     * cbLoginResult continues the chain from there.
     */
    private void restart() {
        this.refreshPage();
        this.refreshViewer(true);
        this.view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
        LiveNiHelper.g_liveNiHelper.deleteDevice();
        LiveNiHelper.g_liveNiHelper.createDevice(this.presenterModel.getBundleDeviceModelId());
        LiveNiHelper.g_liveNiHelper.reqLogin();
    }
    private void refreshPage() {
    }
    @Override
    public void onLeftClick() {
        HTLog.debug();
        this.executeFinish();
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

        // show bottom bar dialog !
        view.showDeviceFunctionDialog();
    }
    @Override
    public void onLongPress() {
        HTLog.debug();
        // A long press only toggles the bars; it sends no request.
        this.view.toggleTopAndBottomBar();
    }
    @Override
    public void onLeftFling() {
        HTLog.debug();
        // While the helper cannot take requests, the fling is ignored, so the page index never
        // moves without a matching stream request.
        if (false == LiveNiHelper.g_liveNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        this.changePage(true);
    }
    @Override
    public void onRightFling() {
        HTLog.debug();
        if (false == LiveNiHelper.g_liveNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        this.changePage(false);
    }
    /**
     * Switches the viewer to the next or previous page. The listener is detached while the page
     * index and media list change, and reattached at the end. Frames arriving later are filtered
     * by isValidDeviceChannel against the new page.
     */
    private void changePage(boolean isNext) {
        LiveNiHelper.g_liveNiHelper.setListener(null);
        if (isNext) { this.presenterModel.setNextSelectedPageIndex(); }
        else { this.presenterModel.setPreSelectedPageIndex(); }
        this.refreshPage();
        this.refreshViewer(false);
        // Arms hiding of the loading dialog on the first decoded frame of the new page.
        // cbCamStatusResult may hide it earlier if every page is empty.
        this.presenterModel.setHideLoadingOnFrameResponse(true);
        // Uses the shorter swipe timeout instead of the default used for a full connect.
        this.view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_SWIPE);
        LiveNiHelper.g_liveNiHelper.reqCamStatus();
        // The media list comes from the model after the index change, so it reflects the new page.
        LiveNiHelper.g_liveNiHelper.reqLiveStart(this.presenterModel.getNiDeviceReqMedias());
        LiveNiHelper.g_liveNiHelper.setListener(this);
    }
    @Override
    public void onDoubleTap() {
        HTLog.debug();
    }

    // PTZ related.
    @Override
    public void onZoomToggle(boolean isSelected) {
        HTLog.debug(String.format("isSelected:%b", isSelected));
        // Toggles only show or hide the slider; the commands are sent by onZoomSlider.
        this.view.showZoomSlider(isSelected);
    }
    @Override
    public void onFocusToggle(boolean isSelected) {
        HTLog.debug(String.format("isSelected:%b", isSelected));
        this.view.showFocusSlider(isSelected);
    }
    @Override
    public void onIrisToggle(boolean isSelected) {
        HTLog.debug(String.format("isSelected:%b", isSelected));
        this.view.showIrisSlider(isSelected);
    }
    @Override
    public void onPresetToggle(boolean isSelected) {
        HTLog.debug(String.format("isSelected:%b", isSelected));
        this.view.showPreset(isSelected);
    }
    @Override
    public void onSmartFocusClick() {
        HTLog.debug();
        if (false == LiveNiHelper.g_liveNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        // The selected page index is passed as the channel argument for every PTZ command in this
        // class.
        LiveNiHelper.g_liveNiHelper.reqSmartFocusControl(this.presenterModel.getSelectedPageIndex(), NiCommon.NI_SMART_FOCUS_COMMAND_START);
    }
    @Override
    public void onJoystick(int direction) {
        HTLog.debug("direction:" + direction);
        if (false == LiveNiHelper.g_liveNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        // The direction from the joystick is passed through unchanged, at the default speed.
        LiveNiHelper.g_liveNiHelper.reqPtControl(this.presenterModel.getSelectedPageIndex(), direction, NiCommon.NI_PTZFI_SPEED_DEF);
    }
    @Override
    public void onPreset(int position) {
        HTLog.debug("position:" + position);
        if (false == LiveNiHelper.g_liveNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        // Picker positions start at 0 while preset numbers sent start at 1; tapping the first item
        // (position 0) sends preset 1.
        LiveNiHelper.g_liveNiHelper.reqPresetControl(this.presenterModel.getSelectedPageIndex(), NiCommon.NI_PRESET_COMMAND_START, position+1);
    }
    @Override
    public void onZoomSlider(int progress) {
        HTLog.debug("value:" + progress);
        if (false == LiveNiHelper.g_liveNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        // Only the sign of the offset from Slider.VAL_CENTER matters; its size is ignored and the
        // speed is the default. Above center sends WIDE, exactly center sends STOP, and below
        // center sends TELE.
        if ((progress-Slider.VAL_CENTER) > 0) {
            HTLog.debug("WIDE");
            LiveNiHelper.g_liveNiHelper.reqZoomControl(this.presenterModel.getSelectedPageIndex(), NiCommon.NI_ZOOM_COMMAND_WIDE, NiCommon.NI_PTZFI_SPEED_DEF);
        }
        else if ((progress-Slider.VAL_CENTER) == 0) {
            HTLog.debug("STOP");
            LiveNiHelper.g_liveNiHelper.reqZoomControl(this.presenterModel.getSelectedPageIndex(), NiCommon.NI_ZOOM_COMMAND_STOP, NiCommon.NI_PTZFI_SPEED_DEF);
        }
        else { /* (progress-8) < 0 */
            HTLog.debug("TELE");
            LiveNiHelper.g_liveNiHelper.reqZoomControl(this.presenterModel.getSelectedPageIndex(), NiCommon.NI_ZOOM_COMMAND_TELE, NiCommon.NI_PTZFI_SPEED_DEF);
        }
    }
    @Override
    public void onFocusSlider(int progress) {
        HTLog.debug("value:" + progress);
        if (false == LiveNiHelper.g_liveNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        // The same sign-of-offset mapping as zoom: above center means FAR, center means STOP, and
        // below center means NEAR.
        if ((progress-Slider.VAL_CENTER) > 0) {
            HTLog.debug("FAR");
            LiveNiHelper.g_liveNiHelper.reqFocusControl(this.presenterModel.getSelectedPageIndex(), NiCommon.NI_FOCUS_COMMAND_FAR, NiCommon.NI_PTZFI_SPEED_DEF);
        }
        else if ((progress-Slider.VAL_CENTER) == 0) {
            HTLog.debug("STOP");
            LiveNiHelper.g_liveNiHelper.reqFocusControl(this.presenterModel.getSelectedPageIndex(), NiCommon.NI_FOCUS_COMMAND_STOP, NiCommon.NI_PTZFI_SPEED_DEF);
        }
        else { /* (progress-8) < 0 */
            HTLog.debug("NEAR");
            LiveNiHelper.g_liveNiHelper.reqFocusControl(this.presenterModel.getSelectedPageIndex(), NiCommon.NI_FOCUS_COMMAND_NEAR, NiCommon.NI_PTZFI_SPEED_DEF);
        }
    }
    @Override
    public void onIrisSlider(int progress) {
        HTLog.debug("value:" + progress);
        if (false == LiveNiHelper.g_liveNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        // The same mapping again: above center means OPEN, center means STOP, and below center
        // means CLOSE.
        if ((progress-Slider.VAL_CENTER) > 0) {
            HTLog.debug("OPEN");
            LiveNiHelper.g_liveNiHelper.reqIrisControl(this.presenterModel.getSelectedPageIndex(), NiCommon.NI_IRIS_COMMAND_OPEN, NiCommon.NI_PTZFI_SPEED_DEF);
        }
        else if ((progress-Slider.VAL_CENTER) == 0) {
            HTLog.debug("STOP");
            LiveNiHelper.g_liveNiHelper.reqIrisControl(this.presenterModel.getSelectedPageIndex(), NiCommon.NI_IRIS_COMMAND_STOP, NiCommon.NI_PTZFI_SPEED_DEF);
        }
        else { /* (progress-8) < 0 */
            HTLog.debug("CLOSE");
            LiveNiHelper.g_liveNiHelper.reqIrisControl(this.presenterModel.getSelectedPageIndex(), NiCommon.NI_IRIS_COMMAND_CLOSE, NiCommon.NI_PTZFI_SPEED_DEF);
        }
    }

    // start OnClickListener
    @Override
    public void onClick(DialogInterface dialog, int which) {
        HTLog.debug("which:" + which);
        // Only the reconnect alert is handled; clicks from any other alert, identified by the
        // view's current alert param, are ignored.
        if (ALERT_REQ_ID_CONNECTION_TRY_AGAIN == this.view.getAlertDialogParam().getRequestId()) {
            this.onClickForConnectionTryAgain(which);
        }
    }
    // For connection try again.
    private void onClickForConnectionTryAgain(int which) {
        // Cancel drops the device and leaves the screen without a stream; OK runs the full restart
        // again.
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            LiveNiHelper.g_liveNiHelper.deleteDevice();
        }
        else if (DialogInterface.BUTTON_POSITIVE == which) {
            this.restart();
        }
    }
    // end OnClickListener

    // Start LiveNiHelperListener
    @Override
    public void onTimeout() {
        HTLog.debug();
        // A timeout only hides the loading dialog; it starts no retry and shows no alert.
        this.view.hideLoadingDialog();
    }
    @Override
    public void cbLoginResult(int requestId, boolean success, NiDeviceLoginResult niDeviceLoginResult) {
        HTLog.debug();
        if (success) {
            // The result object is read only when success is true.
            if (niDeviceLoginResult.m_loginResult == PktLogin.API_LOGIN_OK) {
                LiveNiHelper.g_liveNiHelper.reqDeviceInfo();
            }
            else {
                this.view.hideLoadingDialog();
                LiveNiHelper.g_liveNiHelper.deleteDevice();
                this.showAlertForConnectionTryAgain();
            }
        }
        else {
            this.view.hideLoadingDialog();
            LiveNiHelper.g_liveNiHelper.deleteDevice();
            this.showAlertForConnectionTryAgain();
        }
    }
    private void showAlertForConnectionTryAgain() {
        AlertDialogParam param = new AlertDialogParam();
        param.setRequestId(ALERT_REQ_ID_CONNECTION_TRY_AGAIN);
        param.setTitle(activity.getResources().getString(R.string.popup_alert_title_Live));
        param.setMessage(activity.getResources().getString(R.string.popup_alert_msg_FAIL_CONNECTION_TRY_AGAIN));
        param.setPositiveText(activity.getResources().getString(R.string.popup_common_OK));
        param.setNegativeText(activity.getResources().getString(R.string.popup_common_CANCEL));
        // The positive and negative buttons are routed back through onClick with this request id.
        this.view.showAlertDialog(param);
    }
    @Override
    public void cbDeviceInfoResult(int requestId, boolean success, NiDeviceDeviceInfoResult niDeviceDeviceInfoResult) {
        HTLog.debug();
        if (success) {
            this.presenterModel.updateWithNiDeviceDeviceInfoResult(niDeviceDeviceInfoResult);
            this.refreshPage();
            this.presenterModel.setHideLoadingOnFrameResponse(true);
            this.presenterModel.setHasNewCamTitle(true);
            LiveNiHelper.g_liveNiHelper.reqCamStatus();
            LiveNiHelper.g_liveNiHelper.reqLiveStart(this.presenterModel.getNiDeviceReqMedias());
        }
        else {
            this.view.hideLoadingDialog();
            LiveNiHelper.g_liveNiHelper.deleteDevice();
            this.showAlertForConnectionTryAgain();
        }
    }
    @Override
    public void cbCamStatusResult(int requestId, boolean success, NiDeviceCamStatusResult niDeviceCamStatusResult) {
        HTLog.debug();
        if (success) {
            if (this.presenterModel.getHasNewCamTitle()) {
                this.presenterModel.setHasNewCamTitle(false);
                this.displayViewerTitle();
            }
            if (this.presenterModel.isAllEmptyPage(niDeviceCamStatusResult)) {
                this.view.hideLoadingDialog();
            }
        }
    }
    @Override
    public void cbLiveMediaFrame(int requestId, boolean success, NiMediaFrame niMediaFrame) {
        // media type 1: video, 2: audio
        if (niMediaFrame.m_mediaType == NiCommon.API_MEDIA_VIDEO) {
            this.cbLiveVideoFrame(requestId, success, niMediaFrame);
        }
        else if (niMediaFrame.m_mediaType == NiCommon.API_MEDIA_AUDIO) {
            this.cbLiveAudioFrame(requestId, success, niMediaFrame);
        }
    }
    /**
     * Frames with a sequence id below the helper's current live id are logged but still processed.
     * Frames for channels the model does not accept are dropped before decoding.
     */
    private void cbLiveVideoFrame(int requestId, boolean success, NiMediaFrame niMediaFrame) {
        if (success) {
            int lastSeqIdForLive = LiveNiHelper.g_liveNiHelper.getSeqIdForLive();
            if (niMediaFrame.m_seqId < lastSeqIdForLive) {
                HTLog.debug(String.format("old data"));
            }
            if (false == this.presenterModel.isValidDeviceChannel(niMediaFrame.m_deviceChannel)) {
                HTLog.debug("isValidDeviceChannel");
                return;
            }
            // The decoder channel is set to the device channel so that the decoded frame comes
            // back carrying the same channel for viewer mapping. YUV420P output is requested.
            niMediaFrame.m_decoderChannel = niMediaFrame.m_deviceChannel;
            niMediaFrame.m_video_decodePixFmt = NiCommon.NI_VIDEO_DECODE_PIX_FMT_YUV420P;
            // The decoded result returns asynchronously through cbMvdMediaFrame.
            LiveNiHelper.g_liveNiHelper.reqMvdPushNiMediaFrame(niMediaFrame);
        }
    }
    private void cbLiveAudioFrame(int requestId, boolean success, NiMediaFrame niMediaFrame) {
    }
    @Override
    public void cbMvdMediaFrame(int requestId, boolean success, NiMediaFrame niMediaFrame) {
        if (success) {
            int lastSeqIdForLive = LiveNiHelper.g_liveNiHelper.getSeqIdForLive();
            if (niMediaFrame.m_seqId < lastSeqIdForLive) {
                HTLog.debug(String.format("old data"));
            }
            if (false == this.presenterModel.isValidDeviceChannel(niMediaFrame.m_deviceChannel)) {
                HTLog.debug("isValidDeviceChannel");
                return;
            }
            this.view.drawNiMediaFrame(this.presenterModel.deviceChannelIndexToViewerIndex(niMediaFrame.m_deviceChannel), niMediaFrame);
            if (this.presenterModel.isHideLoadingOnFrameResponse()) {
                this.presenterModel.setHideLoadingOnFrameResponse(false);
                this.view.hideLoadingDialog();
            }
        }
    }
    // end LiveNiHelperListener
    @Override
    public void onEditClick() {
        HTLog.debug("Single playback onLiveClick: ");
    }

    @Override
    public void onLiveClick() {
        HTLog.debug("Single playback onLiveClick: ");
        // Each of the four device-function choices is blocked by the Wi-Fi-only alert when Util
        // reports that mode should stop it.
        if(Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
            return;
        }
        startMultiLive();
    }

    @Override
    public void onPlaybackClick() {
        HTLog.debug("Single playback onPlaybackClick: ");
        if(Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
            return;
        }
        startMultiPlayback();
    }

    @Override
    public void onTimeSearchClick() {
        HTLog.debug("Single playback onTimeSearchClick: ");
        if(Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
            return;
        }
        startTimeSearch();
    }

    @Override
    public void onEventSearchClick() {
        HTLog.debug("Single playback onEventSearchClick:: ");
        if(Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
            return;
        }
        startEventSearch();
    }

    /**
     * The Wi-Fi-only alert offers just an OK button.
     */
    private void showAlertDialog() {
        String title = this.activity.getResources().getString(R.string.popup_alert_title_WiFi_Only_Mode);
        String message = this.activity.getResources().getString(R.string.popup_alert_msg_turn_on_WiFi);
        String positiveText = this.activity.getResources().getString(R.string.popup_common_OK);
        String negativeText = "";
        this.view.showDeviceFunctionAlertDialog(title, message, positiveText, negativeText);
    }

    private void startMultiLive() {
        int deviceModelId = presenterModel.getBundleDeviceModelId();

        // Opens the multi-live screen for the same device model id; the device list is passed as
        // the go-home target.
        Intent i = MultiLivePresenterModel.getIntent(activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceModelId);
        this.activity.startActivity(i);
        // Each navigation helper dismisses the device function dialog after starting the new
        // screen.
        this.view.hideAlertDialog();
    }
    private void startMultiPlayback() {
        int deviceModelId = presenterModel.getBundleDeviceModelId();

        // Opens multi-playback for the same device, with the device list as the go-home target.
        Intent i = MultiPlaybackPresenterModel.getIntent(activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceModelId, 0, "", "", false);
        this.activity.startActivity(i);
        this.view.hideAlertDialog();
    }

    private void startTimeSearch() {
        Intent intent = new Intent(this.activity, TimeSearchActivity.class);
        // The search screen receives the device model id under this extra key.
        intent.putExtra("keyDeviceModelId", presenterModel.getBundleDeviceModelId());
        this.activity.startActivity(intent);
        this.view.hideAlertDialog();
    }

    private void startEventSearch() {
        Intent intent = new Intent(this.activity, EventSearchActivity.class);
        intent.putExtra("keyDeviceModelId", presenterModel.getBundleDeviceModelId());
        this.activity.startActivity(intent);
        this.view.hideAlertDialog();
    }

    // override for Preset click.
    @Override
    public void onPickerItemClick(int position, int which) {
        // Preset picker taps reuse onPreset, so the canRequest check and the +1 numbering apply;
        // which is ignored.
        this.onPreset(position);
    }

    /**
     * The handler for the first visit. On resume it attaches the listener, blanks the viewer and
     * takes the device info already cached in the helper instead of logging in, then requests cam
     * status and live start. On pause it stops live but keeps the device.
     */
    private class SlaveStartActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
            LiveNiHelper.g_liveNiHelper.setListener(PtzPresenter.this);
            PtzPresenter.this.refreshPage();
            PtzPresenter.this.refreshViewer(true);
            PtzPresenter.this.view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
            NiDeviceDeviceInfoResult niDeviceDeviceInfoResult = LiveNiHelper.g_liveNiHelper.getNiDeviceDeviceInfoResult();
            PtzPresenter.this.presenterModel.updateWithNiDeviceDeviceInfoResult(niDeviceDeviceInfoResult);
            PtzPresenter.this.refreshPage();
            PtzPresenter.this.presenterModel.setHideLoadingOnFrameResponse(true);
            PtzPresenter.this.presenterModel.setHasNewCamTitle(true);
            LiveNiHelper.g_liveNiHelper.reqCamStatus();
            LiveNiHelper.g_liveNiHelper.reqLiveStart(PtzPresenter.this.presenterModel.getNiDeviceReqMedias());
        }
        @Override
        public void onPause() {
            HTLog.debug();
            LiveNiHelper.g_liveNiHelper.setListener(null);
            LiveNiHelper.g_liveNiHelper.reqLiveStop();
        }
    }
    /**
     * After back or finish: pause stops live and keeps the device for the returning screen, and
     * resume does nothing.
     */
    private class SlaveFinishActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
        }
        @Override
        public void onPause() {
            HTLog.debug();
            LiveNiHelper.g_liveNiHelper.setListener(null);
            LiveNiHelper.g_liveNiHelper.reqLiveStop();
        }
    }
    /**
     * After a Home press: resume runs a full login restart and pause deletes the device.
     */
    private class HomeActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
            PtzPresenter.this.executeBasicResume();
        }
        @Override
        public void onPause() {
            HTLog.debug();
            PtzPresenter.this.executeBasicPause();
        }
    }
    /**
     * Pause deletes the device; resume does nothing.
     */
    private class GoHomeFinishActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
        }
        @Override
        public void onPause() {
            HTLog.debug();
            PtzPresenter.this.executeBasicPause();
        }
    }
    /**
     * Restarts live on the existing device with the info already in the model, without refreshing
     * the device info. On pause it stops live but keeps the device.
     */
    private class NextActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
            LiveNiHelper.g_liveNiHelper.setListener(PtzPresenter.this);
            PtzPresenter.this.refreshPage();
            PtzPresenter.this.refreshViewer(true);
            PtzPresenter.this.view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
            PtzPresenter.this.presenterModel.setHideLoadingOnFrameResponse(true);
            PtzPresenter.this.presenterModel.setHasNewCamTitle(true);
            LiveNiHelper.g_liveNiHelper.reqCamStatus();
            LiveNiHelper.g_liveNiHelper.reqLiveStart(PtzPresenter.this.presenterModel.getNiDeviceReqMedias());
        }
        @Override
        public void onPause() {
            HTLog.debug();
            LiveNiHelper.g_liveNiHelper.setListener(null);
            LiveNiHelper.g_liveNiHelper.reqLiveStop();
        }
    }
    /**
     * Redraws every viewer's title and replaces its image with the no-image placeholder.
     */
    private void refreshViewer(boolean refreshForStartFinish) {
        this.displayViewerTitle();
        this.displayViewerNoImage();
    }
    private void displayViewerTitle() {
        for (int index = 0; index < this.presenterModel.getViewerCount(); index++) {
            // Titles come from the model using the helper's latest cam status.
            this.view.displayViewerTitle(index, this.presenterModel.getViewerTitle(index, LiveNiHelper.g_liveNiHelper.getNiDeviceCamStatusResult()));
        }
    }
    private void displayViewerNoImage() {
        for (int index = 0; index < this.presenterModel.getViewerCount(); index++) {
            this.view.drawNoImage(index);
        }
    }
}
