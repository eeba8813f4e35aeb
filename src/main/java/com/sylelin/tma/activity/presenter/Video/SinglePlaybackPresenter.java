/*
 * Drives a single-viewer playback screen. It turns activity lifecycle events and UI callbacks into
 * requests on the shared PlaybackNiHelper.g_playbackNiHelper, and turns that helper's callbacks
 * back into view updates. Connecting runs as a chain of callbacks: login, an optional second
 * (adup) login, device info, an overlap time lookup, an optional DST choice, then playback start.
 * Any failure along the chain deletes the device and offers a retry. Mode, time, page and the
 * pending overlap step live in SinglePlaybackPresenterModel, which every handler shares. Resume
 * and pause behaviour comes from a map of ActivityAction objects keyed by the model's current
 * activity action, which start, finish and home transitions overwrite.
 */
package com.sylelin.tma.activity.presenter.Video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceAdupLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceCamStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceOverlapTimeInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePbStatus;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceTimelineResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktLogin;
import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.PlaybackNiHelper;
import com.sylelin.tma.Model.NiHelper.TimeLineParam;
import com.sylelin.tma.Model.SnapshotUtil;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.BottomBar.PlaybackBottomBar;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.Video.SinglePlaybackInterface;
import com.sylelin.tma.activity.presenter.PresenterModel.ActivityAction;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiLivePresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.PlaybackPresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.SinglePlaybackPresenterModel;
import com.sylelin.tma.activity.view.search.EventSearchActivity;
import com.sylelin.tma.activity.view.search.TimeSearchActivity;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Several handlers detach this presenter with setListener(null) before sending a burst of requests
 * to the helper and attach it again afterwards. The helper's callbacks reach this object only
 * while it is attached.
 */
public class SinglePlaybackPresenter implements SinglePlaybackInterface.Presenter, PlaybackNiHelper.PlaybackNiHelperListener {

    /**
     * Request id stored in the retry alert's AlertDialogParam; onClick acts only when the shown
     * alert carries this id.
     */
    private static final int ALERT_REQ_ID_CONNECTION_TRY_AGAIN = 1;

    /**
     * Same object as view, held as an Activity for intents, resources, the result intent and
     * finish().
     */
    private Activity activity = null;
    private SinglePlaybackInterface.View view = null;
    private SinglePlaybackPresenterModel presenterModel = null;

    /**
     * Maps each ActivityAction type to the strategy that onResume and onPause run. Any type the
     * model holds must be a key here, or those lookups get null.
     */
    private HashMap<Integer, ActivityAction> actionHashMap = null;

    public SinglePlaybackPresenter(SinglePlaybackInterface.View v) {
        HTLog.debug();
        // The view must itself be an Activity; otherwise this cast throws ClassCastException.
        activity = (Activity) v;
        this.view = v;
        // presenterModel
        presenterModel = new SinglePlaybackPresenterModel(AppDataModel.VAL_VIEWER_COUNT_1);
        // actionHashMap
        actionHashMap = new HashMap<Integer, ActivityAction>();
        // Slave
        actionHashMap.put(ActivityAction.TYPE_SLAVE_START, new SlaveStartActivityAction());
        // Slave actions only stop playback on pause, while master actions delete the device, so
        // the session kind decides who tears the connection down.
        actionHashMap.put(ActivityAction.TYPE_SLAVE_FINISH, new SlaveFinishActivityAction());
        // Master
        actionHashMap.put(ActivityAction.TYPE_MASTER_START, new MasterStartActivityAction());
        actionHashMap.put(ActivityAction.TYPE_MASTER_FINISH, new MasterFinishActivityAction());
        // Go Home
        actionHashMap.put(ActivityAction.TYPE_GO_HOME_FINISH, new GoHomeFinishActivityAction());
        // Home
        actionHashMap.put(ActivityAction.TYPE_HOME, new HomeActivityAction());
        // Next
        actionHashMap.put(ActivityAction.TYPE_NEXT, new NextActivityAction());
    }


    //////////////////////////////////////////////
    // for Presenter Interface
    //////////////////////////////////////////////

    // Override of Presenter Interface
    @Override
    public void onCreate() {
        HTLog.debug();
        Bundle bundle = activity.getIntent().getExtras();
        // Without extras the activity action is never set here, so onResume uses whatever value
        // the model holds already.
        if (bundle == null) {
            HTLog.debug("bundle: null");
            return;
        }
        presenterModel.updateInputBundle(bundle);
        // A master session connects and logs in itself on resume. A slave session starts playback
        // on the helper's existing device info (see SlaveStartActivityAction).
        if (presenterModel.getBundleIsMasterSession()) {
            presenterModel.setActivityAction(ActivityAction.TYPE_MASTER_START);
        } else {
            presenterModel.setActivityAction(ActivityAction.TYPE_SLAVE_START);
        }
    }

    // Override of Presenter Interface
    @Override
    public void onResume() {
        HTLog.debug();
        view.showTopAndBottomBar();
        int activityAction = presenterModel.getActivityAction();
        // Dispatches on the stored action. For example, after onCreate for a master session this
        // runs MasterStartActivityAction.onResume, which reconnects through restart().
        actionHashMap.get(activityAction).onResume();
    }

