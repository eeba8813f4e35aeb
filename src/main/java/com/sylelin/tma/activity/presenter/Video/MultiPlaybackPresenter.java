/*
 * Runs a multi-channel recorded-video playback screen by driving the shared
 * PlaybackNiHelper.g_playbackNiHelper session and turning its callbacks into a paged viewer grid,
 * a playback clock and a record timeline. A fresh session goes restart, reqLogin, an optional ADUP
 * login, reqDeviceInfo (which picks the grid size), reqOverlapTimeInfo, an optional DST dialog,
 * then reqPbStart. Received frames go to the decoder helper and are drawn by viewer index.
 * Lifecycle calls run through the ActivityAction mapped to the model's action type, which the
 * back, home and double-tap paths set beforehand.
 */
package com.sylelin.tma.activity.presenter.Video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.sylelin.tma.activity.interfaces.Video.MultiPlaybackInterface;
import com.sylelin.tma.activity.presenter.PresenterModel.ActivityAction;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiLivePresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiPlaybackPresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.PlaybackPresenterModel;
import com.sylelin.tma.activity.view.device.DeviceListActivity;
import com.sylelin.tma.activity.view.search.EventSearchActivity;
import com.sylelin.tma.activity.view.search.TimeSearchActivity;

import java.util.Calendar;
import java.util.HashMap;

public class MultiPlaybackPresenter implements MultiPlaybackInterface.Presenter, PlaybackNiHelper.PlaybackNiHelperListener {

    /**
     * Request id stamped on the retry alert; onClick compares against it so only that alert's
     * buttons reach onClickForConnectionTryAgain.
     */
    private static final int ALERT_REQ_ID_CONNECTION_TRY_AGAIN = 1;

    /**
     * Same object as view, cast in the constructor, so the view passed in must be an Activity or
     * the cast throws ClassCastException.
     */
    private Activity activity = null;
    private MultiPlaybackInterface.View view = null;
    /**
     * Holds page index, viewer count, playback mode and time, overlap index, ADUP credentials and
     * the DST flag that all handlers read and write.
     */
    private MultiPlaybackPresenterModel presenterModel = null;
    /**
     * Maps each ActivityAction type to the handler whose onResume and onPause run for it; the
     * constructor registers five entries.
     */
    private HashMap<Integer, ActivityAction> actionHashMap = null;
    /**
     * Viewer last double-tapped; startSinglePlayback reads it to build the single playback intent.
     */
    private int selectedViewerIndex = 0;
    /**
     * Only written into log lines by the function-dialog handlers.
     */
    private int position = 0;
    /**
     * Starting viewer count handed to the model; cbDeviceInfoResult later replaces the count based
     * on the device's video channel total.
     */
    private int basic_layout_count = 2;

    // set once the first decoded frame has been drawn
    private boolean testIsFirstDraw = false;

    /**
     * Builds the model and registers the action handlers; no device work starts here, only in the
     * resume handlers.
     */
    public MultiPlaybackPresenter(MultiPlaybackInterface.View view) {
        HTLog.debug();
        this.activity = (Activity)view;
        this.view = view;

        presenterModel = new MultiPlaybackPresenterModel(basic_layout_count);
        actionHashMap = new HashMap<>();
        actionHashMap.put(ActivityAction.TYPE_MASTER_START, new MasterStartActivityAction());
        actionHashMap.put(ActivityAction.TYPE_MASTER_FINISH, new MasterFinishActivityAction());
        actionHashMap.put(ActivityAction.TYPE_GO_HOME_FINISH, new GoHomeFinishActivityAction());
        actionHashMap.put(ActivityAction.TYPE_HOME, new HomeActivityAction());
        actionHashMap.put(ActivityAction.TYPE_NEXT, new NextActivityAction());
    }

    // ==============================================================================================
    // ActivityLifecycle
    // ==============================================================================================

    @Override
    public void onCreate() {
        HTLog.debug();
        HTLog.testPoint(-3, 10);

        Bundle bundle = activity.getIntent().getExtras();
        // Without extras the method returns before the model is filled or an action type is
        // chosen.
        if (bundle == null) {
            HTLog.debug("bundle: null");
            return;
        }

        presenterModel.updateInputBundle(bundle);
        // Marks a first start so the coming onResume runs MasterStartActivityAction, which
        // reconnects from login.
        presenterModel.setActivityAction(ActivityAction.TYPE_MASTER_START);
        HTLog.debug("count device channel = " + presenterModel.getDeviceChannelCount());
    }

    @Override
    public void onResume() {
        HTLog.debug();
        view.showTopAndBottomBar();
        // The handler depends on how the screen was last left: first start and home reconnect,
        // return from single playback restarts on the kept session, and the finish types do
        // nothing on resume.
        int action = presenterModel.getActivityAction();
        actionHashMap.get(action).onResume();
    }

    @Override
    public void onPause() {
        HTLog.debug();
        int action = presenterModel.getActivityAction();
        actionHashMap.get(action).onPause();
    }

    @Override
    public void onDestroy() {
        HTLog.debug();
    }

    @Override
    public void onBackButtonClick() {
        executeFinish();
    }

    // when the home button is pressed before a present activity is finished.
    // this function is not called instead of finish function
    // this function is called before pause function
    @Override
    public void onUserLeaveHint() {
        HTLog.debug();
        // With TYPE_HOME the next pause deletes the device and the next resume reconnects from
        // scratch.
        presenterModel.setActivityAction(ActivityAction.TYPE_HOME);
    }

