/*
 * Drives a single-camera live view: it turns the view's lifecycle, gesture and button events into
 * requests on the shared helper LiveNiHelper.g_liveNiHelper, and turns the helper's callbacks back
 * into drawing calls on the view. For a master session, resume runs the chain reqLogin,
 * cbLoginResult, reqDeviceInfo, cbDeviceInfoResult, then reqCamStatus and reqLiveStart; a slave
 * session skips login and reuses the device info the helper already holds. Live video frames are
 * tagged with a decoder channel and pixel format and pushed back through reqMvdPushNiMediaFrame,
 * and frames that arrive in cbMvdMediaFrame are drawn on the matching viewer. The action id stored
 * in the presenter model picks which ActivityAction handler runs on the next onResume and onPause.
 * Every path that leaves the screen sets that id first, so the pause that follows either stops the
 * stream and keeps the device, or deletes the device.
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
import com.sylelin.tma.Model.SnapshotUtil;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.Video.SingleLiveInterface;
import com.sylelin.tma.activity.presenter.PresenterModel.ActivityAction;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiPlaybackPresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.SingleLivePresenterModel;
import com.sylelin.tma.activity.view.search.EventSearchActivity;
import com.sylelin.tma.activity.view.search.TimeSearchActivity;

import java.util.HashMap;

/**
 * Acts as both the view's presenter and the helper's listener; the helper only calls back while
 * setListener(this) is in effect.
 */
public class SingleLivePresenter implements SingleLiveInterface.Presenter, LiveNiHelper.LiveNiHelperListener {

    /**
     * The same object as view, cast to Activity, and used for intents, resources, results and
     * finishing.
     */
    private Activity                          activity            = null;
    private SingleLiveInterface.View          view                = null;
    /**
     * Holds the bundle inputs, the current action id, the selected page, audio, stream and scale
     * state, and the one-shot flags set by the callbacks.
     */
    private SingleLivePresenterModel          presenterModel      = null;
    /**
     * Maps each ActivityAction type to its handler; onResume and onPause look up the current
     * action id here.
     */
    private HashMap<Integer, ActivityAction>  actionHashMap       = null;

    /**
     * Stored on the retry alert so onClick can tell which alert a button press belongs to.
     */
    private static final int ALERT_REQ_ID_CONNECTION_TRY_AGAIN = 1;

    /**
     * The view must also be an Activity, or the cast below throws ClassCastException; the model is
     * built for one viewer.
     */
    public SingleLivePresenter(SingleLiveInterface.View _view) {
        HTLog.debug();
        this.activity = (Activity) _view;
        this.view = _view;
        this.presenterModel = new SingleLivePresenterModel(AppDataModel.VAL_VIEWER_COUNT_1);
        this.actionHashMap =  new HashMap<>();
        this.actionHashMap.put(ActivityAction.TYPE_SLAVE_START, new SlaveStartActivityAction());
        this.actionHashMap.put(ActivityAction.TYPE_SLAVE_FINISH, new SlaveFinishActivityAction());
        this.actionHashMap.put(ActivityAction.TYPE_MASTER_START, new MasterStartActivityAction());
        this.actionHashMap.put(ActivityAction.TYPE_MASTER_FINISH, new MasterFinishActivityAction());
        this.actionHashMap.put(ActivityAction.TYPE_GO_HOME_FINISH, new GoHomeFinishActivityAction());
        this.actionHashMap.put(ActivityAction.TYPE_HOME, new HomeActivityAction());
        this.actionHashMap.put(ActivityAction.TYPE_NEXT, new NextActivityAction());
    }

    // ====================  Activity Life Cycle ====================
    @Override
    public void onCreate() {
        HTLog.debug();
        // The launching intent's extras carry the session type and device model id; without them
        // no start action is chosen and the model keeps its initial action id.
        Bundle bundle = activity.getIntent().getExtras();

        if (bundle == null) {
            HTLog.debug("bundle: null");
            return;
        }

        this.presenterModel.updateInputBundle(bundle);

        // A master session owns the device connection and logs in itself; a slave session relies
        // on the connection the helper already holds.
        if (this.presenterModel.getBundleIsMasterSession() == true) {
            this.presenterModel.setActivityAction(ActivityAction.TYPE_MASTER_START);
        }
        else {
            this.presenterModel.setActivityAction(ActivityAction.TYPE_SLAVE_START);
        }
    }

    @Override
    public void onResume() {
        HTLog.debug();
        HTLog.testPoint(-2, "getActivityAction:" + this.presenterModel.getActivityAction());
        // The bars are shown again on every resume, whatever action handler runs next.
        this.view.showTopAndBottomBar();

        int actionId = this.presenterModel.getActivityAction();
        // Whatever action was last set, by onCreate, a navigation method or onUserLeaveHint,
        // decides what resuming does.
        this.actionHashMap.get(actionId).onResume();
    }