    // Override of Presenter Interface
    @Override
    public void onPause() {
        HTLog.debug();
        int activityAction = presenterModel.getActivityAction();
        // The action can differ from the one used at resume: executeFinish and onUserLeaveHint
        // overwrite it, so this pause runs the finish or home variant.
        actionHashMap.get(activityAction).onPause();
    }

    // Override of Presenter Interface
    @Override
    public void onDestroy() {
        HTLog.debug();
    }

    // Override of Presenter Interface
    @Override
    public void onBackButtonClick() {
        executeFinish();
    }

    // Override of Presenter Interface
    @Override
    public void onUserLeaveHint() {
        HTLog.debug();
        // The following pause then runs the full teardown, and the next resume reconnects from
        // scratch.
        presenterModel.setActivityAction(ActivityAction.TYPE_HOME);
    }


    //////////////////////////////////////////////
    // private execute basic function
    //////////////////////////////////////////////

    private void executeFinish() {
        // calculate
        if (presenterModel.getBundleIsMasterSession()) {
            // The finish action must be stored before finish(), so that the onPause which follows
            // runs the finish variant. Master finish deletes the device; slave finish only stops
            // playback.
            presenterModel.setActivityAction(ActivityAction.TYPE_MASTER_FINISH);
        } else {
            presenterModel.setActivityAction(ActivityAction.TYPE_SLAVE_FINISH);
        }
        // ResultData
        Intent resultIntent = presenterModel.getResultIntent();
        // Returns the model's result intent to the opening screen with RESULT_OK before closing.
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    /**
     * Starts the home intent instead of finishing. The GO_HOME_FINISH action set first makes the
     * pause that follows delete the device.
     */
    private void executeFinishForGoHome() {
        // calculate
        presenterModel.setActivityAction(ActivityAction.TYPE_GO_HOME_FINISH);
        // go home
        Intent goHomeIntent = presenterModel.getGoHomeIntent(activity);
        activity.startActivity(goHomeIntent);
    }

    private void executeBasicResume() {
        // Attaches the presenter before restart() sends the login request whose reply it must
        // handle.
        PlaybackNiHelper.g_playbackNiHelper.setListener(this);
        restart();
    }

    private void executeBasicPause() {
        // Full teardown: speed popups closed, pause shown, listener detached, then the device
        // deleted, so the next resume must log in again through restart().
        hideSpeedView();
        setPauseModeAndDisplay();
        PlaybackNiHelper.g_playbackNiHelper.setListener(null);
        PlaybackNiHelper.g_playbackNiHelper.deleteDevice();
    }

    //////////////////////////////////////////////
    // private basic function
    //////////////////////////////////////////////

    private void restart() {
        // Resets the playback time that checkAndReqTimeLine stores after each timeline request.
        presenterModel.setPlaybackTimeOfLastTimeLine(0);
        refreshPage();
        refreshViewer(true);
        refreshTimeline();
        refreshBottomBar();
        // This stays up until a later callback, a failure path or onTimeout hides it.
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
        // Any earlier device is deleted before one is created for the bundle's device model id, so
        // a retry always starts a fresh connection. The login reply arrives in cbLoginResult.
        PlaybackNiHelper.g_playbackNiHelper.deleteDevice();
        PlaybackNiHelper.g_playbackNiHelper.createDevice(presenterModel.getBundleDeviceModelId());
        PlaybackNiHelper.g_playbackNiHelper.reqLogin();
    }

    /**
     * The loading flag is not read; both callers get titles redrawn and a no-image placeholder in
     * every viewer.
     */
    private void refreshViewer(boolean loading) {
        displayViewerTitle();
        displayViewerNoImage();
    }

    private void refreshTimeline() {
        // Clears the shown time and recorded timeline so marks from an earlier session do not stay
        // visible while the new one loads.
        view.cleanPlaybackTime();
        view.cleanRecordTimeline();
    }

    private void refreshBottomBar() {
        view.displayBottomBarType(presenterModel.getBottomBarType());
    }

    private void displayViewerTitle() {
        for (int i = 0; i < presenterModel.getViewerCount(); i++) {
            // Titles come from the helper's last cam status result; cbCamStatusResult redraws them
            // once a fresh status arrives after a start.
            view.displayViewerTitle(i, presenterModel.getViewerTitle(i,
                    PlaybackNiHelper.g_playbackNiHelper.getNiDeviceCamStatusResult()));
        }
    }

    private void displayViewerNoImage() {
        for (int i = 0; i < presenterModel.getViewerCount(); i++) {
            view.drawNoImage(i);
        }
    }

    //////////////////////////////////////////////
    // for UI Callback
    //////////////////////////////////////////////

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
        // While the helper refuses requests the gesture is ignored, the same guard the other
        // playback controls use.
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        changePage(true);
    }

    @Override
    public void onRightFling() {
        HTLog.debug();
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        changePage(false);
    }

