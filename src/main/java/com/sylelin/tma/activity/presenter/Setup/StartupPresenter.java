/*
 * Presenter for the startup device chooser. A list click stores the clicked position as the
 * selected device index, and in that case and on dismiss the view is told to reload. Back and left
 * clicks finish the activity; the right-hand buttons only log.
 */
package com.sylelin.tma.activity.presenter.Setup;

import android.app.Activity;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.activity.interfaces.Setup.StartupInterface;

/**
 * Startup activity presenter class
 */
public class StartupPresenter implements StartupInterface.Presenter {

    /* inner variable */
    private Activity activity = null;
    private StartupInterface.View view = null;

    public StartupPresenter(StartupInterface.View view) {
        HTLog.debug();
        // The view must be an Activity, because any other implementation makes this cast throw
        // ClassCastException.
        this.activity = (Activity) view;
        this.view = view;
    }

    @Override
    public void onCreate() {
        HTLog.debug();
    }

    @Override
    public void onResume() {
        HTLog.debug();
    }

    @Override
    public void onPause() {
        HTLog.debug();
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
    public void onItemClick(int position) {
        XMobilePreferences pref = XMobilePreferences.getInstance();
        // Negative positions, such as -1, skip the save, so the stored index is unchanged and only
        // the reload happens.
        if (position > -1) {
            // The list position itself becomes the index that
            // SetupPresenter.displaySelectDeviceName compares with each DeviceModel.getIndex.
            pref.setSelectDeviceIndex(activity, position);
        }
        view.reloadStartup();
    }

    @Override
    public void onDismiss() {
        view.reloadStartup();
    }



}