    @Override
    public void onPause() {
        HTLog.debug();
        HTLog.testPoint(-2, "getActivityAction:" + this.presenterModel.getActivityAction());

        int actionId = this.presenterModel.getActivityAction();
        this.actionHashMap.get(actionId).onPause();
    }

    @Override
    public void onDestroy() {
        HTLog.debug();
    }

    @Override
    public void onBackButtonClick() {
        executeFinish();
    }

    @Override
    public void onUserLeaveHint() {
        HTLog.debug();
        // Android calls this before onPause when the user leaves, for example by pressing Home;
        // the HOME action makes that pause delete the device and the next resume log in again from
        // scratch.
        this.presenterModel.setActivityAction(ActivityAction.TYPE_HOME);
    }

    // ====================  Activity Control ====================
    private void executeFinish() {

        // The finish action must be set before finish() so the onPause that follows runs the
        // finish handler: a master deletes the device, a slave only stops live and leaves the
        // device to its caller.
        if (this.presenterModel.getBundleIsMasterSession() == true) {
            this.presenterModel.setActivityAction(ActivityAction.TYPE_MASTER_FINISH);
        }
        else {
            this.presenterModel.setActivityAction(ActivityAction.TYPE_SLAVE_FINISH);
        }

        Intent intent = this.presenterModel.getResultIntent();
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    private void executeFinishForGoHome() {
        // The go-home handler deletes the device on pause; this method starts the home intent but
        // does not call finish().
        this.presenterModel.setActivityAction(ActivityAction.TYPE_GO_HOME_FINISH);
        Intent intent = this.presenterModel.getGoHomeIntent(this.activity);
        this.activity.startActivity(intent);
    }

    private void startPtz() {
        // NEXT keeps the device logged in across the PTZ screen: pause only stops live, and resume
        // restarts cam status and live without a new login.
        this.presenterModel.setActivityAction(ActivityAction.TYPE_NEXT);

        Intent intent = this.presenterModel.getPtzIntent(this.activity);
        // FLAG_ACTIVITY_NO_USER_ACTION stops Android from calling onUserLeaveHint here, which
        // would otherwise overwrite NEXT with HOME and delete the device on pause.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        this.activity.startActivityForResult(intent, SingleLivePresenterModel.REQUEST_CODE_PTZ);
    }

    private void startDewarp() {
        this.presenterModel.setActivityAction(ActivityAction.TYPE_NEXT);

        Intent intent = this.presenterModel.getDewarpIntent(this.activity);
        // Same flag as for PTZ, so the NEXT action survives the switch to the dewarp screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        this.activity.startActivityForResult(intent, SingleLivePresenterModel.REQUEST_CODE_DEWARP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        HTLog.debug("requestCode:" + requestCode + ", resultCode:" + resultCode);

        // A cancelled or failed child screen leaves the model unchanged; only RESULT_OK results
        // are applied.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == SingleLivePresenterModel.REQUEST_CODE_PTZ)  { // requestCode == 1 means PTZ-ActivityResult
            updatePtzActivityResult(intent);
        }
        else if (requestCode == SingleLivePresenterModel.REQUEST_CODE_DEWARP)  { // requestCode == 2 means Dewarp-ActivityResult
            updateDewarpActivityResult(intent);
        }
    }

    private void updatePtzActivityResult(Intent intent) {
        HTLog.debug();
        // A result intent without extras is ignored, so the model keeps its earlier PTZ state.
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }

        this.presenterModel.updatePtzActivityResult(bundle);
    }

    private void updateDewarpActivityResult(Intent intent) {
        HTLog.debug();
        // As for PTZ, a dewarp result without extras leaves the model unchanged.
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }

        this.presenterModel.updateDewarpActivityResult(bundle);
    }

    // ====================  ActionBar ====================
    @Override
    public void onLeftClick() {

        HTLog.debug();
        executeFinish();
    }

    // ====================  Bottom ====================
    @Override
    public void onRight0Click() {

        HTLog.debug();
        // Audio toggles while the helper cannot accept requests are dropped, so the icon never
        // gets out of step with the stream.
        if (LiveNiHelper.g_liveNiHelper.canRequest() == false) {
            HTLog.debug("can not request, return");
            return;
        }

        this.presenterModel.toggledAudio();
        boolean isSelectedAudio = this.presenterModel.getSelectedAudio();
        this.view.setSelectedAudioIcon(isSelectedAudio);

        // The media set is fixed when live starts, so the stream is stopped and restarted with a
        // request list that includes or leaves out audio according to the new toggle.
        LiveNiHelper.g_liveNiHelper.reqLiveStop();
        LiveNiHelper.g_liveNiHelper.reqLiveStart(this.presenterModel.getNiDeviceReqMedias(this.presenterModel.getSelectedAudio()));
    }

    @Override
    public void onRight1Click() {

        HTLog.debug();
        // Opens the dialog whose buttons call back into onLiveClick, onPlaybackClick,
        // onTimeSearchClick and onEventSearchClick.
        this.view.showDeviceFunctionDialog();
    }

    @Override
    public void onRight2Click() {

        HTLog.debug();
    }

    // ====================  MultiView ====================
    @Override
    public void onLongPress() {
        HTLog.debug();
        // A long press only shows or hides the bars; it needs no device request, so it has no
        // canRequest guard.
        this.view.toggleTopAndBottomBar();
    }

    @Override
    public void onLeftFling() {
        HTLog.debug();
        if (LiveNiHelper.g_liveNiHelper.canRequest() == false) {
            HTLog.debug("can not request, return");
            return;
        }

        // A left fling moves to the next page.
        changePage(true);
    }

    @Override
    public void onRightFling() {
        HTLog.debug();
        if (LiveNiHelper.g_liveNiHelper.canRequest() == false) {
            HTLog.debug("can not request, return");
            return;
        }

        // A right fling moves to the previous page.
        changePage(false);
    }

    private void changePage(boolean doNext) {

        // The listener is detached while the page index and the requests change, and attached
        // again as the last step.
        LiveNiHelper.g_liveNiHelper.setListener(null);

        if ( doNext == true) {
            this.presenterModel.setNextSelectedPageIndex();
        }
        else {
            this.presenterModel.setPreSelectedPageIndex();
        }

        refreshPage();
        // Each viewer is reset to its title and the no-image placeholder until a frame for the new
        // page is drawn.
        refreshViewer(false);
        // The first decoded frame for the new page hides the loading dialog; the swipe timeout
        // hides it if no frame comes.
        this.presenterModel.setHideLoadingOnFrameResponse(true);
        this.view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_SWIPE);

        LiveNiHelper.g_liveNiHelper.reqCamStatus();
        LiveNiHelper.g_liveNiHelper.reqLiveStart(this.presenterModel.getNiDeviceReqMedias(this.presenterModel.getSelectedAudio()));

        LiveNiHelper.g_liveNiHelper.setListener(this);
    }

    @Override
    public void onDoubleTap() {

        HTLog.debug();
        executeFinish();
    }

    @Override
    public void onSnapshotClick() {

        HTLog.debug();
        saveSnapshot();
    }

    private void saveSnapshot() {

        // One timestamp is shared by every snapshot from a single press, so images taken together
        // are saved with the same time.
        int viewerCount = this.presenterModel.getViewerCount();
        long time = System.currentTimeMillis();
        SnapshotUtil snapshotUtil = new SnapshotUtil();

        for (int viewerIndex = 0; viewerIndex < viewerCount; ++viewerIndex) {
            // Viewers showing the placeholder, or holding no frame yet, are skipped, so a press
            // with nothing displayed saves no file.
            if (this.view.isNoImage(viewerIndex) == true) {
                continue;
            }

            NiMediaFrame niMediaFrame = this.view.getNiMediaFrame(viewerIndex);
            if (niMediaFrame == null) {
                continue;
            }

            // Files are saved under the channel number meant for the user, mapped from the viewer
            // index, not under the viewer index.
            int deviceChannel = this.presenterModel.viewerIndexToDeviceChannelForUser(viewerIndex);
            snapshotUtil.saveNiMediaFrame(this.activity, time, deviceChannel, niMediaFrame);
        }
    }

    @Override
    public void onRatioClick() {

        HTLog.debug();
        if (LiveNiHelper.g_liveNiHelper.canRequest() == false) {
            HTLog.debug("can not request, return");
            return;
        }

        // The model flips the scale type and the view applies the new one; no request is sent to
        // the device.
        this.presenterModel.setToggleScaleType();
        this.view.setScaleType(this.presenterModel.getScaleType());
    }

    @Override
    public void onStreamToggle(boolean isSelected) {
        HTLog.debug("isSelected:" + isSelected);
        if (LiveNiHelper.g_liveNiHelper.canRequest() == false) {
            HTLog.debug("can not request, return");
            return;
        }

        // Selected means the main stream and unselected the second stream; the new type is read
        // when the live request list is built.
        if (isSelected == true) {
            this.presenterModel.setVideoStreamType(NiCommon.NI_VIDEO_STREAM_TYPE_MAIN);
        }
        else {
            this.presenterModel.setVideoStreamType(NiCommon.NI_VIDEO_STREAM_TYPE_SECOND);
        }

        LiveNiHelper.g_liveNiHelper.setListener(null);
        this.presenterModel.setHideLoadingOnFrameResponse(true);
        // Loading is shown with a fixed 2000 ms timeout and hidden by the first decoded frame of
        // the new stream.
        this.view.showLoadingDialog(2 * 1000);

        LiveNiHelper.g_liveNiHelper.reqCamStatus();
        LiveNiHelper.g_liveNiHelper.reqLiveStart(this.presenterModel.getNiDeviceReqMedias(this.presenterModel.getSelectedAudio()));

        LiveNiHelper.g_liveNiHelper.setListener(this);
    }

    @Override
    public void onPtzClick() {
        HTLog.debug();
        if (LiveNiHelper.g_liveNiHelper.canRequest() == false) {
            HTLog.debug("can not request, return");
            return;
        }

        startPtz();
    }

    @Override
    public void onDewarpClick() {
        HTLog.debug();
        if (LiveNiHelper.g_liveNiHelper.canRequest() == false) {
            HTLog.debug("can not request, return");
            return;
        }

        startDewarp();
    }
    // ==========  Alert ==========
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        HTLog.debug("which:" + which);
        // Presses on an alert with any other request id are ignored.
        if ( this.view.getAlertDialogParam().getRequestId() == ALERT_REQ_ID_CONNECTION_TRY_AGAIN) {
            onClickForConnectionTryAgain(which);
            return;
        }
    }

    private void onClickForConnectionTryAgain(int which) {

        // Cancel deletes the device and leaves the screen without a stream; OK runs the full
        // create, login and live sequence again.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            LiveNiHelper.g_liveNiHelper.deleteDevice();
            return;
        }

        if (which == DialogInterface.BUTTON_POSITIVE) {
            restart();
            return;
        }
    }

    @Override
    public void onTimeout() {
        HTLog.debug();
        // Only the dialog is closed; pending requests and the listener stay as they are.
        this.view.hideLoadingDialog();
    }

    // ====================  callback procedure ====================
    @Override
    public void cbLoginResult(int requestId, boolean isSuccess, NiDeviceLoginResult niDeviceLoginResult) {

        HTLog.debug();
        // isSuccess covers the exchange itself and m_loginResult the device's answer; only both
        // together go on to the device-info request, and the loading dialog stays up until a frame
        // hides it.
        if (isSuccess == true) {

            if (niDeviceLoginResult.m_loginResult == PktLogin.API_LOGIN_OK) {
                LiveNiHelper.g_liveNiHelper.reqDeviceInfo();
                return;
            }

            // The device answered but refused the login: the device is dropped and the user is
            // offered a retry.
            this.view.hideLoadingDialog();
            LiveNiHelper.g_liveNiHelper.deleteDevice();
            showAlertForConnectionTryAgain();
            return;
        }

        // The login exchange itself failed: same teardown and retry alert as a refused login.
        this.view.hideLoadingDialog();
        LiveNiHelper.g_liveNiHelper.deleteDevice();
        showAlertForConnectionTryAgain();
    }

    private void showAlertForConnectionTryAgain() {
        // The request id routes this alert's button presses to onClickForConnectionTryAgain; OK
        // retries and Cancel gives up.
        AlertDialogParam alertDialogParam =  new AlertDialogParam();
        alertDialogParam.setRequestId(ALERT_REQ_ID_CONNECTION_TRY_AGAIN);
        alertDialogParam.setTitle(activity.getResources().getString(R.string.popup_alert_title_Live));
        alertDialogParam.setMessage(activity.getResources().getString(R.string.popup_alert_msg_FAIL_CONNECTION_TRY_AGAIN));
        alertDialogParam.setPositiveText(activity.getResources().getString(R.string.popup_common_OK));
        alertDialogParam.setNegativeText(activity.getResources().getString(R.string.popup_common_CANCEL));
        this.view.showAlertDialog(alertDialogParam);
    }

    @Override
    public void cbDeviceInfoResult(int requestId, boolean isSuccess, NiDeviceDeviceInfoResult niDeviceDeviceInfoResult) {
        HTLog.debug();
        // Device info is stored before the live request list is built; the two flags make the
        // first decoded frame hide loading and the next cam status redraw the titles once.
        if (isSuccess == true) {
            this.presenterModel.updateWithNiDeviceDeviceInfoResult(niDeviceDeviceInfoResult);
            refreshPage();

            this.presenterModel.setHideLoadingOnFrameResponse(true);
            this.presenterModel.setHasNewCamTitle(true);

            LiveNiHelper.g_liveNiHelper.reqCamStatus();
            LiveNiHelper.g_liveNiHelper.reqLiveStart(this.presenterModel.getNiDeviceReqMedias(this.presenterModel.getSelectedAudio()));
            return;
        }

        // A failed device-info request is handled like a failed login: loading hidden, device
        // deleted, retry offered.
        this.view.hideLoadingDialog();
        LiveNiHelper.g_liveNiHelper.deleteDevice();
        showAlertForConnectionTryAgain();
    }

    @Override
    public void cbCamStatusResult(int requestId, boolean isSuccess, NiDeviceCamStatusResult niDeviceCamStatusResult) {

        HTLog.debug();
        if (isSuccess == true) {

            // Titles depend on the cam status, so they are drawn only once a status arrives after
            // new device info; clearing the flag stops later status results from redrawing them.
            if (this.presenterModel.getHasNewCamTitle() == true) {
                this.presenterModel.setHasNewCamTitle(false);
                displayViewerTitle();
            }

            // When no camera on the page can send frames, no decoded frame will ever hide the
            // loading dialog, so it is hidden here.
            if (this.presenterModel.isAllEmptyPage(niDeviceCamStatusResult) == true) {
                this.view.hideLoadingDialog();
            }
        }
    }

    @Override
    public void cbLiveMediaFrame(int requestId, boolean isSuccess, NiMediaFrame niMediaFrame) {

        // Frames are routed by media type; a frame that is neither video nor audio is dropped.
        if (niMediaFrame.m_mediaType == NiCommon.API_MEDIA_VIDEO) {
            cbLiveVideoFrame(requestId, isSuccess, niMediaFrame);
            return;
        }

        if (niMediaFrame.m_mediaType == NiCommon.API_MEDIA_AUDIO) {
            cbLiveAudioFrame(requestId, isSuccess, niMediaFrame);
            return;
        }
    }

    private void cbLiveVideoFrame(int requestId, boolean isSuccess, NiMediaFrame niMediaFrame) {

        if (isSuccess == true) {

            // A frame older than the last live request is only logged; it is still checked and
            // pushed below.
            int lastReqSeqId = LiveNiHelper.g_liveNiHelper.getSeqIdForLive();
            if (niMediaFrame.m_seqId < lastReqSeqId) {
                HTLog.debug(String.format("old data"));
            }

            // Frames for channels the model does not accept for the current page are dropped
            // before reaching the decoder.
            if (this.presenterModel.isValidDeviceChannel(niMediaFrame.m_deviceChannel) == false) {
                HTLog.debug("isValidDeviceChannel");
                return;
            }

            // Each device channel uses a decoder channel with the same number, and the frame asks
            // for YUV420P output.
            niMediaFrame.m_decoderChannel = niMediaFrame.m_deviceChannel;
            niMediaFrame.m_video_decodePixFmt = NiCommon.NI_VIDEO_DECODE_PIX_FMT_YUV420P;

            LiveNiHelper.g_liveNiHelper.reqMvdPushNiMediaFrame(niMediaFrame);
        }
    }

    private void cbLiveAudioFrame(int requestId, boolean isSuccess, NiMediaFrame niMediaFrame) {

        if (isSuccess == true) {

            int lastReqSeqId = LiveNiHelper.g_liveNiHelper.getSeqIdForLive();
            if (niMediaFrame.m_seqId < lastReqSeqId) {
                HTLog.debug(String.format("old data"));
            }

            // Audio goes through the same channel check as video before it is written.
            if (this.presenterModel.isValidDeviceChannel(niMediaFrame.m_deviceChannel) == false) {
                HTLog.debug("isValidDeviceChannel");
                return;
            }

            // Audio needs no pixel format; only the decoder channel is set before the frame is
            // written out.
            niMediaFrame.m_decoderChannel = niMediaFrame.m_deviceChannel;
            LiveNiHelper.g_liveNiHelper.writeAudio(niMediaFrame);
        }
    }

    @Override
    public void cbMvdMediaFrame(int requestId, boolean isSuccess, NiMediaFrame niMediaFrame) {

        if (isSuccess == true) {

            // As for live frames, stale frames are only logged here and still drawn.
            int lastReqSeqId = LiveNiHelper.g_liveNiHelper.getSeqIdForLive();
            if (niMediaFrame.m_seqId < lastReqSeqId) {
                HTLog.debug(String.format("old data"));
            }

            if (this.presenterModel.isValidDeviceChannel(niMediaFrame.m_deviceChannel) == false) {
                HTLog.debug("isValidDeviceChannel");
                return;
            }

            // The device channel is mapped back to the viewer that shows it; on a single-viewer
            // page this is the one viewer.
            int viewerIndex = this.presenterModel.deviceChannelIndexToViewerIndex(niMediaFrame.m_deviceChannel);
            this.view.drawNiMediaFrame(viewerIndex, niMediaFrame);

            // The flag makes this a one-shot: only the first decoded frame after a page, stream or
            // resume change hides the loading dialog.
            if (this.presenterModel.isHideLoadingOnFrameResponse() == true) {
                this.presenterModel.setHideLoadingOnFrameResponse(false);
                this.view.hideLoadingDialog();
            }

            updateDewarpButton(niMediaFrame);
        }
    }

    private void updateDewarpButton(NiMediaFrame niMediaFrame) {

        // Only frames with m_video_refFlag equal to 1 update the button; all other frames leave
        // its state as it was.
        if (niMediaFrame.m_video_refFlag != 1) {
            return;
        }

        // A fisheye camera frame enables dewarping and any other camera type disables it.
        if (niMediaFrame.getFrameCameraType() == NiCommon.HT_FRAME_CAMERA_TYPE_FISHEYE) {
            this.view.setEnabledDewarpButton(true);
            return;
        }

        this.view.setEnabledDewarpButton(false);
    }

    // ====================  Page ====================
    private void refreshPage() {
    }

    /**
     * Every viewer gets its title and the no-image placeholder; the doDrawTitle argument is not
     * read.
     */
    private void refreshViewer(boolean doDrawTitle) {
        displayViewerTitle();
        displayViewerNoImage();
    }

    private void displayViewerTitle() {
        for (int i = 0; i < this.presenterModel.getViewerCount(); ++i) {
            // Titles are built from the cam status result the helper holds, so they reflect the
            // last status it received.
            this.view.displayViewerTitle(i ,this.presenterModel.getViewerTitle(i, LiveNiHelper.g_liveNiHelper.getNiDeviceCamStatusResult()));
        }
    }

    private void displayViewerNoImage() {
        for (int i = 0; i < this.presenterModel.getViewerCount(); ++i) {
            this.view.drawNoImage(i);
        }
    }

    // ====================   Test Function Begin ====================
    private void testPtX() {
    }

    private void testZoomStop() {
        // Sends a zoom stop to channel 0 at the default speed; the other test methods below do the
        // same for their commands.
        LiveNiHelper.g_liveNiHelper.reqZoomControl(0, NiCommon.NI_ZOOM_COMMAND_STOP, NiCommon.NI_PTZFI_SPEED_DEF);
    }

    private void testZoomWide() {

        LiveNiHelper.g_liveNiHelper.reqZoomControl(0, NiCommon.NI_ZOOM_COMMAND_WIDE, NiCommon.NI_PTZFI_SPEED_DEF);
    }

    private void testZoomTele() {

        LiveNiHelper.g_liveNiHelper.reqZoomControl(0, NiCommon.NI_ZOOM_COMMAND_TELE, NiCommon.NI_PTZFI_SPEED_DEF);
    }

    private void testIrisStop() {
        LiveNiHelper.g_liveNiHelper.reqIrisControl(0, NiCommon.NI_IRIS_COMMAND_STOP, NiCommon.NI_PTZFI_SPEED_DEF);
    }

    private void testIrisOpen() {
        LiveNiHelper.g_liveNiHelper.reqIrisControl(0, NiCommon.NI_IRIS_COMMAND_OPEN, NiCommon.NI_PTZFI_SPEED_DEF);
    }

    private void testIrisClose() {
        LiveNiHelper.g_liveNiHelper.reqIrisControl(0, NiCommon.NI_IRIS_COMMAND_CLOSE, NiCommon.NI_PTZFI_SPEED_DEF);
    }

    private void testFocusStop() {
        LiveNiHelper.g_liveNiHelper.reqFocusControl(0, NiCommon.NI_FOCUS_COMMAND_STOP, NiCommon.NI_PTZFI_SPEED_DEF);
    }

    private void testFocusNear() {
        LiveNiHelper.g_liveNiHelper.reqFocusControl(0, NiCommon.NI_FOCUS_COMMAND_NEAR, NiCommon.NI_PTZFI_SPEED_DEF);
    }

    private void testFocusFar() {
        LiveNiHelper.g_liveNiHelper.reqFocusControl(0, NiCommon.NI_FOCUS_COMMAND_FAR, NiCommon.NI_PTZFI_SPEED_DEF);
    }

    private void testPresetStop() {
        // Preset commands take a preset number, here 1, instead of a speed.
        LiveNiHelper.g_liveNiHelper.reqPresetControl(0, NiCommon.NI_PRESET_COMMAND_STOP, 1);
    }

    private void testPresetStart() {
        LiveNiHelper.g_liveNiHelper.reqPresetControl(0, NiCommon.NI_PRESET_COMMAND_START, 1);
    }

    private void testSmartFocusStop() {
        // Smart focus commands take only a channel and a command, with no speed.
        LiveNiHelper.g_liveNiHelper.reqSmartFocusControl(0, NiCommon.NI_SMART_FOCUS_COMMAND_STOP);
    }

    private void testSmartFocusStart() {
        LiveNiHelper.g_liveNiHelper.reqSmartFocusControl(0, NiCommon.NI_SMART_FOCUS_COMMAND_START);
    }

    private void testPtStop() {
        LiveNiHelper.g_liveNiHelper.reqPtControl(0, NiCommon.NI_PT_COMMAND_STOP, NiCommon.NI_PTZFI_SPEED_DEF);
    }

    // ====================   Activity Action Begin ====================
    private class SlaveStartActivityAction implements ActivityAction {
        /**
         * Resumes a slave session on the connection the helper already holds: no login or
         * device-info request, only cam status and live start.
         */
        @Override
        public void onResume() {
            HTLog.debug();
            LiveNiHelper.g_liveNiHelper.setListener(SingleLivePresenter.this);
            refreshPage();
            refreshViewer(true);
            SingleLivePresenter.this.view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

            // reuse the device info already held by the shared helper
            NiDeviceDeviceInfoResult niDeviceDeviceInfoResult = LiveNiHelper.g_liveNiHelper.getNiDeviceDeviceInfoResult();
            // The model is filled from the helper's cached device info, the same way
            // cbDeviceInfoResult would fill it.
            SingleLivePresenter.this.presenterModel.updateWithNiDeviceDeviceInfoResult(niDeviceDeviceInfoResult);
            refreshPage();

            // These flags play the same roles as after cbDeviceInfoResult: the first frame hides
            // loading and the next status redraws the titles.
            SingleLivePresenter.this.presenterModel.setHideLoadingOnFrameResponse(true);
            SingleLivePresenter.this.presenterModel.setHasNewCamTitle(true);

            LiveNiHelper.g_liveNiHelper.reqCamStatus();
            LiveNiHelper.g_liveNiHelper.reqLiveStart(SingleLivePresenter.this.presenterModel.getNiDeviceReqMedias(SingleLivePresenter.this.presenterModel.getSelectedAudio()));
        }

        @Override
        public void onPause() {
            HTLog.debug();
            // The listener is detached before stopping so frames still in flight are not handled;
            // the device is kept because a slave session does not own it.
            LiveNiHelper.g_liveNiHelper.setListener(null);
            LiveNiHelper.g_liveNiHelper.reqLiveStop();
        }
    }

    private class SlaveFinishActivityAction implements ActivityAction {

        @Override
        public void onResume() {
            // Nothing runs on resume after a finish.
            HTLog.debug();
        }

        @Override
        public void onPause() {
            HTLog.debug();
            // Leaving a slave session stops the stream but keeps the device for the screen that
            // receives the result.
            LiveNiHelper.g_liveNiHelper.setListener(null);
            LiveNiHelper.g_liveNiHelper.reqLiveStop();
        }
    }

    /**
     * A master session rebuilds its connection on every resume and deletes it on every pause,
     * including pauses caused by the search and playback screens, which do not change the action.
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
     * After a master finish only the pause matters: it deletes the device this session created.
     */
    private class MasterFinishActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
        }

        @Override
        public void onPause() {
            HTLog.debug();
            executeBasicPause();
        }
    }

    /**
     * The go-home pause deletes the device the same way a master finish does.
     */
    private class GoHomeFinishActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
        }

        @Override
        public void onPause() {
            HTLog.debug();
            executeBasicPause();
        }
    }

    /**
     * After the user leaves, resume logs in again because the HOME pause deleted the device.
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
     * Resumes after PTZ or dewarp with the device still logged in and the model's device info
     * kept, so login and device info are skipped.
     */
    private class NextActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
            LiveNiHelper.g_liveNiHelper.setListener(SingleLivePresenter.this);
            refreshPage();
            refreshViewer(true);
            SingleLivePresenter.this.view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

            SingleLivePresenter.this.presenterModel.setHideLoadingOnFrameResponse(true);
            SingleLivePresenter.this.presenterModel.setHasNewCamTitle(true);
            LiveNiHelper.g_liveNiHelper.reqCamStatus();
            LiveNiHelper.g_liveNiHelper.reqLiveStart(SingleLivePresenter.this.presenterModel.getNiDeviceReqMedias(SingleLivePresenter.this.presenterModel.getSelectedAudio()));
        }

        @Override
        public void onPause() {
            HTLog.debug();
            // Only live is stopped so the device can be reused on return from the child screen.
            LiveNiHelper.g_liveNiHelper.setListener(null);
            LiveNiHelper.g_liveNiHelper.reqLiveStop();
        }
    }

    private void executeBasicPause() {
        // The listener is detached before deleting the device so no callbacks reach this presenter
        // during teardown.
        LiveNiHelper.g_liveNiHelper.setListener(null);
        LiveNiHelper.g_liveNiHelper.deleteDevice();
    }

    private void executeBasicResume() {
        // The listener must be set before restart() so the login result reaches cbLoginResult.
        LiveNiHelper.g_liveNiHelper.setListener(this);
        restart();
    }

    private void restart() {
        refreshPage();
        refreshViewer(true);
        // Loading stays up until the first decoded frame, a failure callback or the default
        // timeout.
        this.view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

        // Any existing device is deleted first, so each restart begins from a new device built
        // from the bundle's model id; reqLogin then starts the callback chain.
        LiveNiHelper.g_liveNiHelper.deleteDevice();
        LiveNiHelper.g_liveNiHelper.createDevice(this.presenterModel.getBundleDeviceModelId());
        LiveNiHelper.g_liveNiHelper.reqLogin();
    }
    // --------------------------------  for buttons Begin ---------------------------------------------------
    @Override
    public void onEditClick() {
        // Logs only and sends no request.
        HTLog.debug("Single live onLiveClick: ");
    }

    @Override
    public void onLiveClick() {
        HTLog.debug("Single live onLiveClick: ");
        // When the Wi-Fi-only setting blocks the current network, the user gets an alert instead
        // of the new screen.
        boolean isWifiOnlyError = Util.shouldShowWifiOnlyError(activity);
        if (isWifiOnlyError){
            showAlertDialog();
        }
        else {
            startMultiLive();
        }
    }

    @Override
    public void onPlaybackClick() {

        HTLog.debug("Single live onPlaybackClick: ");
        boolean isWifiOnlyError = Util.shouldShowWifiOnlyError(activity);
        if (isWifiOnlyError){
            showAlertDialog();
        }
        else {
            startMultiPlayback();
        }
    }

    @Override
    public void onTimeSearchClick() {

        HTLog.debug("Single live onTimeSearchClick: ");
        boolean isWifiOnlyError = Util.shouldShowWifiOnlyError(activity);
        if (isWifiOnlyError){
            showAlertDialog();
        }
        else {
            startTimeSearch();
        }
    }

    @Override
    public void onEventSearchClick() {

        HTLog.debug("Single live onEventSearchClick:: ");
        boolean isWifiOnlyError = Util.shouldShowWifiOnlyError(activity);
        if (isWifiOnlyError){
            showAlertDialog();
        }
        else {
            startEventSearch();
        }
    }

    private void showAlertDialog() {

        String titleString = activity.getResources().getString(R.string.popup_alert_title_WiFi_Only_Mode);
        String msgString = activity.getResources().getString(R.string.popup_alert_msg_turn_on_WiFi);
        String okString = activity.getResources().getString(R.string.popup_common_OK);

        // The negative text is empty, so the alert offers only the OK text.
        this.view.showDeviceFunctionAlertDialog(titleString,msgString,okString,"");
    }

    private void startMultiLive() {
        // Going back to multi-view is the same as finishing: the finish action is set and the
        // result intent is returned to the caller.
        executeFinish();
    }

    private void startMultiPlayback() {
        int deviceModelId = this.presenterModel.getBundleDeviceModelId();
        // The action id is left as it was, so the pause caused by the new screen runs the current
        // handler; for a master session that deletes the device.
        Intent intent = MultiPlaybackPresenterModel.getIntent(activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceModelId,0,"","", false);
        activity.startActivity(intent);
        this.view.hideAlertDialog();
    }

    private void startTimeSearch() {
        Intent intent = new Intent(activity, TimeSearchActivity.class);
        // Only the device model id is passed to the search screen, under the key keyDeviceModelId.
        intent.putExtra("keyDeviceModelId", this.presenterModel.getBundleDeviceModelId());
        activity.startActivity(intent);
        this.view.hideAlertDialog();
    }

    private void startEventSearch() {
        Intent intent = new Intent(activity, EventSearchActivity.class);
        intent.putExtra("keyDeviceModelId", this.presenterModel.getBundleDeviceModelId());
        activity.startActivity(intent);
        // Hides the alert dialog after the event search screen is started, as the other navigation
        // methods do.
        this.view.hideAlertDialog();
    }

    // --------------------------------  for buttons end ---------------------------------------------------
}