    private void changePage(boolean isNext) {
        // Changes page without reconnecting. It detaches the listener, moves the page index and
        // clears the viewers, then requests cam status and a media change for the new page's
        // channels. Only then is the listener attached again and 1x play resumed.
        hideSpeedView();
        PlaybackNiHelper.g_playbackNiHelper.setListener(null);
        if (isNext) {
            presenterModel.setNextSelectedPageIndex();
        } else {
            presenterModel.setPreSelectedPageIndex();
        }
        refreshPage();
        refreshViewer(false);
        // Lets the first decoded frame drawn in cbMvdMediaFrame hide this dialog. The flag is
        // cleared there, so later frames leave the dialog alone.
        presenterModel.setHideLoadingOnFrameResponse(true);
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_SWIPE);
        PlaybackNiHelper.g_playbackNiHelper.reqCamStatus();
        PlaybackNiHelper.g_playbackNiHelper.reqPbMediaChange(presenterModel.getNiDeviceReqMedias());
        PlaybackNiHelper.g_playbackNiHelper.setListener(this);
        setPlus1ModeAndRequestAndDisplay();
    }

    @Override
    public void onDoubleTap() {
        HTLog.debug();
        executeFinish();
    }

    @Override
    public void onTouchActionDown() {
        HTLog.debug();
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        hideSpeedView();
        // Dragging the timeline pauses playback. The listener stays detached until onTouchActionUp
        // attaches it again.
        setPauseModeAndDisplay();
        PlaybackNiHelper.g_playbackNiHelper.setListener(null);
        PlaybackNiHelper.g_playbackNiHelper.reqPbPause();
    }

    @Override
    public void onTouchActionUp(Calendar playbackCalendar) {
        HTLog.debug("playbackCalendar:" + playbackCalendar);
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_TIME_CHANGE);
        // The dropped time becomes the playback time, used by both the overlap lookup and the
        // reqPbTimeChange that follows it.
        presenterModel.setPlaybackTimeForTimeChange(playbackCalendar);
        PlaybackNiHelper.g_playbackNiHelper.setListener(this);
        reqOverlapAndNextReqPbTimeChange();
    }

    @Override
    public void onSnapshotClick() {
        HTLog.debug();
        saveSnapshot();
    }

    private void saveSnapshot() {
        int viewerCount = presenterModel.getViewerCount();
        // A single timestamp serves all viewers, so every image saved from one tap shares the same
        // time value.
        long currentTimeMillis = System.currentTimeMillis();
        SnapshotUtil snapshotUtil = new SnapshotUtil();
        for (int i = 0; i < viewerCount; i++) {
            // Viewers showing the placeholder or holding no frame are skipped, so a tap can save
            // nothing at all.
            if (view.isNoImage(i)) {
                continue;
            }
            NiMediaFrame niMediaFrame = view.getNiMediaFrame(i);
            if (niMediaFrame == null) {
                continue;
            }
            // Converted to the channel number shown to the user before the frame is saved.
            int deviceChannelForUser = presenterModel.viewerIndexToDeviceChannelForUser(i);
            snapshotUtil.saveNiMediaFrame(activity, currentTimeMillis, deviceChannelForUser, niMediaFrame);
        }
    }

    @Override
    public void onLayoutToggle(boolean isVisible) {
        HTLog.debug();
    }

    @Override
    public void onRatioClick() {
        HTLog.debug();
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        // Toggles the scale type in the model, then applies the result to the view.
        presenterModel.setToggleScaleType();
        view.setScaleType(presenterModel.getScaleType());
    }

    @Override
    public void onChangeClick() {
        HTLog.debug();
        hideSpeedView();
        presenterModel.setMainBottomBarByToggle();
        refreshBottomBar();
    }

    @Override
    public void onSpeedClick() {
        HTLog.debug();
        hideSpeedView();
        presenterModel.setSubBottomBarTypeByNext();
        refreshBottomBar();
    }

    @Override
    public void onPlayToggle(boolean isSelected) {
        HTLog.debug("isSelected:" + isSelected);
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        hideSpeedView();
        // Selected means play, so 1x forward is set and sent. Deselected shows pause locally and
        // asks the device to pause.
        if (isSelected) {
            // on
            setPlus1ModeAndRequestAndDisplay();
        } else {
            // off
            setPauseModeAndDisplay();
            PlaybackNiHelper.g_playbackNiHelper.reqPbPause();
        }
    }

    @Override
    public void onFirstClick() {
        HTLog.debug();
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        goFirstOrLast(true);
    }

    @Override
    public void onLastClick() {
        HTLog.debug();
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        goFirstOrLast(false);
    }

    private void goFirstOrLast(boolean isFirst) {
        PlaybackNiHelper.g_playbackNiHelper.setListener(null);
        // Sets 1x play before the jump request is sent, so after reaching the first or last point
        // playback runs forward at normal speed. The listener is detached during these requests.
        presenterModel.setPlaybackTimeOfLastTimeLine(0);
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
        setPlus1ModeAndRequestAndDisplay();
        if (isFirst) {
            PlaybackNiHelper.g_playbackNiHelper.reqPbGoFirst();
        } else {
            PlaybackNiHelper.g_playbackNiHelper.reqPbGoLast();
        }
        PlaybackNiHelper.g_playbackNiHelper.setListener(this);
    }

    @Override
    public void onBackwardToggle(boolean isSelected, int currentIndex) {
        HTLog.debug("isSelected:" + isSelected);
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        if (isSelected) {
            // The backward and forward speed popups exclude each other: opening one unselects and
            // hides the other.
            view.setSelectedButton(PlaybackBottomBar.TYPE_BUTTON_ID_FORWARD, false);
            view.hideForwardSpeedView();
            // The mode is forced to MINUS_2 and sent only when the model asks for it; otherwise
            // the current mode is just shown in the popup.
            if (presenterModel.shouldChange2xBackward()) {
                presenterModel.setPlaybackMode(AppDataModel.TYPE_PLAYBACK_MINUS_2);
                requestPlaybackMode();
            }
            displayPlaybackMode(true);
            view.showBackwardSpeedView(currentIndex);
        } else {
            // off
            view.hideBackwardSpeedView();
        }
    }

    @Override
    public void onForwardToggle(boolean isSelected) {
        HTLog.debug("isSelected:" + isSelected);
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        if (isSelected) {
            view.setSelectedButton(PlaybackBottomBar.TYPE_BUTTON_ID_BACKWARD, false);
            view.hideBackwardSpeedView();
            // Mirror of the backward case: PLUS_2 is forced only when the model asks, then the
            // forward popup opens.
            if (presenterModel.shouldChange2xForward()) {
                presenterModel.setPlaybackMode(AppDataModel.TYPE_PLAYBACK_PLUS_2);
                requestPlaybackMode();
            }
            displayPlaybackMode(false);
            view.showForwardSpeedView();
        } else {
            // off
            view.hideForwardSpeedView();
        }
    }

    @Override
    public void onBackwardPlusButtonClick() {
        HTLog.debug();
        // The model steps the backward speed; the new mode is sent as direction plus speed and
        // shown in the backward popup.
        presenterModel.setPlaybackModeForBackwardPlusButton();
        requestPlaybackMode();
        displayPlaybackMode(true);
    }

    @Override
    public void onBackwardMinusButtonClick() {
        HTLog.debug();
        presenterModel.setPlaybackModeForBackwardMinusButton();
        requestPlaybackMode();
        displayPlaybackMode(true);
    }

    @Override
    public void onForwardPlusButtonClick() {
        HTLog.debug();
        presenterModel.setPlaybackModeForForwardPlusButton();
        requestPlaybackMode();
        displayPlaybackMode(false);
    }

    @Override
    public void onForwardMinusButtonClick() {
        HTLog.debug();
        presenterModel.setPlaybackModeForForwardMinusButton();
        requestPlaybackMode();
        displayPlaybackMode(false);
    }

    private void hideSpeedView() {
        // Closes both popups and unselects both buttons. It is called before actions that change
        // mode, page or position.
        view.hideBackwardSpeedView();
        view.hideForwardSpeedView();
        view.setSelectedButton(PlaybackBottomBar.TYPE_BUTTON_ID_BACKWARD, false);
        view.setSelectedButton(PlaybackBottomBar.TYPE_BUTTON_ID_FORWARD, false);
    }

    private void setPlus1ModeAndRequestAndDisplay() {
        // The normal play state, and the only mode in which displayPlaybackMode shows the play
        // button selected.
        presenterModel.setPlaybackMode(AppDataModel.TYPE_PLAYBACK_PLUS_1);
        requestPlaybackMode();
        displayPlaybackMode(false);
    }

    private void setPauseModeAndDisplay() {
        // Changes only the model and the view. Callers that need the device itself paused send
        // reqPbPause or a step request themselves.
        presenterModel.setPlaybackMode(AppDataModel.TYPE_PLAYBACK_PAUSE);
        displayPlaybackMode(false);
    }

    private void requestPlaybackMode() {
        // Direction is sent before speed; the model derives both from the single stored mode
        // value.
        PlaybackNiHelper.g_playbackNiHelper.reqPbDirectionChange(presenterModel.getPlaybackModeDirection());
        PlaybackNiHelper.g_playbackNiHelper.reqPbSpeedChange(presenterModel.getPlaybackModeSpeed());
    }

    private void displayPlaybackMode(boolean isBackward) {
        view.setSpeedButtonText(presenterModel.getPlaybackModeString(false));
        // Any mode other than 1x forward, including pause and every other speed, shows the play
        // button unselected.
        view.setSelectedButton(PlaybackBottomBar.TYPE_BUTTON_ID_PLAY, presenterModel.isPlaybackModePlus1());
        if (isBackward) {
            view.setBackwardSpeedText(presenterModel.getPlaybackModeString(true));
        } else {
            view.setForwardSpeedText(presenterModel.getPlaybackModeString(true));
        }
    }

    @Override
    public void onPreviousClick() {
        HTLog.debug();
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        changeStep(true);
    }

    @Override
    public void onNextClick() {
        HTLog.debug();
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        changeStep(false);
    }

    private void changeStep(boolean isPrevious) {
        // Shows pause locally, then asks for a step change in the chosen direction; no separate
        // pause request is sent.
        setPauseModeAndDisplay();
        if (isPrevious) {
            PlaybackNiHelper.g_playbackNiHelper.reqPbStepChange(NiCommon.NI_PLAYBACK_DIRECTION_BACKWARD);
        } else {
            PlaybackNiHelper.g_playbackNiHelper.reqPbStepChange(NiCommon.NI_PLAYBACK_DIRECTION_FORWARD);
        }
    }

    @Override
    public void onCancelClick() {
        HTLog.debug();
        view.hideAdupDialog();
    }

    @Override
    public void onOkClick(String adupId, String adupPw) {
        HTLog.debug("id:" + adupId);
        // Both fields must be non-empty; otherwise the dialog stays open with no request and no
        // error text.
        if (adupId.isEmpty()) {
            HTLog.debug("id isEmpty");
            return;
        }
        if (adupPw.isEmpty()) {
            HTLog.debug("pw isEmpty");
            return;
        }
        // The credentials are kept before the request. Once cbAdupLoginResult marks them good,
        // executeAdupLogin can resend them on later logins without showing the dialog.
        presenterModel.setKeepAdupId(adupId);
        presenterModel.setKeepAdupPw(adupPw);
        PlaybackNiHelper.g_playbackNiHelper.reqAdupLogin(adupId, adupPw);
    }

    @Override
    public void onDst1Click() {
        view.hideDstDialog();
        // Stores the user's DST choice, then continues the overlap chain with whichever step was
        // recorded: start or time change.
        presenterModel.setIsDstOn(true);
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
        executeNextRequestForOverlap();
    }

    @Override
    public void onDst2Click() {
        view.hideDstDialog();
        presenterModel.setIsDstOn(false);
        // Same as the other DST button with the flag off; the loading dialog returns while the
        // chain continues.
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
        executeNextRequestForOverlap();
    }

    @Override
    public void onTimeout() {
        HTLog.debug();
        // Only the dialog closes; no request is cancelled and no retry is offered.
        view.hideLoadingDialog();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HTLog.debug("which:" + which);
        int requestId = view.getAlertDialogParam().getRequestId();
        // Only the retry alert is handled; presses on any other alert do nothing here.
        if (requestId == ALERT_REQ_ID_CONNECTION_TRY_AGAIN) {
            onClickForConnectionTryAgain(which);
        }
    }

    private void onClickForConnectionTryAgain(int which) {
        // Cancel drops the device and leaves the screen idle; OK reruns the whole connect
        // sequence.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            PlaybackNiHelper.g_playbackNiHelper.deleteDevice();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            restart();
        }
    }

    //////////////////////////////////////////////
    // for PlaybackNiHelperListener
    //////////////////////////////////////////////

    // Override PlaybackNiHelperListener
    @Override
    public void cbLoginResult(int requestId, boolean isSuccess, NiDeviceLoginResult result) {
        HTLog.debug();
        if (isSuccess) {
            // A successful transport can still carry a refused login code. Both that case and a
            // transport failure go to the common failure path.
            if (result.m_loginResult == PktLogin.API_LOGIN_OK) {
                executeResLoginOk(result);
            } else {
                executeResCommonFail();
            }
        } else {
            executeResCommonFail();
        }
    }

    private void executeResLoginOk(NiDeviceLoginResult result) {
        // Devices that need the second (adup) login go through executeAdupLogin; all others
        // continue straight to the device info request.
        if (result.isAdup()) {
            executeAdupLogin();
        } else {
            executeResLoginOkOrigin();
        }
    }

    private void executeAdupLogin() {
        // Kept credentials that already worked are resent without a dialog. Otherwise the loading
        // dialog gives way to the credential dialog, whose OK button leads to onOkClick.
        if (presenterModel.isKeepAdupLoginOk()) {
            String adupId = presenterModel.getKeepAdupId();
            String adupPw = presenterModel.getKeepAdupPw();
            PlaybackNiHelper.g_playbackNiHelper.reqAdupLogin(adupId, adupPw);
        } else {
            view.hideLoadingDialog();
            view.showAdupDialog();
        }
    }

    private void executeResLoginOkOrigin() {
        PlaybackNiHelper.g_playbackNiHelper.reqDeviceInfo();
    }

    private void showAlertForConnectionTryAgain() {
        // The request id lets onClick route this alert's buttons to onClickForConnectionTryAgain.
        AlertDialogParam param = new AlertDialogParam();
        param.setRequestId(ALERT_REQ_ID_CONNECTION_TRY_AGAIN);
        param.setTitle(activity.getResources().getString(R.string.popup_alert_title_Playback));
        param.setMessage(activity.getResources().getString(R.string.popup_alert_msg_FAIL_CONNECTION_TRY_AGAIN));
        param.setPositiveText(activity.getResources().getString(R.string.popup_common_OK));
        param.setNegativeText(activity.getResources().getString(R.string.popup_common_CANCEL));
        view.showAlertDialog(param);
    }

    // Override PlaybackNiHelperListener
    @Override
    public void cbAdupLoginResult(int requestId, boolean isSuccess, NiDeviceAdupLoginResult result) {
        HTLog.debug();
        if (isSuccess) {
            if (result.m_loginResult == PktLogin.API_LOGIN_OK) {
                executeResAdupLoginOk();
            } else {
                executeResAdupLoginFail();
            }
        } else {
            executeResAdupLoginFail();
        }
    }

    private void executeResAdupLoginOk() {
        // Marks the kept credentials good for later logins and swaps the credential dialog for
        // loading. It then joins the normal path at the device info request.
        presenterModel.setKeepAdupLoginOk(true);
        view.hideAdupDialog();
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
        executeResLoginOkOrigin();
    }

    private void executeResAdupLoginFail() {
        // Kept credentials were sent without a dialog, so a refusal forgets them and asks.
        if (presenterModel.isKeepAdupLoginOk()) {
            presenterModel.setKeepAdupLoginOk(false);
            view.hideLoadingDialog();
            view.showAdupDialog();
        }
        // The error text is set both when the dialog was just shown again and when it was already
        // open.
        String errorStr = activity.getResources().getString(R.string.popup_adup_ERROR_CONNECTION);
        view.setAdupDialogErrorText(errorStr);
    }

    // Override PlaybackNiHelperListener
    @Override
    public void cbDeviceInfoResult(int requestId, boolean isSuccess, NiDeviceDeviceInfoResult result) {
        HTLog.debug();
        // On success the model takes the device info, then the overlap lookup for the start time
        // is sent. A failure ends at the retry alert.
        if (isSuccess) {
            // update
            presenterModel.updateWithNiDeviceDeviceInfoResult(result);
            // refreshPage
            refreshPage();
            // nextMethod
            reqOverlapAndNextReqPbStart();
        } else {
            executeResCommonFail();
        }
    }

    private void reqOverlapAndNextReqPbStart() {
        // nextMethod
        presenterModel.setNextReqForOverlap(PlaybackPresenterModel.NEXT_REQ_PB_START);
        // The pending step is stored before the lookup because the overlap result, and possibly a
        // DST dialog, arrive first. executeNextRequestForOverlap reads it back later to choose
        // between start and time change.
        PlaybackNiHelper.g_playbackNiHelper.reqOverlapTimeInfo(presenterModel.getPlaybackTime());
    }

    private void reqOverlapAndNextReqPbTimeChange() {
        // nextMethod
        presenterModel.setNextReqForOverlap(PlaybackPresenterModel.NEXT_REQ_PB_TIME_CHANGE);
        PlaybackNiHelper.g_playbackNiHelper.reqOverlapTimeInfo(presenterModel.getPlaybackTime());
    }

    // Override PlaybackNiHelperListener
    @Override
    public void cbOverlapTimeInfoResult(int requestId, boolean isSuccess, NiDeviceOverlapTimeInfoResult result) {
        HTLog.debug();
        if (isSuccess) {
            executeResOverInfoResultOk(result);
        } else {
            executeResCommonFail();
        }
    }

    private void executeResOverInfoResultOk(NiDeviceOverlapTimeInfoResult overlapTimeInfoResult) {
        // Only the first time index is used. The array must hold at least one entry, or this
        // throws ArrayIndexOutOfBoundsException.
        presenterModel.setOverlapTimeIndex(overlapTimeInfoResult.m_timeIndexs[0]);
        // When the model wants a DST choice, the chain stops at the dialog and resumes in
        // onDst1Click or onDst2Click.
        if (presenterModel.shouldShowDstDialog()) {
            executeDstDialog();
        } else {
            executeNextRequestForOverlap();
        }
    }

    private void executeDstDialog() {
        view.hideLoadingDialog();
        view.showDstDialog();
    }

    private void executeNextRequestForOverlap() {
        int nextReqForOverlap = presenterModel.getNextReqForOverlap();
        // The start branch flags a title refresh, requests cam status and starts playback at the
        // model's time and overlap index for the requested media, then sets 1x play. The time
        // change branch only moves the time, then sets 1x play.
        if (nextReqForOverlap == PlaybackPresenterModel.NEXT_REQ_PB_START) {
            presenterModel.setHasNewCamTitle(true);
            PlaybackNiHelper.g_playbackNiHelper.reqCamStatus();
            PlaybackNiHelper.g_playbackNiHelper.reqPbStart(presenterModel.getPlaybackTime(),
                    presenterModel.getOverlapTimeIndex(),
                    presenterModel.getNiDeviceReqMedias());
            setPlus1ModeAndRequestAndDisplay();
        } else if (nextReqForOverlap == PlaybackPresenterModel.NEXT_REQ_PB_TIME_CHANGE) {
            PlaybackNiHelper.g_playbackNiHelper.reqPbTimeChange(presenterModel.getPlaybackTime(),
                    presenterModel.getOverlapTimeIndex());
            setPlus1ModeAndRequestAndDisplay();
        }
    }

    /**
     * Every failure at a connection stage ends here: dialog hidden, device deleted, retry alert
     * shown.
     */
    private void executeResCommonFail() {
        view.hideLoadingDialog();
        PlaybackNiHelper.g_playbackNiHelper.deleteDevice();
        showAlertForConnectionTryAgain();
    }

    private void refreshPage() {
        // Not to do.
    }

    // Override PlaybackNiHelperListener
    @Override
    public void cbCamStatusResult(int requestId, boolean isSuccess, NiDeviceCamStatusResult camStatusResult) {
        HTLog.debug();
        if (isSuccess) {
            // Titles are redrawn only for the first status after a start, and the flag is then
            // cleared.
            if (presenterModel.getHasNewCamTitle()) {
                presenterModel.setHasNewCamTitle(false);
                displayViewerTitle();
            }
            // When the model finds every viewer on the page empty, the loading dialog is hidden
            // here rather than waiting for a frame.
            if (presenterModel.isAllEmptyPage(camStatusResult)) {
                view.hideLoadingDialog();
            }
        }
    }

    // Override PlaybackNiHelperListener
    @Override
    public void cbPbStatus(int requestId, boolean isSuccess, NiDevicePbStatus pbStatus) {
        if (isSuccess) {
            checkAndDisplayPlaybackTime(pbStatus);
            checkAndReqTimeLine(pbStatus);
        }
    }

    private void checkAndDisplayPlaybackTime(NiDevicePbStatus pbStatus) {
        // The displayed time follows the device only while playback is running; other states leave
        // the last time on screen.
        if (pbStatus.m_pbState == NiCommon.API_PB_RUN) {
            presenterModel.setPlaybackTime(pbStatus.m_pbTime);
            view.displayPlaybackTime(presenterModel.getPlaybackTimeCalendar());
        }
    }

    private void checkAndReqTimeLine(NiDevicePbStatus pbStatus) {
        // Checked on every status callback. The playback time of each request is stored, and
        // restart and goFirstOrLast reset it to 0.
        if (presenterModel.shouldGetTimeLine()) {
            TimeLineParam timeLineParam = presenterModel.getTimeLineParam();
            HTLog.debug("TEST Req Time Line");
            PlaybackNiHelper.g_playbackNiHelper.reqTimeline(timeLineParam);
            presenterModel.setPlaybackTimeOfLastTimeLine(presenterModel.getPlaybackTime());
        }
    }


    // Override PlaybackNiHelperListener
    @Override
    public void cbTimelineResult(int requestId, boolean isSuccess, NiDeviceTimelineResult timelineResult) {
        HTLog.debug();
        if (isSuccess) {
            view.displayRecordTimeline(timelineResult);
        }
        // The loading dialog closes even when the timeline request failed.
        view.hideLoadingDialog();
    }

    // Override PlaybackNiHelperListener
    @Override
    public void cbPbMediaFrame(int requestId, boolean isSuccess, NiMediaFrame mediaFrame) {
        if (isSuccess) {
            // old data is only logged
            int lastSeqId = PlaybackNiHelper.g_playbackNiHelper.getSeqIdForPb();
            // Frames older than the helper's current sequence id are logged but still processed.
            if (mediaFrame.m_seqId < lastSeqId) {
                HTLog.debug(String.format("old data"));
            }
            // isValidDeviceChannel
            if (!presenterModel.isValidDeviceChannel(mediaFrame.m_deviceChannel)) {
                HTLog.debug("isValidDeviceChannel");
                return;
            }
            // decoderChannel and decodePixFmt
            mediaFrame.m_decoderChannel = mediaFrame.m_deviceChannel;
            mediaFrame.m_video_decodePixFmt = NiCommon.NI_VIDEO_DECODE_PIX_FMT_YUV420P;
            // reqMvdPushNiMediaFrame
            PlaybackNiHelper.g_playbackNiHelper.reqMvdPushNiMediaFrame(mediaFrame);
        }
    }

    // Override PlaybackNiHelperListener
    @Override
    public void cbMvdMediaFrame(int requestId, boolean isSuccess, NiMediaFrame mediaFrame) {
        if (isSuccess) {
            // old data is only logged
            int lastSeqId = PlaybackNiHelper.g_playbackNiHelper.getSeqIdForPb();
            int resultSeqId = mediaFrame.m_seqId;
            if (resultSeqId < lastSeqId) {
                HTLog.debug(String.format("old data:resultSeqId:" + resultSeqId + ", lastSeqId:" + lastSeqId));
            }
            // isValidDeviceChannel
            if (!presenterModel.isValidDeviceChannel(mediaFrame.m_deviceChannel)) {
                HTLog.debug("isValidDeviceChannel");
                return;
            }
            // The decoded frame is drawn into the viewer slot the model maps its device channel
            // to.
            int viewerIndex = presenterModel.deviceChannelIndexToViewerIndex(mediaFrame.m_deviceChannel);
            view.drawNiMediaFrame(viewerIndex, mediaFrame);
            if (presenterModel.isHideLoadingOnFrameResponse()) {
                presenterModel.setHideLoadingOnFrameResponse(false);
                view.hideLoadingDialog();
            }
        }
    }


    //////////////////////////////////////////////////////////////
    // for picker
    //////////////////////////////////////////////////////////////

    @Override
    public void onPickerItemClick(int index, int pickerType) {
        // In the rewind picker, index 0 jumps to the first point and any other index becomes a
        // mode key from the view. In the forward picker, a key above 10 jumps to the last point
        // and any smaller key becomes the mode.
        if (pickerType == AppDataModel.TYPE_SPEED_PICKER_REWIND) {
            // backward picker
            if (index == 0) {
                goFirstOrLast(true);
            } else {
                int modeNumber = view.getRewindSpeedKeyByIndex(index);
                presenterModel.setPlaybackMode(modeNumber);
                requestPlaybackMode();
                displayPlaybackMode(true);
            }
        } else {
            int modeNumber = view.getForwardSpeedKeyByIndex(index);
            if (modeNumber > 10) {
                goFirstOrLast(false);
            } else {
                presenterModel.setPlaybackMode(modeNumber);
                requestPlaybackMode();
                displayPlaybackMode(false);
            }
        }
    }

    //////////////////////////////////////////////////////////////
    // for top buttons
    //////////////////////////////////////////////////////////////

    @Override
    public void onEditClick() {
        HTLog.debug("Single playback onLiveClick: ");

    }

    @Override
    public void onLiveClick() {
        HTLog.debug("Single playback onLiveClick: ");
        // Each top button first checks the Wi-Fi-only setting; when that blocks, an alert is shown
        // instead of leaving the screen.
        if (Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
        } else {
            startMultiLive();
        }
    }

    @Override
    public void onPlaybackClick() {
        HTLog.debug("Single playback onPlaybackClick: ");
        if (Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
        } else {
            startMultiPlayback();
        }
    }

    @Override
    public void onTimeSearchClick() {
        HTLog.debug("Single playback onTimeSearchClick: ");
        if (Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
        } else {
            startTimeSearch();
        }
    }

    @Override
    public void onEventSearchClick() {
        HTLog.debug("Single playback onEventSearchClick:: ");
        if (Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
        } else {
            startEventSearch();
        }
    }

    private void showAlertDialog() {
        // Init string
        String title = activity.getResources().getString(R.string.popup_alert_title_WiFi_Only_Mode);
        String message = activity.getResources().getString(R.string.popup_alert_msg_turn_on_WiFi);
        String labelOk = activity.getResources().getString(R.string.popup_common_OK);
        String labelCancel = "";
        // Show dialog
        view.showDeviceFunctionAlertDialog(title, message, labelOk, labelCancel);
    }

    private void startMultiLive() {
        int kepDeviceModelID = presenterModel.getBundleDeviceModelId();
        // Opens multi live for the same device model with the device list as its home target; this
        // screen is not finished.
        Intent intent = MultiLivePresenterModel.getIntent(activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, kepDeviceModelID);
        activity.startActivity(intent);
        view.hideAlertDialog();
    }

    private void startMultiPlayback() {
        // Going to multi playback means finishing, which hands the result intent back to the
        // screen that opened this one.
        executeFinish();
    }

    private void startTimeSearch() {
        Intent intent = new Intent(activity, TimeSearchActivity.class);
        // Both search screens receive the device model id under the extra key "keyDeviceModelId".
        intent.putExtra("keyDeviceModelId", presenterModel.getBundleDeviceModelId());
        activity.startActivity(intent);
        view.hideAlertDialog();
    }

    private void startEventSearch() {
        Intent intent = new Intent(activity, EventSearchActivity.class);
        intent.putExtra("keyDeviceModelId", presenterModel.getBundleDeviceModelId());
        activity.startActivity(intent);
        view.hideAlertDialog();
    }

    //////////////////////////////////////////////
    // Activity Action implementation class
    //////////////////////////////////////////////

    // for Activity Action
    private class SlaveStartActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
            // Unlike the master path, no device is created and no login is sent: the helper's
            // existing device info feeds the model and playback starts at once.
            PlaybackNiHelper.g_playbackNiHelper.setListener(SinglePlaybackPresenter.this);

            presenterModel.setPlaybackTimeOfLastTimeLine(0);
            refreshPage();
            refreshViewer(true);
            refreshTimeline();
            refreshBottomBar();
            view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

            // update presenterModel with the helper's device info
            NiDeviceDeviceInfoResult deviceInfoResult =
                    PlaybackNiHelper.g_playbackNiHelper.getNiDeviceDeviceInfoResult();
            presenterModel.updateWithNiDeviceDeviceInfoResult(deviceInfoResult);

            // Same start steps as the start branch of executeNextRequestForOverlap, but with no
            // overlap lookup or DST check; the overlap index already in the model is used.
            presenterModel.setHasNewCamTitle(true);
            PlaybackNiHelper.g_playbackNiHelper.reqCamStatus();

            PlaybackNiHelper.g_playbackNiHelper.reqPbStart(presenterModel.getPlaybackTime(),
                    presenterModel.getOverlapTimeIndex(),
                    presenterModel.getNiDeviceReqMedias());
            setPlus1ModeAndRequestAndDisplay();
        }

        @Override
        public void onPause() {
            HTLog.debug();
            hideSpeedView();
            setPauseModeAndDisplay();
            // The shared device stays alive for the master session; only playback stops, and
            // onResume starts it again.
            PlaybackNiHelper.g_playbackNiHelper.setListener(null);
            PlaybackNiHelper.g_playbackNiHelper.reqPbStop();
        }
    }

    // for Activity Action
    private class SlaveFinishActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
            // Not to do.
        }

        @Override
        public void onPause() {
            HTLog.debug();
            // Leaving for good still only stops playback, so the device stays available to the
            // session that opened this screen.
            PlaybackNiHelper.g_playbackNiHelper.setListener(null);
            PlaybackNiHelper.g_playbackNiHelper.reqPbStop();
        }
    }

    // for Activity Action
    private class MasterStartActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
            // Master start reconnects on every resume through restart(), so returning from another
            // screen logs in again.
            executeBasicResume();
        }

        @Override
        public void onPause() {
            HTLog.debug();
            executeBasicPause();
        }
    }

    // for Activity Action
    private class MasterFinishActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
            // Not to do.
        }

        @Override
        public void onPause() {
            HTLog.debug();
            // Finishing a master session deletes the device on pause; resume does nothing because
            // the activity is closing.
            executeBasicPause();
        }
    }

    // for Activity Action
    private class GoHomeFinishActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
            // Not to do.
        }

        @Override
        public void onPause() {
            HTLog.debug();
            // Same teardown as a master finish, running once the home screen covers this one.
            executeBasicPause();
        }
    }

    // for Activity Action
    private class HomeActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
            // Returning from the background reconnects from scratch, since the pause deleted the
            // device.
            executeBasicResume();
        }

        @Override
        public void onPause() {
            HTLog.debug();
            executeBasicPause();
        }
    }

    // for Activity Action
    private class NextActivityAction implements ActivityAction {
        @Override
        public void onResume() {
            HTLog.debug();
            // Behaves like the home action: full teardown on pause and a reconnect on resume.
            executeBasicResume();
        }

        @Override
        public void onPause() {
            HTLog.debug();
            executeBasicPause();
        }
    }
}
