/*
 * Runs a time-search screen where the user narrows a recording moment from month to day, hour,
 * minute and second, then opens multi-view playback. Each resume resets all the finer selections,
 * recreates the device from the model ID in the launch extras and logs in, with an optional adup
 * second login that uses kept credentials or a dialog. After login, the timeline for the current
 * month is requested. Timeline replies come back through cbTimelineResult: day-interval data marks
 * the recorded days, and minute-interval data marks the recorded hours. Minute and second cells
 * are then taken from that stored data without a device request. The presenter model holds every
 * selection, the recorded data and the kept adup credentials.
 */
package com.sylelin.tma.activity.presenter.Search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceAdupLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceTimelineResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktLogin;
import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.TimeLineParam;
import com.sylelin.tma.Model.NiHelper.TimeSearchNiHelper;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.Search.TimeSearchInterface;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.presenter.Search.PresenterModel.TimeSearchPresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiPlaybackPresenterModel;

public class TimeSearchPresenter implements TimeSearchInterface.Presenter,
        TimeSearchNiHelper.TimeSearchNiHelperListener {
    /**
     * Tagged onto the retry alert so that onClick can recognise its buttons.
     */
    private static final int ALERT_REQ_ID_CONNECTION_TRY_AGAIN	=	1;

    private Activity activity							= null;
    private TimeSearchInterface.View view		= null;

    private TimeSearchPresenterModel presenterModel	= null;
    private TimeSearchNiHelper niHelper						= null;

    // constructor
    public TimeSearchPresenter(TimeSearchInterface.View view) {
        HTLog.debug();
        // The view must also be an Activity, or this cast throws.
        this.activity = (Activity) view;
        this.view = view;
        this.presenterModel = new TimeSearchPresenterModel();
        this.niHelper = new TimeSearchNiHelper(this.activity);
        // Registering here sends the login, adup-login and timeline replies into the cb methods
        // below.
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
        if(bundle == null) {
            HTLog.debug("bundle: null");
            return;
        }

        this.presenterModel.updateInputBundle(bundle);
    }

    @Override
    public void onResume() {
        HTLog.debug();
        restart();
    }

    private void restart() {
        // -1 means "nothing selected" for the day, hour, minute and second. Year and month are not
        // reset, so the month shown before a pause is reloaded.
        this.presenterModel.setSelectedDay(-1);
        view.displayDateText(presenterModel.getSelectedYear(), presenterModel.getSelectedMonth());
        view.displayCleanDayCell(presenterModel.getSelectedYear(), presenterModel.getSelectedMonth());
        this.presenterModel.setSelectedHour(-1);
        this.presenterModel.setSelectedMinute(-1);
        this.presenterModel.setSelectedSecond(-1);
        view.displayCleanHourCell();
        view.displayCleanMinuteCell();
        view.displayCleanSecondCell();
        view.setEnabledDoneButton(false);
        // The connect step uses the default timeout. The timeline requests below use the timeline
        // timeout instead.
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);

        // The old device is deleted before a new one is created, so only one connection is live.
        // onPause and executeFinish also delete it.
        niHelper.deleteDevice();
        niHelper.createDevice(presenterModel.getBundleDeviceModelId());
        niHelper.reqLogin();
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
    public void onPreMonthClick() {
        HTLog.debug();
        // Changing the month makes every finer selection invalid, so they are cleared as in
        // restart and Done is turned off before the new month's timeline is requested.
        presenterModel.updatePreMonth();
        this.presenterModel.setSelectedDay(-1);
        view.displayDateText(presenterModel.getSelectedYear(), presenterModel.getSelectedMonth());
        view.displayCleanDayCell(presenterModel.getSelectedYear(), presenterModel.getSelectedMonth());
        this.presenterModel.setSelectedHour(-1);
        this.presenterModel.setSelectedMinute(-1);
        this.presenterModel.setSelectedSecond(-1);
        view.displayCleanHourCell();
        view.displayCleanMinuteCell();
        view.displayCleanSecondCell();
        view.setEnabledDoneButton(false);
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_TIME_LINE);

        // cbTimelineResult sorts the reply by its interval. Day-interval data fills in the
        // recorded days for the month now shown.
        TimeLineParam timeLineParam = presenterModel.getTimeLineParamForMonth();
        niHelper.reqTimeline(timeLineParam);
    }

    @Override
    public void onNextMonthClick() {
        HTLog.debug();
        // Does the same as onPreMonthClick, but moves forward one month.
        presenterModel.updateNextMonth();
        this.presenterModel.setSelectedDay(-1);
        view.displayDateText(presenterModel.getSelectedYear(), presenterModel.getSelectedMonth());
        view.displayCleanDayCell(presenterModel.getSelectedYear(), presenterModel.getSelectedMonth());
        this.presenterModel.setSelectedHour(-1);
        this.presenterModel.setSelectedMinute(-1);
        this.presenterModel.setSelectedSecond(-1);
        view.displayCleanHourCell();
        view.displayCleanMinuteCell();
        view.displayCleanSecondCell();
        view.setEnabledDoneButton(false);
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_TIME_LINE);

        TimeLineParam timeLineParam = presenterModel.getTimeLineParamForMonth();
        niHelper.reqTimeline(timeLineParam);
    }

    @Override
    public void onDayClick(int day) {
        HTLog.debug("day:"+day);
        // Picking a day clears the hour, minute and second and requests that day's timeline. The
        // hour cells fill in when a minute-interval reply arrives.
        this.presenterModel.setSelectedDay(day);
        this.presenterModel.setSelectedHour(-1);
        this.presenterModel.setSelectedMinute(-1);
        this.presenterModel.setSelectedSecond(-1);
        view.displayCleanHourCell();
        view.displayCleanMinuteCell();
        view.displayCleanSecondCell();
        view.setEnabledDoneButton(false);
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_TIME_LINE);

        TimeLineParam timeLineParam = presenterModel.getTimeLineParamForDay();
        niHelper.reqTimeline(timeLineParam);
    }

    @Override
    public void onHourClick(int val) {
        HTLog.debug("val:"+val);
        // Choosing an hour resets the minute and second. The minute cells come straight from the
        // stored minute data, with no device request and no loading dialog.
        this.presenterModel.setSelectedHour(val);
        this.presenterModel.setSelectedMinute(-1);
        this.presenterModel.setSelectedSecond(-1);
        view.displayCleanMinuteCell();
        view.displayCleanSecondCell();
        view.setEnabledDoneButton(false);

        view.displayMinuteCell(presenterModel.getRecordedIntervalMinute());
    }

    @Override
    public void onMinuteClick(int val) {
        HTLog.debug("val:"+val);
        // The second cells also come from the model without a request. Done stays off until a
        // second is chosen.
        this.presenterModel.setSelectedMinute(val);
        this.presenterModel.setSelectedSecond(-1);
        view.displayCleanSecondCell();
        view.setEnabledDoneButton(false);

        view.displaySecondCell(presenterModel.getRecordedIntervalSecond());
    }

    @Override
    public void onSecondClick(int val) {
        HTLog.debug("val:"+val);
        this.presenterModel.setSelectedSecond(val);
        // Done is turned on only here. Every coarser selection change turns it off again.
        view.setEnabledDoneButton(true);
    }

    @Override
    public void onDoneClick() {
        HTLog.debug();
        startMultiPlayback();
    }

    private void startMultiPlayback() {
        int deviceModelId = this.presenterModel.getBundleDeviceModelId();
        int playbackTime = this.presenterModel.getPlaybackTime();
        String keepAdupId = this.presenterModel.getKeepAdupId();
        String keepAdupPw = this.presenterModel.getKeepAdupPw();
        boolean keepAdupLoginOk = this.presenterModel.isKeepAdupLoginOk();
        // The screen forwards the device model, the model's playback time and the kept adup ID,
        // password and success flag, with the device list as the home target.
        Intent intent = MultiPlaybackPresenterModel.getIntent(activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceModelId, playbackTime,
                keepAdupId, keepAdupPw, keepAdupLoginOk);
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
        // An empty ID or password returns with the dialog still open and nothing sent. A null id
        // would throw.
        if(id.isEmpty()) {
            HTLog.debug("id isEmpty");
            return;
        }
        if(password.isEmpty()) {
            HTLog.debug("pw isEmpty");
            return;
        }

        // Kept so that a later restart can replay them once the success flag is set.
        this.presenterModel.setKeepAdupId(id);
        this.presenterModel.setKeepAdupPw(password);
        this.niHelper.reqAdupLogin(id, password);
    }

    @Override
    public void onTimeout() {
        HTLog.debug();
        // A timeout only hides the spinner. Any pending request's callback can still arrive.
        view.hideLoadingDialog();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HTLog.debug("which:"+which);
        // Only the retry alert's request ID is acted on. Other IDs are ignored.
        int reqId = view.getAlertDialogParam().getRequestId();
        if(reqId == ALERT_REQ_ID_CONNECTION_TRY_AGAIN) {
            onClickForConnectionTryAgain(which);
            return;
        }
    }

    private void onClickForConnectionTryAgain(int which) {
        // Cancel leaves the screen with no device. OK reruns restart, which resets the selections
        // and logs in again.
        if(which == DialogInterface.BUTTON_NEGATIVE) {
            this.niHelper.deleteDevice();
        } else if(which == DialogInterface.BUTTON_POSITIVE) {
            restart();
        }
    }


    // NiHelper listener
    @Override
    public void cbLoginResult(int requestId, boolean success, NiDeviceLoginResult niDeviceLoginResult) {
        // A transport failure and a non-OK login result both hide the spinner, drop the device and
        // offer a retry.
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
        // A login that reports adup must finish the second login before any timeline request.
        if(niDeviceLoginResult.isAdup()) {
            executeAdupLogin();
        } else {
            executeResLoginOkOrigin();
        }
    }

    private void executeAdupLogin() {
        // The flag is true only after an earlier adup success, so the stored credentials are
        // replayed silently. Otherwise the spinner gives way to the dialog.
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
        // Shared end of the plain and adup logins. It requests the month timeline for the current
        // year and month, and the reply refills the day cells.
        TimeLineParam timeLineParam = presenterModel.getTimeLineParamForMonth();
        niHelper.reqTimeline(timeLineParam);
    }

    private void showAlertForConnectionTryAgain() {
        AlertDialogParam param = new AlertDialogParam();
        param.setRequestId(ALERT_REQ_ID_CONNECTION_TRY_AGAIN);
        param.setTitle(this.activity.getResources().getString(R.string.popup_alert_title_Time_Search));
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
        // The flag lets restarts skip the dialog. The spinner is shown again because it was hidden
        // when the dialog opened.
        this.presenterModel.setKeepAdupLoginOk(true);
        view.hideAdupDialog();
        view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
        executeResLoginOkOrigin();
    }

    private void executeResAdupLoginFail() {
        // When a silent replay fails, the flag is cleared and the dialog is opened, because it was
        // not showing. When typed input fails, the dialog is already open. Either way the error
        // text is set.
        if(this.presenterModel.isKeepAdupLoginOk()) {
            this.presenterModel.setKeepAdupLoginOk(false);
            view.hideLoadingDialog();
            view.showAdupDialog();
        }
        String errorMsg = this.activity.getResources().getString(R.string.popup_adup_ERROR_CONNECTION);
        view.setAdupDialogErrorText(errorMsg);
    }

    @Override
    public void cbTimelineResult(int requestId, boolean success, NiDeviceTimelineResult niDeviceTimelineResult) {
        if(success == true) {
            // The interval field decides which level the merged data fills. A reply with any other
            // interval changes no cells and only hides the spinner.
            if(niDeviceTimelineResult.m_timeInterval == NiCommon.NI_TIMELINE_INTERVAL_DAY) {         // one-day interval: fills the day cells
                this.presenterModel.setRecordedMonthIntervalDay(niDeviceTimelineResult.m_timelineMerge);
                view.displayDayCell(presenterModel.getSelectedYear(), presenterModel.getSelectedMonth(), presenterModel.getRecordedIntervalDay());
            }
            if(niDeviceTimelineResult.m_timeInterval == NiCommon.NI_TIMELINE_INTERVAL_MINUTE) {         // one-minute interval: fills the hour cells
                this.presenterModel.setRecordedDayIntervalMinute(niDeviceTimelineResult.m_timelineMerge);
                view.displayHourCell(presenterModel.getRecordedIntervalHour());
            }
            view.hideLoadingDialog();
        }

        // This is reached on failure too, so a failed timeline leaves the cells cleared but still
        // removes the spinner.
        view.hideLoadingDialog();
    }
}
