/*
 * Runs an event-search result screen. Each resume clears the event list, recreates the device
 * connection from the model ID passed in the launch extras, logs in, and asks for the event list
 * using the search range held in the presenter model. Login replies arrive through helper
 * callbacks. A plain login goes straight to the event request. A login that needs the extra "adup"
 * step either replays the kept credentials or opens a dialog to ask for them. The presenter model
 * holds the shared state: bundle inputs, events, the selected item, and the kept adup ID, password
 * and success flag, which are passed on to playback. A failed login drops the device and shows a
 * retry alert whose OK button runs the whole sequence again.
 */
package com.sylelin.tma.activity.presenter.Search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceAdupLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceEventListResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktLogin;
import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.EventSearchNiHelper;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.BottomBar.PlaybackBottomBar;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.Search.EventSearchResultInterface;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.presenter.Search.PresenterModel.EventSearchResultPresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiPlaybackPresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.SinglePlaybackPresenterModel;

public class EventSearchResultPresenter implements EventSearchResultInterface.Presenter,
        EventSearchNiHelper.EventSearchNiHelperListener {
    /**
     * Tagged onto the retry alert so that onClick can tell which dialog's button was pressed.
     */
    private static final int ALERT_REQ_ID_CONNECTION_TRY_AGAIN	=	1;

    private Activity activity							= null;
    private EventSearchResultInterface.View view		= null;

    private EventSearchResultPresenterModel presenterModel	= null;
    private EventSearchNiHelper niHelper						= null;

    // constructor
    public EventSearchResultPresenter(EventSearchResultInterface.View view) {
        HTLog.debug();
        // The view must also be an Activity, or this cast throws ClassCastException. The activity
        // is used for extras, resources, intents and finishing.
        this.activity = (Activity) view;
        this.view = view;
        this.presenterModel = new EventSearchResultPresenterModel();
        this.niHelper = new EventSearchNiHelper(this.activity);
        // Registering here sends the login, adup-login and event-list replies back into the cb
        // methods below.
        this.niHelper.setListener(this);
    }

    // %%%%%%%%%%
    // PUBLIC  //
    // %%%%%%%%%%

    // Life cycle. Activity view
    @Override
    public void onCreate() {
        HTLog.debug();
        Bundle bundle = activity.getIntent().getExtras();
        // With no extras the model keeps whatever defaults it has, and restart still creates a
        // device from its model ID.
        if(bundle == null) {
            HTLog.debug("bundle: null");
            return;
        }

        this.presenterModel.updateInputBundle(bundle);
    }

    @Override
    public void onResume() {
        HTLog.debug();
        // Every resume reconnects from scratch, so coming back from playback reruns the login and
        // the event query.
        restart();
    }

    private void restart() {
        // The list is emptied first, so the view shows its empty state until cbEventListResult
        // fills it. Done stays off until an item is clicked again.
        presenterModel.cleanEventList();
        view.displayToggleListView(presenterModel.shouldShowList());
        view.setEnabledDoneButton(false);
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

        // The old device is deleted before a new one is created, so only one connection is live.
        // onPause and executeFinish delete it too.
        this.niHelper.deleteDevice();
        int modelId = presenterModel.getBundleDeviceModelId();
        this.niHelper.createDevice(modelId);
        this.niHelper.reqLogin();
    }

    @Override
    public void onPause() {
        HTLog.debug();
        niHelper.deleteDevice();
    }

    @Override
    public void onDestroy() {
        HTLog.debug();
    }


    // EventListener. Activity common
    @Override
    public void onBackButtonClick() {
        executeFinish();
    }

    private void executeFinish() {
        // The device is deleted before finishing so that its connection does not outlive the
        // screen.
        niHelper.deleteDevice();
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


    // EventListener. Activity custom
    @Override
    public void onItemClick(int position) {
        HTLog.debug("position:"+position);
        // The selection is stored first, and then every item is redrawn so it shows the new
        // selection. Done turns on only once something is picked.
        this.presenterModel.setSelectedItem(position);
        view.displayItems(presenterModel.getItems(activity));
        view.setEnabledDoneButton(true);
    }

    @Override
    public void onDoneClick() {
        HTLog.debug();
        startPlayback();
    }

    private void startPlayback() {
        // With the brand's channel-linkage setting, a channel index of 0 or more opens
        // single-channel playback. Every other case opens multi-view playback.
        if(BrandManager.getInstance().isChannelLinkage()) {
            startChannelLinkagePlayback();
        } else {
            startMultiPlayback();
        }
    }

    private void startChannelLinkagePlayback() {
        // A negative channel index gives no channel to link to, so it falls back to multi-view.
        if(this.presenterModel.getChannelIndex() < 0) {
            startMultiPlayback();
        } else {
            startSinglePlayback();
        }
    }

    private void startMultiPlayback() {
        int deviceModelId = this.presenterModel.getBundleDeviceModelId();
        int playbackTime = this.presenterModel.getPlaybackTime();
        String keepAdupId = this.presenterModel.getKeepAdupId();
        String keepAdupPw = this.presenterModel.getKeepAdupPw();
        boolean keepAdupLoginOk = this.presenterModel.isKeepAdupLoginOk();
        // The screen forwards the device model, the playback time and the kept adup ID, password
        // and success flag, with the device list as the home target.
        Intent intent = MultiPlaybackPresenterModel.getIntent(activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceModelId, playbackTime,
                keepAdupId, keepAdupPw, keepAdupLoginOk);
        this.activity.startActivity(intent);
    }

    private void startSinglePlayback() {
        int deviceModelId = this.presenterModel.getBundleDeviceModelId();
        int playbackTime = this.presenterModel.getPlaybackTime();
        int channelIndex = this.presenterModel.getChannelIndex();
        String keepAdupId = this.presenterModel.getKeepAdupId();
        String keepAdupPw = this.presenterModel.getKeepAdupPw();
        boolean keepAdupLoginOk = this.presenterModel.isKeepAdupLoginOk();
        // Besides the shared values, this call fixes the channel index and the literal flags, bar
        // type and zero that SinglePlaybackPresenterModel reads.
        Intent intent = SinglePlaybackPresenterModel.getIntent(activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceModelId, playbackTime,
                channelIndex, true, PlaybackBottomBar.TYPE_BAR_SUB_GO, true, 0, keepAdupId, keepAdupPw, keepAdupLoginOk);
        this.activity.startActivity(intent);
    }


    // EventListener. Alert Dialog
    @Override
    public void onCancelClick() {
        HTLog.debug();
        view.hideAdupDialog();
    }

    @Override
    public void onOkClick(String id, String password) {
        HTLog.debug("id:"+id);
        // An empty ID or password returns silently with the dialog still open, and nothing is
        // stored or sent. A null id would throw here.
        if(id.isEmpty()) {
            HTLog.debug("id isEmpty");
            return;
        }
        if(password.isEmpty()) {
            HTLog.debug("pw isEmpty");
            return;
        }

        // The credentials are kept before the request, so once the success flag is set a later
        // restart can replay them without the dialog.
        this.presenterModel.setKeepAdupId(id);
        this.presenterModel.setKeepAdupPw(password);
        this.niHelper.reqAdupLogin(id, password);
    }

    @Override
    public void onTimeout() {
        HTLog.debug();
        // A timeout only hides the spinner. No request is cancelled here, so its callback can
        // still arrive later.
        view.hideLoadingDialog();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HTLog.debug();
        // The request ID comes from the view's current alert parameters. Only the retry alert is
        // handled, and other IDs fall through with no effect.
        int reqId = view.getAlertDialogParam().getRequestId();
        if(reqId == ALERT_REQ_ID_CONNECTION_TRY_AGAIN) {
            onClickForConnectionTryAgain(which);
            return;
        }
    }

    private void onClickForConnectionTryAgain(int which) {
        // Cancel leaves the screen idle with no device. OK calls restart, which rebuilds the
        // device and logs in again.
        if(which == DialogInterface.BUTTON_NEGATIVE) {
            this.niHelper.deleteDevice();
        } else if(which == DialogInterface.BUTTON_POSITIVE) {
            restart();
        }
    }


    // NiHelper listener
    @Override
    public void cbLoginResult(int requestId, boolean success, NiDeviceLoginResult niDeviceLoginResult) {
        // A transport failure and a non-OK login result take the same path: hide the spinner, drop
        // the device and offer a retry.
        if(success == true) {
            if(niDeviceLoginResult.m_loginResult == PktLogin.API_LOGIN_OK) {
                executeResLoginOk(niDeviceLoginResult);
            } else {
                view.hideLoadingDialog();
                niHelper.deleteDevice();
                showAlertForConnectionTryAgain();
            }
        } else {
            view.hideLoadingDialog();
            niHelper.deleteDevice();
            showAlertForConnectionTryAgain();
        }
    }

    private void executeResLoginOk(NiDeviceLoginResult niDeviceLoginResult) {
        // When isAdup reports a second login, that login runs first. Otherwise the event list is
        // requested at once.
        if(niDeviceLoginResult.isAdup()) {
            executeAdupLogin();
        } else {
            executeResLoginOkOrigin();
        }
    }

    private void executeAdupLogin() {
        // The flag is true only after an earlier adup success. In that case a restart silently
        // replays the stored ID and password. Otherwise the spinner is hidden so the dialog can
        // ask the user.
        if(this.presenterModel.isKeepAdupLoginOk()) {
            String adupId = this.presenterModel.getKeepAdupId();
            String adupPw = this.presenterModel.getKeepAdupPw();
            this.niHelper.reqAdupLogin(adupId, adupPw);
        } else {
            view.hideLoadingDialog();
            view.showAdupDialog();
        }
    }

    private void executeResLoginOkOrigin() {
        reqEventList();
    }

    private void reqEventList() {
        // All search parameters come from the model, which was filled from the bundle. The event
        // and channel counts are read using the activity.
        int startTime = presenterModel.getStartTime();
        int endTime = presenterModel.getEndTime();
        int eventCount = presenterModel.getEventCount(activity);
        int channelCount = presenterModel.getTotalChannels(activity);
        int eventType = presenterModel.getEventType();
        this.niHelper.reqEventList(startTime, endTime, eventCount, channelCount, eventType);
    }

    private void showAlertForConnectionTryAgain() {
        AlertDialogParam param = new AlertDialogParam();
        param.setRequestId(ALERT_REQ_ID_CONNECTION_TRY_AGAIN);
        param.setTitle(this.activity.getResources().getString(R.string.popup_alert_title_Event_Search));
        param.setMessage(this.activity.getResources().getString(R.string.popup_alert_msg_FAIL_CONNECTION_TRY_AGAIN));
        param.setPositiveText(this.activity.getResources().getString(R.string.popup_common_OK));
        param.setNegativeText(this.activity.getResources().getString(R.string.popup_common_CANCEL));
        view.showAlertDialog(param);
    }

    @Override
    public void cbAdupLoginResult(int requestId, boolean success, NiDeviceAdupLoginResult niDeviceAdupLoginResult) {
        HTLog.debug();
        if(success == true) {
            if(niDeviceAdupLoginResult.m_loginResult == PktLogin.API_LOGIN_OK) {
                executeResAdupLoginOk();
            } else {
                executeResAdupLoginFail();
            }
        } else {
            executeResAdupLoginFail();
        }
    }

    private void executeResAdupLoginOk() {
        // The flag is set so that later restarts replay the credentials. The spinner is shown
        // again because executeAdupLogin hid it before opening the dialog.
        this.presenterModel.setKeepAdupLoginOk(true);
        view.hideAdupDialog();
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
        executeResLoginOkOrigin();
    }

    private void executeResAdupLoginFail() {
        // If a silent replay fails, for example kept credentials rejected after a resume, the flag
        // is cleared, the spinner is hidden and the dialog is opened. If the user typed the
        // credentials, the dialog is already open and only the error text is set.
        if(this.presenterModel.isKeepAdupLoginOk()) {
            this.presenterModel.setKeepAdupLoginOk(false);
            view.hideLoadingDialog();
            view.showAdupDialog();
        }
        String errorMsg = this.activity.getResources().getString(R.string.popup_adup_ERROR_CONNECTION);
        view.setAdupDialogErrorText(errorMsg);
    }

    @Override
    public void cbEventListResult(int requestId, boolean success, NiDeviceEventListResult niDeviceEventListResult) {
        HTLog.debug();
        // On failure the list stays as restart cleared it. In both cases the spinner is hidden and
        // the list or empty state is toggled.
        if(success == true) {
            presenterModel.updateEventList(activity, niDeviceEventListResult);
            view.displayItems(presenterModel.getItems(activity));
        }

        view.hideLoadingDialog();
        view.displayToggleListView(presenterModel.shouldShowList());
    }
}
