/*
 * Runs a single-viewer dewarp screen for one live camera. It creates a native dewarper from the
 * view type and camera position in the launching intent. It then uses the shared LiveNiHelper for
 * the connect sequence: login, device info, cam status and live start. Each decoded frame passes
 * through the dewarper before it is drawn. onResume and onPause are dispatched through a map of
 * ActivityAction objects, keyed by the action type held in the presenter model, so the same
 * lifecycle call does different work after launch, after returning from Home, or while finishing.
 * The helper listener is set to this presenter on resume and cleared on pause, which is how the
 * presenter attaches to and detaches from device callbacks.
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
import com.sylelin.mobilehtsdk.NativeInterface.Ni;
import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.LiveNiHelper;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.Video.DewarpInterface;
import com.sylelin.tma.activity.presenter.PresenterModel.ActivityAction;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.DewarpPresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiLivePresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiPlaybackPresenterModel;
import com.sylelin.tma.activity.view.search.EventSearchActivity;
import com.sylelin.tma.activity.view.search.TimeSearchActivity;

import java.util.HashMap;

/**
 * Implements both the view-facing presenter contract and the helper listener, so one object
 * receives UI events and device callbacks and shares the model between them.
 */
public class DewarpPresenter implements DewarpInterface.Presenter,
                                                LiveNiHelper.LiveNiHelperListener {

    /**
     * Stored in the AlertDialogParam so onClick can tell the connection-retry alert apart from any
     * other dialog the view shows.
     */
    private static final int ALERT_REQ_ID_CONNECTION_TRY_AGAIN = 1;

    private Activity activity = null;
    private DewarpInterface.View view = null;
    private DewarpPresenterModel presenterModel = null;
    private HashMap<Integer, ActivityAction> actionHashMap = null;

    /**
     * Stays -1 until onCreate creates a dewarper; if the intent has no extras it remains -1, and
     * the gesture, mode and onDestroy calls pass -1 as is.
     */
    private     int                 dewarperId = -1;

    /**
     * The view is cast to Activity, so the view implementation must be an Activity or this throws
     * ClassCastException. The model is built for one viewer. onResume and onPause look up the
     * model's current action type in this map, so every type the model can hold must be registered
     * here, or get() returns null and the call throws NullPointerException.
     */
    public DewarpPresenter(DewarpInterface.View view) {
        HTLog.debug();
        this.activity = (Activity) view;
        this.view = view;
        this.presenterModel = new DewarpPresenterModel(AppDataModel.VAL_VIEWER_COUNT_1);
        actionHashMap = new HashMap<>();
        actionHashMap.put(ActivityAction.TYPE_SLAVE_START, new SlaveStartActivityAction());
        actionHashMap.put(ActivityAction.TYPE_SLAVE_FINISH, new SlaveFinishActivityAction());
        actionHashMap.put(ActivityAction.TYPE_GO_HOME_FINISH, new GoHomeFinishActivityAction());
        actionHashMap.put(ActivityAction.TYPE_HOME, new HomeActivityAction());
        actionHashMap.put(ActivityAction.TYPE_NEXT, new NextActivityAction());
    }

    @Override
    public void onCreate() {
        HTLog.debug();
        // Starting as TYPE_SLAVE_START makes the first onResume reuse the device info already held
        // by the shared helper instead of logging in again.
        Bundle bundle = this.activity.getIntent().getExtras();
        if (bundle != null) {
            this.presenterModel.updateInputBundle(bundle);
            this.presenterModel.setActivityAction(ActivityAction.TYPE_SLAVE_START);

            // View type and camera position are read from the bundle that was just loaded, so this
            // call must come after updateInputBundle.
            dewarperId = Ni.getInstance().NiCreateDewarper(presenterModel.getDewarpVT(), presenterModel.getDewarpCP());
        }
        else { // error case
            // No action type is set on this path, so whatever default the model holds decides what
            // the next onResume does.
            HTLog.debug("bundle: null");
            return;
        }
    }

    @Override
    public void onResume() {
        HTLog.debug();
        HTLog.testPoint(-2, "getActivityAction:" + this.presenterModel.getActivityAction());
        // Example: onUserLeaveHint sets TYPE_HOME, so the next onPause runs
        // HomeActivityAction.onPause, which deletes the device, and the later onResume runs a full
        // restart with a fresh login.
        int activityAction = this.presenterModel.getActivityAction();
        this.actionHashMap.get(activityAction).onResume();

    }

    @Override
    public void onPause() {
        HTLog.debug();
        HTLog.testPoint(-2, "getActivityAction:" + this.presenterModel.getActivityAction());
        int activityAction = this.presenterModel.getActivityAction();
        this.actionHashMap.get(activityAction).onPause();
    }

    @Override
    public void onDestroy() {
        HTLog.debug();

        // Releases the native dewarper created in onCreate; the id must not be used after this.
        Ni.getInstance().NiDeleteDewarper(dewarperId);
    }

    @Override
    public void onBackButtonClick() {
        executeFinish();
    }

    @Override
    public void onUserLeaveHint() {
        // Android calls this before onPause when the user leaves by Home. Marking TYPE_HOME makes
        // that pause tear the device down and the return trip reconnect from scratch.
        HTLog.debug();
        this.presenterModel.setActivityAction(ActivityAction.TYPE_HOME);
    }
    private void executeFinish() {
        // Setting TYPE_SLAVE_FINISH before finish() makes the following onPause only stop live
        // streaming and clear the listener, without deleting the device held by the shared helper.
        this.presenterModel.setActivityAction(ActivityAction.TYPE_SLAVE_FINISH);
        Intent resultIntent = this.presenterModel.getResultIntent();
        this.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.activity.finish(); // -> onStop()
    }

    private void executeFinishForGoHome() {
        // With GO_HOME_FINISH set, the pause that follows startActivity deletes the device,
        // because the user is leaving the device screens.
        this.presenterModel.setActivityAction(ActivityAction.TYPE_GO_HOME_FINISH);
        Intent intent = this.presenterModel.getGoHomeIntent(this.activity);
        this.activity.startActivity(intent);
    }

    private void executeBasicResume() {
        // The listener is attached before restart() so the login and device-info callbacks it
        // triggers reach this presenter.
        LiveNiHelper.g_liveNiHelper.setListener(this);
        restart();
    }
    private void executeBasicPause() {
        // The listener is cleared first so no callbacks reach this presenter while the device is
        // being deleted.
        LiveNiHelper.g_liveNiHelper.setListener(null);
        LiveNiHelper.g_liveNiHelper.deleteDevice();
    }


    /**
     * Runs the full connect sequence. Viewers are reset to titles and no-image, the loading dialog
     * is shown with the default timeout, the device is deleted and created again, and login is
     * requested. The chain continues in cbLoginResult (reqDeviceInfo) and cbDeviceInfoResult
     * (reqCamStatus, reqLiveStart). Used on resume after Home and by the OK button of the retry
     * alert.
     */
    private void restart() {
        refreshPage();
        refreshViewer(true);
        this.view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
        LiveNiHelper.g_liveNiHelper.deleteDevice();
        LiveNiHelper.g_liveNiHelper.createDevice(this.presenterModel.getBundleDeviceModelId());
        LiveNiHelper.g_liveNiHelper.reqLogin();
    }

    private void refreshViewer(boolean resetToNoImage) {
        // Redraws every viewer's title and then its no-image placeholder.
        displayViewerTitle();
        displayViewerNoImage();
    }

    private void displayViewerTitle() {
        // Titles come from the helper's latest cam status result, so before the first
        // cbCamStatusResult they show whatever status the helper already held. The model here was
        // built with VAL_VIEWER_COUNT_1.
        for(int i = 0; i < this.presenterModel.getViewerCount(); i++) {
            this.view.displayViewerTitle(i, this.presenterModel.getViewerTitle(i, LiveNiHelper.g_liveNiHelper.getNiDeviceCamStatusResult()));
        }
    }


    private void displayViewerNoImage() {
        for(int i = 0; i < this.presenterModel.getViewerCount(); i++) {
            this.view.drawNoImage(i);
        }
    }

    //----------------------------------------------------------------------------------------------
    //LEFT, RIGHT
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
        this.view.showDeviceFunctionDialog();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onScale(float scale, long PTS) {
        // Gestures go straight to the native dewarper identified by dewarperId, with the timestamp
        // passed along; the presenter keeps no zoom or pan state of its own.
        Ni.getInstance().NiDewarperAddZoomByScaleFactor(dewarperId, scale, PTS);
    }

    @Override
    public void onScroll(float horizontal, float vertical, long PTS) {
        Ni.getInstance().NiDewarperAddPanTilt(dewarperId, horizontal, vertical, PTS);
    }

    @Override
    public void onPanomorphCeilingClick() {
        HTLog.debug();
        // Each mode button follows the same steps. The model takes the dewarp type, then its view
        // type and camera position are read back and pushed to the dewarper. Sub-views 1 to 4 are
        // then reset to default positions: both panomorph modes use the Peri reset, while both
        // quad modes and global PTZ use the Quad reset.
        presenterModel.setDewarpType(AppDataModel.TYPE_DEWARP_PANOMORPH_CEILING);
        Ni.getInstance().NiDewarperSetViewType(dewarperId, presenterModel.getDewarpVT());
        Ni.getInstance().NiDewarperSetCameraPosition(dewarperId, presenterModel.getDewarpCP());
        Ni.getInstance().NiDewarperSetDefPositionForPeri(dewarperId, 1L);
        Ni.getInstance().NiDewarperSetDefPositionForPeri(dewarperId, 2L);
        Ni.getInstance().NiDewarperSetDefPositionForPeri(dewarperId, 3L);
        Ni.getInstance().NiDewarperSetDefPositionForPeri(dewarperId, 4L);
    }
    @Override
    public void onPanomorphWallClick() {
        HTLog.debug();
        presenterModel.setDewarpType(AppDataModel.TYPE_DEWARP_PANOMORPH_WALL);
        Ni.getInstance().NiDewarperSetViewType(dewarperId, presenterModel.getDewarpVT());
        Ni.getInstance().NiDewarperSetCameraPosition(dewarperId, presenterModel.getDewarpCP());
        Ni.getInstance().NiDewarperSetDefPositionForPeri(dewarperId, 1L);
        Ni.getInstance().NiDewarperSetDefPositionForPeri(dewarperId, 2L);
        Ni.getInstance().NiDewarperSetDefPositionForPeri(dewarperId, 3L);
        Ni.getInstance().NiDewarperSetDefPositionForPeri(dewarperId, 4L);
    }
    @Override
    public void onQuadCeilingClick() {
        HTLog.debug();
        presenterModel.setDewarpType(AppDataModel.TYPE_DEWARP_QUAD_CEILING);
        Ni.getInstance().NiDewarperSetViewType(dewarperId, presenterModel.getDewarpVT());
        Ni.getInstance().NiDewarperSetCameraPosition(dewarperId, presenterModel.getDewarpCP());
        Ni.getInstance().NiDewarperSetDefPositionForQuad(dewarperId, 1L);
        Ni.getInstance().NiDewarperSetDefPositionForQuad(dewarperId, 2L);
        Ni.getInstance().NiDewarperSetDefPositionForQuad(dewarperId, 3L);
        Ni.getInstance().NiDewarperSetDefPositionForQuad(dewarperId, 4L);
    }
    @Override
    public void onQuadWallClick() {
        HTLog.debug();
        presenterModel.setDewarpType(AppDataModel.TYPE_DEWARP_QUAD_WALL);
        Ni.getInstance().NiDewarperSetViewType(dewarperId, presenterModel.getDewarpVT());
        Ni.getInstance().NiDewarperSetCameraPosition(dewarperId, presenterModel.getDewarpCP());
        Ni.getInstance().NiDewarperSetDefPositionForQuad(dewarperId, 1L);
        Ni.getInstance().NiDewarperSetDefPositionForQuad(dewarperId, 2L);
        Ni.getInstance().NiDewarperSetDefPositionForQuad(dewarperId, 3L);
        Ni.getInstance().NiDewarperSetDefPositionForQuad(dewarperId, 4L);
    }
    @Override
    public void onGlobalPtzClick() {
        HTLog.debug();
        presenterModel.setDewarpType(AppDataModel.TYPE_DEWARP_GLOBAL_PTZ);
        Ni.getInstance().NiDewarperSetViewType(dewarperId, presenterModel.getDewarpVT());
        Ni.getInstance().NiDewarperSetCameraPosition(dewarperId, presenterModel.getDewarpCP());
        Ni.getInstance().NiDewarperSetDefPositionForQuad(dewarperId, 1L);
        Ni.getInstance().NiDewarperSetDefPositionForQuad(dewarperId, 2L);
        Ni.getInstance().NiDewarperSetDefPositionForQuad(dewarperId, 3L);
        Ni.getInstance().NiDewarperSetDefPositionForQuad(dewarperId, 4L);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        HTLog.debug("which:" + whichButton);

        // Only the retry alert is handled. Which dialog was clicked is decided by the view's
        // current AlertDialogParam, so clicks on other dialogs are ignored here.
        if (this.view.getAlertDialogParam().getRequestId() == ALERT_REQ_ID_CONNECTION_TRY_AGAIN) {
            onClickForConnectionTryAgain(whichButton);
        }
    }

    private void onClickForConnectionTryAgain(int whichButton) {
        // Cancel leaves the screen with no device and no loading dialog. OK repeats the whole
        // restart, including a new login.
        if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            LiveNiHelper.g_liveNiHelper.deleteDevice();
        } else if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            restart();
        }
    }

    @Override
    public void onTimeout() {
        HTLog.debug();
        // A loading timeout only hides the dialog; no request is cancelled here.
        this.view.hideLoadingDialog();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void cbLoginResult(int reqID, boolean success, NiDeviceLoginResult ptr) {
        HTLog.debug();

        // A failed request and a login answer other than API_LOGIN_OK are handled the same way:
        // hide loading, drop the device, offer a retry.
        if (success) {
            if (ptr.m_loginResult == PktLogin.API_LOGIN_OK) {
                LiveNiHelper.g_liveNiHelper.reqDeviceInfo();
            } else {
                this.view.hideLoadingDialog();
                LiveNiHelper.g_liveNiHelper.deleteDevice();
                showAlertForConnectionTryAgain();
            }
        } else {
            this.view.hideLoadingDialog();
            LiveNiHelper.g_liveNiHelper.deleteDevice();
            showAlertForConnectionTryAgain();
        }
    }

    private void showAlertForConnectionTryAgain() {
        AlertDialogParam param = new AlertDialogParam();

        // The request id links this dialog back to onClick. The positive and negative texts pair
        // with the BUTTON_POSITIVE and BUTTON_NEGATIVE branches in onClickForConnectionTryAgain.
        param.setRequestId(ALERT_REQ_ID_CONNECTION_TRY_AGAIN);
        param.setTitle(this.activity.getResources().getString(R.string.popup_alert_title_Live));
        param.setMessage(this.activity.getResources().getString(R.string.popup_alert_msg_FAIL_CONNECTION_TRY_AGAIN));
        param.setPositiveText(this.activity.getResources().getString(R.string.popup_common_OK));
        param.setNegativeText(this.activity.getResources().getString(R.string.popup_common_CANCEL));


        this.view.showAlertDialog(param);
    }

    @Override
    public void cbDeviceInfoResult(int reqID, boolean success, NiDeviceDeviceInfoResult ptr) {
        HTLog.debug();

        if (success) {
            // The media requested by reqLiveStart below are taken from the device info stored
            // here, so this update must come first.
            this.presenterModel.updateWithNiDeviceDeviceInfoResult(ptr);
            refreshPage();
            // Both flags are set before the requests. The first drawn frame then closes the
            // loading dialog, and the next cam status callback redraws titles once.
            this.presenterModel.setHideLoadingOnFrameResponse(true);
            this.presenterModel.setHasNewCamTitle(true);
            LiveNiHelper.g_liveNiHelper.reqCamStatus();
            LiveNiHelper.g_liveNiHelper.reqLiveStart( this.presenterModel.getNiDeviceReqMedias() );
        }
        else {
            this.view.hideLoadingDialog();
            LiveNiHelper.g_liveNiHelper.deleteDevice();
            showAlertForConnectionTryAgain();
        }
    }

    @Override
    public void cbCamStatusResult(int reqID, boolean success, NiDeviceCamStatusResult ptr) {
        HTLog.debug();

        if (success) {
            // The flag is consumed, so titles are redrawn once per start and not on every status
            // callback.
            if (this.presenterModel.getHasNewCamTitle()) {
                this.presenterModel.setHasNewCamTitle(false);
                displayViewerTitle();
            }
            // When the model reports only empty pages, loading is hidden here instead of waiting
            // on the first-frame flag in cbMvdMediaFrame.
            if (this.presenterModel.isAllEmptyPage(ptr)) {
                this.view.hideLoadingDialog();
            }
        }
    }

    @Override
    public void cbLiveMediaFrame(int reqID, boolean success, NiMediaFrame frame) {

        // 1: video, 2: audio
        if (frame.m_mediaType == NiCommon.API_MEDIA_VIDEO) {
            cbLiveVideoFrame(reqID, success, frame);
        }
        else if (frame.m_mediaType == NiCommon.API_MEDIA_AUDIO) {
            cbLiveAudioFrame(reqID, success, frame);
        }
    }

    private void refreshPage() {
    }

    private void cbLiveVideoFrame(int reqID, boolean success, NiMediaFrame frame) {

        if (success) {
            // A frame older than the helper's current live sequence id is only logged and still
            // continues down this path.
            int currentReqId = LiveNiHelper.g_liveNiHelper.getSeqIdForLive();
            if (frame.m_seqId < currentReqId) {
                HTLog.debug(String.format("old data"));
            }
            // Frames for device channels the model does not accept are dropped before decoding.
            if (!this.presenterModel.isValidDeviceChannel(frame.m_deviceChannel)) {
                HTLog.debug("isValidDeviceChannel");
                return;
            }
            // The decoder channel is set equal to the device channel and the pixel format to
            // YUV420P before the frame is pushed to the helper's decoder.
            frame.m_decoderChannel = frame.m_deviceChannel;
            frame.m_video_decodePixFmt = NiCommon.NI_VIDEO_DECODE_PIX_FMT_YUV420P;
            LiveNiHelper.g_liveNiHelper.reqMvdPushNiMediaFrame( frame );
        }
    }
    private void cbLiveAudioFrame(int reqID, boolean success, NiMediaFrame frame) {
    }

    @Override
    public void cbMvdMediaFrame(int reqID, boolean success, NiMediaFrame frame) {
        if (success) {
            int currentReqId = LiveNiHelper.g_liveNiHelper.getSeqIdForLive();
            if (frame.m_seqId < currentReqId) {
                HTLog.debug(String.format("old data"));
            }
            if (!this.presenterModel.isValidDeviceChannel(frame.m_deviceChannel)) {
                HTLog.debug("isValidDeviceChannel");
                return;
            }

            // The frame is dewarped first and then drawn in the viewer that the model maps from
            // its device channel.
            Ni.getInstance().NiDewarperDewarping(dewarperId, frame);
            this.view.drawNiMediaFrame(this.presenterModel.deviceChannelIndexToViewerIndex(frame.m_deviceChannel), frame);

            // The first frame drawn after a start hides loading; clearing the flag makes later
            // frames skip this.
            if (this.presenterModel.isHideLoadingOnFrameResponse()) {
                this.presenterModel.setHideLoadingOnFrameResponse(false);
                this.view.hideLoadingDialog();
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onEditClick() {
        HTLog.debug("Single dewarp onLiveClick: ");
    }

    @Override
    public void onLiveClick() {
        HTLog.debug("Single dewarp onLiveClick: ");
        // Each navigation button checks the Wi-Fi-only rule first; when it applies, the alert is
        // shown instead of navigating.
        if(!Util.shouldShowWifiOnlyError(this.activity)) {
            this.startMultiLive();
        } else {
            showAlertDialog();
        }
    }

    @Override
    public void onPlaybackClick() {

        HTLog.debug("Single dewarp onPlaybackClick: ");
        if(!Util.shouldShowWifiOnlyError(this.activity)) {
            this.startMultiPlayback();
        } else {
            showAlertDialog();
        }
    }

    @Override
    public void onTimeSearchClick() {
        HTLog.debug("Single dewarp onTimeSearchClick: ");
        if(!Util.shouldShowWifiOnlyError(this.activity)) {
            this.startTimeSearch();
        } else {
            showAlertDialog();
        }
    }

    @Override
    public void onEventSearchClick() {
        HTLog.debug("Single dewarp onEventSearchClick:: ");
        if(!Util.shouldShowWifiOnlyError(this.activity)) {
            this.startEventSearch();
        } else {
            showAlertDialog();
        }
    }

    /**
     * Shared by the four navigation handlers when the Wi-Fi-only check blocks them.
     */
    private void showAlertDialog(){
        String title = this.activity.getResources().getString(R.string.popup_alert_title_WiFi_Only_Mode);
        String message = this.activity.getResources().getString(R.string.popup_alert_msg_turn_on_WiFi);
        String okStr = this.activity.getResources().getString(R.string.popup_common_OK);
        String cancelStr = "";
        this.view.showDeviceFunctionAlertDialog(title, message, okStr, cancelStr);
    }
    private void startMultiLive() {
        int deviceModelId = presenterModel.getBundleDeviceModelId();
        // Opens multi-live for the same device model id with the device list as go-home target,
        // then closes any alert left open.
        Intent intent = MultiLivePresenterModel.getIntent(this.activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceModelId);
        this.activity.startActivity(intent);
        this.view.hideAlertDialog();
    }

    private void startMultiPlayback() {
        int deviceModelId = presenterModel.getBundleDeviceModelId();
        // Same pattern as startMultiLive, for playback.
        Intent intent = MultiPlaybackPresenterModel.getIntent(this.activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceModelId, 0, "", "", false);
        this.activity.startActivity(intent);
        this.view.hideAlertDialog();
    }

    private void startTimeSearch() {
        Intent intent = new Intent(this.activity, TimeSearchActivity.class);
        // Both search screens receive the device model id under the "keyDeviceModelId" extra.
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

    //----------------------------------------------------------------------------------------------
    //Inner class
    private class HomeActivityAction implements ActivityAction {
        /**
         * Used after Home: resume reconnects from scratch through restart(), and pause clears the
         * listener and deletes the device.
         */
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

    private class NextActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            // Keeps the existing device and model data: no login or device info request, only cam
            // status and a new live start, with the loading and title flags set as in
            // cbDeviceInfoResult.
            HTLog.debug();

            LiveNiHelper.g_liveNiHelper.setListener(DewarpPresenter.this);
            refreshPage();
            refreshViewer(true);
            view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
            presenterModel.setHideLoadingOnFrameResponse(true);
            presenterModel.setHasNewCamTitle(true);
            LiveNiHelper.g_liveNiHelper.reqCamStatus();
            LiveNiHelper.g_liveNiHelper.reqLiveStart( presenterModel.getNiDeviceReqMedias());
        }
        @Override
        public void onPause() {
            HTLog.debug();

            // Live is stopped but the device is kept, so the matching resume can restart streaming
            // without logging in.
            LiveNiHelper.g_liveNiHelper.setListener(null);
            LiveNiHelper.g_liveNiHelper.reqLiveStop();
        }

    }

    private class SlaveStartActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            // First resume after launch. The model is updated from the device info the shared
            // helper already holds, so this screen skips login and device-info requests and goes
            // straight to cam status and live start.
            HTLog.debug();
            LiveNiHelper.g_liveNiHelper.setListener(DewarpPresenter.this);
            refreshPage();
            refreshViewer(true);
            view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
            NiDeviceDeviceInfoResult niDeviceDeviceInfoResult = LiveNiHelper.g_liveNiHelper.getNiDeviceDeviceInfoResult();
            presenterModel.updateWithNiDeviceDeviceInfoResult(niDeviceDeviceInfoResult);
            refreshPage();
            presenterModel.setHideLoadingOnFrameResponse(true);
            presenterModel.setHasNewCamTitle(true);
            LiveNiHelper.g_liveNiHelper.reqCamStatus();
            LiveNiHelper.g_liveNiHelper.reqLiveStart( presenterModel.getNiDeviceReqMedias());
        }
        @Override
        public void onPause() {
            HTLog.debug();
            // Pause stops live and detaches, leaving the device in the helper.
            LiveNiHelper.g_liveNiHelper.setListener(null);
            LiveNiHelper.g_liveNiHelper.reqLiveStop();
        }

    }
    private class SlaveFinishActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            // Nothing to do on resume, since the activity is finishing.
            HTLog.debug();
        }
        @Override
        public void onPause() {
            HTLog.debug();
            // Streaming stops, but the device stays in the shared helper for the activity that
            // receives the result.
            LiveNiHelper.g_liveNiHelper.setListener(null);
            LiveNiHelper.g_liveNiHelper.reqLiveStop();
        }

    }
    private class GoHomeFinishActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
        }
        @Override
        public void onPause() {
            HTLog.debug();
            // The device is deleted because the user is going back to the home screen.
            executeBasicPause();
        }

    }
}
