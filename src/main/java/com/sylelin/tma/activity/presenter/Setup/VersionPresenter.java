/*
 * Presenter for the version screen that only logs lifecycle and toolbar events. Back and left
 * clicks finish the activity, while the right-hand buttons just log.
 */
package com.sylelin.tma.activity.presenter.Setup;

import android.app.Activity;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.activity.interfaces.Setup.VersionInterface;

/**
 * Version activity presenter class
 */
public class VersionPresenter implements VersionInterface.Presenter {

    /* inner variable */
    private Activity activity = null;
    private VersionInterface.View view = null;

    public VersionPresenter(VersionInterface.View view) {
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
        // The activity is also the view, so finishing it closes this screen; the presenter holds
        // no other state.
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

}