    private void executeFinish() {
        // Set before finish() so the pause that follows tears down the session while any further
        // onResume does nothing.
        presenterModel.setActivityAction(ActivityAction.TYPE_MASTER_FINISH);
        activity.finish();
    }

    private void executeFinishForGoHome() {
        // GO_HOME_FINISH makes this activity's next pause delete the device and a later resume do
        // nothing, while the model's home intent is started.
        presenterModel.setActivityAction(ActivityAction.TYPE_GO_HOME_FINISH);
        Intent intent = presenterModel.getGoHomeIntent(activity);
        activity.startActivity(intent);
    }

    private void startSinglePlayback() {
        // TYPE_NEXT makes the coming pause stop playback without deleting the device, and the
        // return restarts playback on that same device.
        presenterModel.setActivityAction(ActivityAction.TYPE_NEXT);
        Intent intent = presenterModel.getSinglePlaybackIntent(activity, selectedViewerIndex);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps Android from calling onUserLeaveHint here, so the
        // action type stays TYPE_NEXT rather than being replaced by TYPE_HOME.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivityForResult(intent, MultiPlaybackPresenterModel.REQUEST_CODE_SINGLE_PLAYBACK);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HTLog.debug();
        // Speed popups are closed and the grid is rebuilt for the orientation the model now
        // reports.
        hideSpeedView();
        view.changeViewerCount(presenterModel.getOrientation(activity), presenterModel.getViewerCount());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HTLog.debug("requestCode:" + requestCode + ", resultCode:" + resultCode);
        // Canceled results are ignored, and of the OK results only the single playback request
        // code is handled.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == MultiPlaybackPresenterModel.REQUEST_CODE_SINGLE_PLAYBACK) {
            updateSinglePlaybackActivityResult(data);
        }
    }

    private void updateSinglePlaybackActivityResult(Intent data) {
        HTLog.debug();

        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }

        // Android delivers this before onResume, so NextActivityAction.onResume restarts playback
        // from whatever the model took from the returned bundle.
        presenterModel.updateSinglePlaybackActivityResult(bundle);
    }

    /**
     * Re-attaches this presenter as listener and rebuilds the whole session from login; used by
     * first start and by return from home.
     */
    private void executeBasicResume() {
        PlaybackNiHelper.g_playbackNiHelper.setListener(this);
        restart();
    }

    /**
     * Shows pause state, detaches the listener and deletes the device, so any later resume must
     * log in again.
     */
    private void executeBasicPause() {
        hideSpeedView();
        setPauseModeAndDisplay();
        PlaybackNiHelper.g_playbackNiHelper.setListener(null);
        PlaybackNiHelper.g_playbackNiHelper.deleteDevice();
    }

    private void restart() {
        // The last timeline time is reset to 0 and the time and timeline are cleared before the
        // session is rebuilt.
        presenterModel.setPlaybackTimeOfLastTimeLine(0);
        // Page indicator only here; refreshViewer(true) below rebuilds the grid, so the rebuild
        // happens once.
        refreshPage(false);
        refreshViewer(true);
        refreshTimeline();
        refreshBottomBar();
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

        // Any earlier device is deleted before a new one is created for the bundle's device model
        // id; the login result then continues in cbLoginResult.
        PlaybackNiHelper.g_playbackNiHelper.deleteDevice();

        PlaybackNiHelper.g_playbackNiHelper.createDevice(presenterModel.getBundleDeviceModelId());
        HTLog.testPoint(-3, 11);
        PlaybackNiHelper.g_playbackNiHelper.reqLogin();
    }

    /**
     * Updates the page indicator; with changeViewer true it also rebuilds the grid for the current
     * orientation and viewer count.
     */
    private void refreshPage(Boolean changeViewer) {
        view.displayPage(presenterModel.getPageCount(), presenterModel.getSelectedPageIndex());
        if (changeViewer) {
            view.changeViewerCount(presenterModel.getOrientation(activity), presenterModel.getViewerCount());
        }
    }

    /**
     * Optionally rebuilds the grid, then resets the title and clears the image of each viewer up
     * to the current count.
     */
    private void refreshViewer(boolean changeViewer) {
        if (changeViewer) {
            view.changeViewerCount(presenterModel.getOrientation(activity), presenterModel.getViewerCount());
        }

        displayViewerTitle();
        displayViewerNoImage();
    }

    private void refreshTimeline() {
        view.cleanPlaybackTime();
        view.cleanRecordTimeline();
    }

    private void refreshBottomBar() {
        view.displayBottomBarType(presenterModel.getBottomBarType());
    }



    private void displayViewerTitle() {
        for (int i = 0; i < presenterModel.getViewerCount(); i++) {
            // Titles come from the model per viewer index, using the helper's latest cam status
            // result, so they can change after cbCamStatusResult.
            view.displayViewerTitle(i, presenterModel.getViewerTitle(i, PlaybackNiHelper.g_playbackNiHelper.getNiDeviceCamStatusResult()));
        }
    }

    private void displayViewerNoImage() {
        for (int i = 0; i < presenterModel.getViewerCount(); i++) {
            view.drawNoImage(i);
        }
    }

    // ==============================================================================================
    // TopBar
    // ==============================================================================================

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
        // The current action type is kept, so under MASTER_START the device is deleted on pause
        // and the session rebuilt when this screen resumes.
        Intent intent = new Intent(activity, DeviceListActivity.class);
        intent.putExtra("HAS_BACK", true);
        activity.startActivity(intent);
    }

    @Override
    public void onRight2Click() {
        HTLog.debug();
        view.showDeviceFunctionDialog();
    }

    // ==============================================================================================
    // common
    // ==============================================================================================

    @Override
    public void onLongPress() {
        HTLog.debug();
        view.toggleTopAndBottomBar();
    }

    @Override
    public void onLeftFling() {
        HTLog.debug();

        // Page flips are refused while the helper cannot take requests.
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

    /**
     * A left fling goes to the next page, a right fling to the previous. The listener is cleared
     * while the page changes and new media are requested, then set again; loading hides on the
     * first drawn frame through the flag set below, or on its swipe timeout.
     */
    private void changePage(boolean isLeftFling) {
        hideSpeedView();

        PlaybackNiHelper.g_playbackNiHelper.setListener(null);

        if (isLeftFling) {
            presenterModel.setNextSelectedPageIndex();
        } else {
            presenterModel.setPreSelectedPageIndex();
        }

        refreshPage(false);
        refreshViewer(false);

        presenterModel.setHideLoadingOnFrameResponse(true);
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_SWIPE);

        // Cam status refreshes titles and reqPbMediaChange asks for the channels of the new page;
        // play then resumes at normal forward speed.
        PlaybackNiHelper.g_playbackNiHelper.reqCamStatus();
        PlaybackNiHelper.g_playbackNiHelper.reqPbMediaChange(presenterModel.getNiDeviceReqMedias());
        PlaybackNiHelper.g_playbackNiHelper.setListener(this);

        setPlus1ModeAndRequestAndDisplay();
    }

    @Override
    public void onDoubleTap(int viewerIndex) {
        HTLog.debug();

        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }

        // Viewers showing no image are not opened in single playback.
        if (view.isNoImage(viewerIndex)) {
            return;
        }

        this.selectedViewerIndex = viewerIndex;
        startSinglePlayback();
    }

    @Override
    public void onSingleTap(int viewerIndex) {
        HTLog.debug();
    }

    // ==============================================================================================
    // LayoutBar
    // ==============================================================================================

    @Override
    public void onLayout2Click() {
        HTLog.debug();
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }

        changeLayout(AppDataModel.VAL_VIEWER_COUNT_2);
    }

    @Override
    public void onLayout4Click() {
        HTLog.debug();
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }

        changeLayout(AppDataModel.VAL_VIEWER_COUNT_4);
    }

    @Override
    public void onLayout8Click() {
        HTLog.debug();
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }

        changeLayout(AppDataModel.VAL_VIEWER_COUNT_8);
    }

    @Override
    public void onLayout16Click() {
        HTLog.debug();
        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }

        changeLayout(AppDataModel.VAL_VIEWER_COUNT_16);
    }

    private void changeLayout(int newViewerCount) {
        PlaybackNiHelper.g_playbackNiHelper.setListener(null);

        // The page index is computed before the count changes because getNewPageNum reads the old
        // viewer count from the model.
        presenterModel.setSelectedPageIndex(getNewPageNum(newViewerCount));
        presenterModel.setViewerCount(newViewerCount);

        refreshPage(false);
        refreshViewer(true);

        PlaybackNiHelper.g_playbackNiHelper.reqCamStatus();
        PlaybackNiHelper.g_playbackNiHelper.reqPbMediaChange(presenterModel.getNiDeviceReqMedias());
        PlaybackNiHelper.g_playbackNiHelper.setListener(this);

        setPlus1ModeAndRequestAndDisplay();
    }

    /**
     * Maps the current page to the page of the new layout that holds its first viewer, using
     * one-based position divided by the new count with integer division; page 0 stays 0. Example:
     * page 1 of a 4-viewer grid moving to 2 viewers gives (1*4+1)/2 = 2; page 3 of 4 moving to 16
     * gives (12+1)/16 = 0.
     */
    private int getNewPageNum(int newLayout) {
        if (presenterModel.getSelectedPageIndex() == 0) {
            return 0;
        }
        return (presenterModel.getSelectedPageIndex() * presenterModel.getViewerCount() + 1) / newLayout;
    }

    // ==============================================================================================
    // BottomBar, TimeControlBar
    // ==============================================================================================

    @Override
    public void onTouchActionDown() {
        // Start of a timeline drag: playback pauses and this presenter stops listening until the
        // touch ends.
        HTLog.debug();

        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }

        hideSpeedView();
        setPauseModeAndDisplay();
        PlaybackNiHelper.g_playbackNiHelper.setListener(null);
        PlaybackNiHelper.g_playbackNiHelper.reqPbPause();
    }

    @Override
    public void onTouchActionUp(Calendar playbackCalendar) {
        // End of the drag: the chosen time is stored, listening resumes, and an overlap lookup
        // runs with a time change as its follow-up, ending in reqPbTimeChange.
        HTLog.debug("playbackCalendar:" + playbackCalendar);

        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }

        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_TIME_CHANGE);

        presenterModel.setPlaybackTimeForTimeChange(playbackCalendar);

        PlaybackNiHelper.g_playbackNiHelper.setListener(this);
        reqOverlapAndNextReqPbTimeChange();
    }

    @Override
    public void onSnapshotClick() {
        HTLog.debug();
        saveSnapshot();
    }

    /**
     * One timestamp is shared by every frame saved in a press; viewers with no image or no current
     * frame are skipped, and each frame is saved with the device channel mapped from its viewer
     * index.
     */
    private void saveSnapshot() {
        int viewerCount = presenterModel.getViewerCount();
        long time = System.currentTimeMillis();
        SnapshotUtil snapshotUtil = new SnapshotUtil();

        for (int viewerIndex = 0; viewerIndex < viewerCount; viewerIndex++) {
            if (view.isNoImage(viewerIndex)) {
                continue;
            }

            NiMediaFrame frame = view.getNiMediaFrame(viewerIndex);
            if (frame == null) {
                continue;
            }

            int deviceChannelIndex = presenterModel.viewerIndexToDeviceChannelForUser(viewerIndex);
            snapshotUtil.saveNiMediaFrame(activity, time, deviceChannelIndex, frame);
        }
    }

    @Override
    public void onLayoutToggle(boolean isSelected) {
        HTLog.debug();

        if (isSelected) {
            view.showLayoutBar();
        } else {
            view.hideLayoutBar();
        }
    }

    @Override
    public void onRatioClick() {
        HTLog.debug();

        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }
        // The model toggles the scale type and the view is given the resulting value.
        presenterModel.setToggleScaleType();
        view.setScaleType(presenterModel.getScaleType());
    }

    @Override
    public void onChangeClick() {
        HTLog.debug();
        hideSpeedView();
        // The model toggles the main bottom bar type and the bar is redrawn.
        presenterModel.setMainBottomBarByToggle();
        refreshBottomBar();
    }

    @Override
    public void onSpeedClick() {
        HTLog.debug();
        hideSpeedView();
        // The model moves to the next sub bottom bar type and the bar is redrawn.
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

        // Selecting play resumes normal forward speed; deselecting shows pause locally and sends
        // reqPbPause.
        if (isSelected) {
            setPlus1ModeAndRequestAndDisplay();
        } else {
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
        // The listener is detached while the jump is set up. Plus-one mode is requested before
        // reqPbGoFirst or reqPbGoLast, so play continues forward at normal speed after the jump,
        // and the last timeline time resets to 0 as after a restart.
        PlaybackNiHelper.g_playbackNiHelper.setListener(null);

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
    public void onBackwardToggle(boolean isSelected, int selectedViewPosition) {
        HTLog.debug("isSelected:" + isSelected);

        if (!PlaybackNiHelper.g_playbackNiHelper.canRequest()) {
            HTLog.debug("can not request, return");
            return;
        }

        if (isSelected) {
            // Only one speed popup is open at a time: opening backward deselects the forward
            // button and hides its popup.
            view.setSelectedButton(PlaybackBottomBar.TYPE_BUTTON_ID_FORWARD, false);
            view.hideForwardSpeedView();
            // When the model says so, playback switches to double-speed backward and that mode is
            // sent before the popup is shown.
            if (presenterModel.shouldChange2xBackward()) {
                presenterModel.setPlaybackMode(AppDataModel.TYPE_PLAYBACK_MINUS_2);
                requestPlaybackMode();
            }

            displayPlaybackMode(true);
            view.showBackwardSpeedView(selectedViewPosition);
        } else {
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
            // Mirror of the backward case: the backward button and popup are closed first, and
            // double-speed forward is sent when the model asks for it.
            view.setSelectedButton(PlaybackBottomBar.TYPE_BUTTON_ID_BACKWARD, false);
            view.hideBackwardSpeedView();
            if (presenterModel.shouldChange2xForward()) {
                presenterModel.setPlaybackMode(AppDataModel.TYPE_PLAYBACK_PLUS_2);
                requestPlaybackMode();
            }

            displayPlaybackMode(false);
            view.showForwardSpeedView();
        } else {
            view.hideForwardSpeedView();
        }
    }

    @Override
    public void onBackwardPlusButtonClick() {
        HTLog.debug();

        // The model steps the backward mode; direction and speed are then sent and the backward
        // popup text updated.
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

        // The model steps the forward mode; direction and speed are then sent and the forward
        // popup text updated.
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

    /**
     * Closes both speed popups and deselects both toggle buttons; called before actions that
     * change mode, page or layout.
     */
    private void hideSpeedView() {
        view.hideBackwardSpeedView();
        view.hideForwardSpeedView();
        view.setSelectedButton(PlaybackBottomBar.TYPE_BUTTON_ID_BACKWARD, false);
        view.setSelectedButton(PlaybackBottomBar.TYPE_BUTTON_ID_FORWARD, false);
    }

    /**
     * Normal forward play: mode set in the model, direction and speed sent, and labels refreshed
     * using the forward popup text.
     */
    private void setPlus1ModeAndRequestAndDisplay() {
        presenterModel.setPlaybackMode(AppDataModel.TYPE_PLAYBACK_PLUS_1);
        requestPlaybackMode();
        displayPlaybackMode(false);
    }

    /**
     * Only updates the model and labels; callers that need the device paused send reqPbPause
     * themselves.
     */
    private void setPauseModeAndDisplay() {
        presenterModel.setPlaybackMode(AppDataModel.TYPE_PLAYBACK_PAUSE);
        displayPlaybackMode(false);
    }

    /**
     * Each mode goes out as two requests, direction first and speed second, both derived by the
     * model from the current mode.
     */
    private void requestPlaybackMode() {
        PlaybackNiHelper.g_playbackNiHelper.reqPbDirectionChange(presenterModel.getPlaybackModeDirection());
        PlaybackNiHelper.g_playbackNiHelper.reqPbSpeedChange(presenterModel.getPlaybackModeSpeed());
    }

    /**
     * The speed button gets the mode text built with false and the chosen popup the text built
     * with true; the play button is selected only in plus-one mode.
     */
    private void displayPlaybackMode(boolean isBackward) {
        view.setSpeedButtonText(presenterModel.getPlaybackModeString(false));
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

    /**
     * Stepping puts the display into pause mode and asks the device for one step backward or
     * forward; no separate pause request is sent.
     */
    private void changeStep(boolean previous) {
        setPauseModeAndDisplay();

        if (previous) {
            PlaybackNiHelper.g_playbackNiHelper.reqPbStepChange(NiCommon.NI_PLAYBACK_DIRECTION_BACKWARD);
        } else {
            PlaybackNiHelper.g_playbackNiHelper.reqPbStepChange(NiCommon.NI_PLAYBACK_DIRECTION_FORWARD);
        }
    }

    // ==============================================================================================
    // dialog
    // ==============================================================================================

    @Override
    public void onCancelClick() {
        HTLog.debug();
        view.hideAdupDialog();
    }

    @Override
    public void onOkClick(String id, String pw) {
        HTLog.debug("id:" + id);

        // An empty id or password is ignored without feedback.
        if (id.isEmpty()) {
            HTLog.debug("id isEmpty");
            return;
        }

        if (pw.isEmpty()) {
            HTLog.debug("pw isEmpty");
            return;
        }

        // Credentials are kept before the request so reconnects can resend them once
        // executeResAdupLoginOk marks them as working.
        presenterModel.setKeepAdupId(id);
        presenterModel.setKeepAdupPw(pw);

        PlaybackNiHelper.g_playbackNiHelper.reqAdupLogin(id, pw);
    }

    @Override
    public void onDst1Click() {
        view.hideDstDialog();
        // After the DST choice the pending overlap follow-up, start or time change, runs.
        presenterModel.setIsDstOn(true);
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
        executeNextRequestForOverlap();
    }

    @Override
    public void onDst2Click() {
        view.hideDstDialog();
        presenterModel.setIsDstOn(false);
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
        executeNextRequestForOverlap();
    }

    @Override
    public void onTimeout() {
        HTLog.debug();
        // A loading timeout only hides the dialog; requests in flight are left as they are.
        view.hideLoadingDialog();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HTLog.debug("which:" + which);

        if (view.getAlertDialogParam().getRequestId() == ALERT_REQ_ID_CONNECTION_TRY_AGAIN) {
            onClickForConnectionTryAgain(which);
        }
    }

    private void onClickForConnectionTryAgain(int which) {
        // Cancel deletes the device and leaves the screen idle; OK runs the full restart from
        // login.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            PlaybackNiHelper.g_playbackNiHelper.deleteDevice();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            restart();
        }
    }

    // ==============================================================================================
    // NiResult
    // ==============================================================================================

    @Override
    public void cbLoginResult(int requestId, boolean isSuccess, NiDeviceLoginResult niDeviceLoginResult) {
        HTLog.debug();
        HTLog.testPoint(-3, 11);
        // A transport failure and a non-OK login code both end in the retry alert.
        if (isSuccess) {
            if (niDeviceLoginResult.m_loginResult == PktLogin.API_LOGIN_OK) {
                executeResLoginOk(niDeviceLoginResult);
            } else {
                executeResCommonFail();
            }
        } else {
            executeResCommonFail();
        }
    }

    private void executeResLoginOk(NiDeviceLoginResult niDeviceLoginResult) {
        niDeviceLoginResult.print();
        // ADUP devices need a second login before device info is requested.
        if (niDeviceLoginResult.isAdup()) {
            executeAdupLogin();
        } else {
            executeResLoginOkOrigin();
        }
    }

    private void executeAdupLogin() {
        // Kept credentials that already worked are resent without asking; otherwise loading is
        // hidden and the ADUP dialog asks the user.
        if (presenterModel.isKeepAdupLoginOk()) {
            String id = presenterModel.getKeepAdupId();
            String pw = presenterModel.getKeepAdupPw();
            PlaybackNiHelper.g_playbackNiHelper.reqAdupLogin(id, pw);
        } else {
            view.hideLoadingDialog();
            view.showAdupDialog();
        }
    }

    private void executeResLoginOkOrigin() {
        HTLog.testPoint(-3, 12);
        // Device info is the next step; its result sets the grid size and starts the overlap
        // lookup.
        PlaybackNiHelper.g_playbackNiHelper.reqDeviceInfo();
    }

    private void showAlertForConnectionTryAgain() {
        AlertDialogParam p = new AlertDialogParam();
        p.setRequestId(ALERT_REQ_ID_CONNECTION_TRY_AGAIN);
        p.setTitle(activity.getResources().getString(R.string.popup_alert_title_Playback));
        p.setMessage(activity.getResources().getString(R.string.popup_alert_msg_FAIL_CONNECTION_TRY_AGAIN));
        p.setPositiveText(activity.getResources().getString(R.string.popup_common_OK));
        p.setNegativeText(activity.getResources().getString(R.string.popup_common_CANCEL));
        view.showAlertDialog(p);
    }

    @Override
    public void cbAdupLoginResult(int requestId, boolean isSuccess, NiDeviceAdupLoginResult niDeviceAdupLoginResult) {
        HTLog.debug();
        if (isSuccess) {
            if (niDeviceAdupLoginResult.m_loginResult == PktLogin.API_LOGIN_OK) {
                executeResAdupLoginOk();
            } else {
                executeResAdupLoginFail();
            }
        } else {
            executeResAdupLoginFail();
        }
    }

    private void executeResAdupLoginOk() {
        // Marks the kept credentials as working so later reconnects skip the dialog, then
        // continues with device info.
        presenterModel.setKeepAdupLoginOk(true);
        view.hideAdupDialog();
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
        executeResLoginOkOrigin();
    }

    private void executeResAdupLoginFail() {
        // On failure the dialog stays open with an error text, and no retry alert is shown. Kept
        // credentials were sent without a dialog, so a refusal forgets them and asks.
        if (presenterModel.isKeepAdupLoginOk()) {
            presenterModel.setKeepAdupLoginOk(false);
            view.hideLoadingDialog();
            view.showAdupDialog();
        }
        String msg = activity.getResources().getString(R.string.popup_adup_ERROR_CONNECTION);
        view.setAdupDialogErrorText(msg);
    }

    @Override
    public void cbDeviceInfoResult(int requestId, boolean isSuccess, NiDeviceDeviceInfoResult niDeviceDeviceInfoResult) {
        HTLog.debug();
        HTLog.testPoint(-3, 12);
        if (isSuccess) {
            // The grid uses the largest layout not above the video channel count, with 2 as the
            // floor. Examples: 16 or more channels give 16, 8 to 15 give 8, 4 to 7 give 4, and 0
            // to 3 give 2.
            if (niDeviceDeviceInfoResult.m_equip_countVideo > 15) {
                presenterModel.setViewerCount(AppDataModel.VAL_VIEWER_COUNT_16);
            } else if (niDeviceDeviceInfoResult.m_equip_countVideo > 7) {
                presenterModel.setViewerCount(AppDataModel.VAL_VIEWER_COUNT_8);
            } else if (niDeviceDeviceInfoResult.m_equip_countVideo > 3) {
                presenterModel.setViewerCount(AppDataModel.VAL_VIEWER_COUNT_4);
            } else {
                presenterModel.setViewerCount(AppDataModel.VAL_VIEWER_COUNT_2);
            }

            presenterModel.updateWithNiDeviceDeviceInfoResult(niDeviceDeviceInfoResult);

            // Page and grid are rebuilt for the new count before the overlap lookup that precedes
            // playback start.
            refreshPage(true);
            reqOverlapAndNextReqPbStart();
        } else {
            executeResCommonFail();
        }
    }

    private void reqOverlapAndNextReqPbStart() {
        // The follow-up is recorded before the request so executeNextRequestForOverlap knows to
        // start playback; the time-change variant below records its own follow-up the same way.
        presenterModel.setNextReqForOverlap(PlaybackPresenterModel.NEXT_REQ_PB_START);
        HTLog.testPoint(-3, 13);
        PlaybackNiHelper.g_playbackNiHelper.reqOverlapTimeInfo(presenterModel.getPlaybackTime());
    }

    private void reqOverlapAndNextReqPbTimeChange() {
        presenterModel.setNextReqForOverlap(PlaybackPresenterModel.NEXT_REQ_PB_TIME_CHANGE);
        PlaybackNiHelper.g_playbackNiHelper.reqOverlapTimeInfo(presenterModel.getPlaybackTime());
    }

    @Override
    public void cbOverlapTimeInfoResult(int requestId, boolean isSuccess, NiDeviceOverlapTimeInfoResult niDeviceOverlapTimeInfoResult) {
        HTLog.debug();
        HTLog.testPoint(-3, 13);
        if (isSuccess) {
            executeResOverInfoResultOk(niDeviceOverlapTimeInfoResult);
        } else {
            executeResCommonFail();
        }
    }

    private void executeResOverInfoResultOk(NiDeviceOverlapTimeInfoResult niDeviceOverlapTimeInfoResult) {
        // Only the first returned time index is kept.
        presenterModel.setOverlapTimeIndex(niDeviceOverlapTimeInfoResult.m_timeIndexs[0]);

        // When the model asks for a DST choice the chain waits for onDst1Click or onDst2Click;
        // otherwise the follow-up runs now.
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

        // 1: start playback, 2: change playback time
        if (nextReqForOverlap == PlaybackPresenterModel.NEXT_REQ_PB_START) {
            // Makes the next cam status result redraw viewer titles.
            presenterModel.setHasNewCamTitle(true);
            PlaybackNiHelper.g_playbackNiHelper.reqCamStatus();
            HTLog.testPoint(-3, 14);
            // Playback starts at the model's time and overlap index for the media of the current
            // page, then normal forward speed is requested.
            PlaybackNiHelper.g_playbackNiHelper.reqPbStart(presenterModel.getPlaybackTime(), presenterModel.getOverlapTimeIndex(), presenterModel.getNiDeviceReqMedias());
            setPlus1ModeAndRequestAndDisplay();
        } else if (nextReqForOverlap == PlaybackPresenterModel.NEXT_REQ_PB_TIME_CHANGE) {
            // A time change keeps the running session and only moves its time, then resumes normal
            // forward play.
            PlaybackNiHelper.g_playbackNiHelper.reqPbTimeChange(presenterModel.getPlaybackTime(), presenterModel.getOverlapTimeIndex());
            setPlus1ModeAndRequestAndDisplay();
        }
    }

    /**
     * Each failed step of the connect chain ends here: loading hidden, device deleted, retry alert
     * shown.
     */
    private void executeResCommonFail() {
        view.hideLoadingDialog();
        PlaybackNiHelper.g_playbackNiHelper.deleteDevice();
        showAlertForConnectionTryAgain();
    }

    @Override
    public void cbCamStatusResult(int requestId, boolean isSuccess, NiDeviceCamStatusResult niDeviceCamStatusResult) {
        HTLog.debug();
        if (isSuccess) {
            if (presenterModel.getHasNewCamTitle()) {
                presenterModel.setHasNewCamTitle(false);
                displayViewerTitle();
            }

            // A page the model reports as all empty hides loading here.
            if (presenterModel.isAllEmptyPage(niDeviceCamStatusResult)) {
                view.hideLoadingDialog();
            }
        }
    }

    @Override
    public void cbPbStatus(int requestId, boolean isSuccess, NiDevicePbStatus niDevicePbStatus) {
        if (isSuccess) {
            checkAndDisplayPlaybackTime(niDevicePbStatus);
            checkAndReqTimeLine(niDevicePbStatus);
        }
    }

    private void checkAndDisplayPlaybackTime(NiDevicePbStatus niDevicePbStatus) {
        // The shown time only advances while the device reports API_PB_RUN.
        if (niDevicePbStatus.m_pbState == NiCommon.API_PB_RUN) {
            presenterModel.setPlaybackTime(niDevicePbStatus.m_pbTime);
            view.displayPlaybackTime(presenterModel.getPlaybackTimeCalendar());
        }
    }

    private void checkAndReqTimeLine(NiDevicePbStatus niDevicePbStatus) {
        // After a timeline request the current playback time is recorded as the last timeline
        // time; restart, goFirstOrLast and NextActivityAction reset it to 0.
        if (presenterModel.shouldGetTimeLine()) {
            TimeLineParam timeLineParam = presenterModel.getTimeLineParam();
            HTLog.debug("TEST Req Time Line");
            HTLog.testPoint(-3, 15);
            PlaybackNiHelper.g_playbackNiHelper.reqTimeline(timeLineParam);
            presenterModel.setPlaybackTimeOfLastTimeLine(presenterModel.getPlaybackTime());
        }
    }

    @Override
    public void cbTimelineResult(int requestId, boolean isSuccess, NiDeviceTimelineResult niDeviceTimelineResult) {
        HTLog.debug();
        HTLog.testPoint(-3, 15);
        if (isSuccess) {
            view.displayRecordTimeline(niDeviceTimelineResult);
        }

        // Loading is hidden after a timeline response whether or not it succeeded.
        view.hideLoadingDialog();
    }

    @Override
    public void cbPbMediaFrame(int requestId, boolean isSuccess, NiMediaFrame niMediaFrame) {
        if (isSuccess) {
            int seqId = PlaybackNiHelper.g_playbackNiHelper.getSeqIdForPb();
            if (niMediaFrame.m_seqId < seqId) {
                HTLog.debug(String.format("old data"));
            }
            // Frames for channels the model does not accept are dropped.
            if (!presenterModel.isValidDeviceChannel(niMediaFrame.m_deviceChannel)) {
                HTLog.debug("isValidDeviceChannel");
                return;
            }

            // The decoder channel is set to the device channel and the output format to YUV420P
            // before the frame is handed to the helper's decoder.
            niMediaFrame.m_decoderChannel = niMediaFrame.m_deviceChannel;
            niMediaFrame.m_video_decodePixFmt = NiCommon.NI_VIDEO_DECODE_PIX_FMT_YUV420P;

            PlaybackNiHelper.g_playbackNiHelper.reqMvdPushNiMediaFrame(niMediaFrame);
        }
    }

    @Override
    public void cbMvdMediaFrame(int requestId, boolean isSuccess, NiMediaFrame niMediaFrame) {
        if (isSuccess) {
            int seqId = PlaybackNiHelper.g_playbackNiHelper.getSeqIdForPb();
            if (niMediaFrame.m_seqId < seqId) {
                HTLog.debug(String.format("old data"));
            }
            if (!presenterModel.isValidDeviceChannel(niMediaFrame.m_deviceChannel)) {
                HTLog.debug("isValidDeviceChannel");
                return;
            }

            // Frames are drawn in the viewer the model maps from their device channel.
            int viewerIndex = presenterModel.deviceChannelIndexToViewerIndex(niMediaFrame.m_deviceChannel);
            view.drawNiMediaFrame(viewerIndex, niMediaFrame);

            if (!testIsFirstDraw) {
                testIsFirstDraw = true;
                HTLog.testPoint(-3, 14);
            }

            // The one-shot flag set by changePage hides loading on the first frame drawn after a
            // page flip.
            if (presenterModel.isHideLoadingOnFrameResponse()) {
                presenterModel.setHideLoadingOnFrameResponse(false);
                view.hideLoadingDialog();
            }
        }
    }

    // ==============================================================================================
    // functionDialog
    // ==============================================================================================

    @Override
    public void onLiveClick() {
        HTLog.debug("position: " + position);

        // When Util.shouldShowWifiOnlyError is true, an alert is shown in place of navigation.
        if (Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
        } else {
            startMultiLive();
        }
    }

    @Override
    public void onPlaybackClick() {
        HTLog.debug("position: " + position);

        if (Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
        } else {
            startMultiPlayback();
        }
    }

    @Override
    public void onTimeSearchClick() {
        HTLog.debug("position: " + position);

        if (Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
        } else {
            startTimeSearch();
        }
    }

    @Override
    public void onEventSearchClick() {
        HTLog.debug("position: " + position);

        if (Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
        } else {
            startEventSearch();
        }
    }

    @Override
    public void onEditClick() {
        HTLog.debug("position: " + position);
    }

    private void showAlertDialog() {
        String title = activity.getResources().getString(R.string.popup_alert_title_WiFi_Only_Mode);
        String msg = activity.getResources().getString(R.string.popup_alert_msg_turn_on_WiFi);
        String ok = activity.getResources().getString(R.string.popup_common_OK);
        view.showDeviceFunctionAlertDialog(title, msg, ok, "");
    }

    private void startMultiLive() {
        int deviceModelId = presenterModel.getBundleDeviceModelId();
        // Opens multi live for the same device model with the device list as its go-home target,
        // then dismisses the alert.
        Intent intent = MultiLivePresenterModel.getIntent(activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceModelId);
        activity.startActivity(intent);
        view.hideAlertDialog();
    }

    private void startMultiPlayback() {
        int deviceModelId = presenterModel.getBundleDeviceModelId();
        // Opens another multi playback for the same device model with the device list as its
        // go-home target.
        Intent intent = MultiPlaybackPresenterModel.getIntent(activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceModelId, 0, "", "", false);
        activity.startActivity(intent);
        view.hideAlertDialog();
    }

    private void startTimeSearch() {
        Intent intent = new Intent(activity, TimeSearchActivity.class);
        // Time search receives the device model id under keyDeviceModelId, as event search does
        // below.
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

    // ==============================================================================================
    // BottomPicker
    // ==============================================================================================

    @Override
    public void onPickerItemClick(int index, int bottomPickerType) {
        // 1000: backward picker
        if (bottomPickerType == AppDataModel.TYPE_SPEED_PICKER_REWIND) {
            // In the rewind picker index 0 jumps to the start; other indexes map to a rewind mode
            // through the view.
            if (index == 0) {
                goFirstOrLast(true);
            } else {
                int mode = view.getRewindSpeedKeyByIndex(index);
                presenterModel.setPlaybackMode(mode);
                requestPlaybackMode();
                displayPlaybackMode(true);
            }
        } else {
            int mode = view.getForwardSpeedKeyByIndex(index);
            // In the forward picker a key above 10 jumps to the end instead of setting a speed.
            if (mode > 10) {
                goFirstOrLast(false);
            } else {
                presenterModel.setPlaybackMode(mode);
                requestPlaybackMode();
                displayPlaybackMode(false);
            }
        }
    }

    // ==============================================================================================
    // ActivityAction
    // ==============================================================================================

    private class MasterStartActivityAction implements ActivityAction {

        /**
         * First start: resume connects from login and pause deletes the device.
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

    /**
     * After executeFinishForGoHome: resume does nothing and pause deletes the device.
     */
    private class GoHomeFinishActivityAction implements ActivityAction {
        // when Home key is pressed, onPause() of an activity is called. and then this finish activity onResume() is called.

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
     * After the home button: resume reconnects from login and pause deletes the device, as on a
     * first start.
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
     * After back or the top-bar left button: only pause acts, deleting the device.
     */
    private class MasterFinishActivityAction implements ActivityAction {

        // when back key is pressed, onResume() -> onPause() -> onResume()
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
     * Used while single playback is open over this screen; the device stays created across its
     * pause and resume.
     */
    private class NextActivityAction implements ActivityAction {

        @Override
        public void onResume() {
            HTLog.debug();

            // No login is repeated; playback restarts on the existing device at the model's time,
            // which onActivityResult may have updated.
            PlaybackNiHelper.g_playbackNiHelper.setListener(MultiPlaybackPresenter.this);

            presenterModel.setPlaybackTimeOfLastTimeLine(0);
            refreshPage(false);
            refreshViewer(true);
            refreshTimeline();
            refreshBottomBar();
            view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

            PlaybackNiHelper.g_playbackNiHelper.reqCamStatus();
            PlaybackNiHelper.g_playbackNiHelper.reqPbStart(presenterModel.getPlaybackTime(), presenterModel.getOverlapTimeIndex(), presenterModel.getNiDeviceReqMedias());
            setPlus1ModeAndRequestAndDisplay();
        }

        @Override
        public void onPause() {
            HTLog.debug();

            hideSpeedView();
            setPauseModeAndDisplay();
            PlaybackNiHelper.g_playbackNiHelper.setListener(null);
            // Playback is stopped but the device is kept, unlike executeBasicPause.
            PlaybackNiHelper.g_playbackNiHelper.reqPbStop();
        }
    }
}
