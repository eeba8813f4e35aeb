package com.sylelin.tma.activity.presenter;

import android.app.Activity;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.activity.interfaces.SkeletonInterface;

/**
 * Minimal presenter: lifecycle and toolbar callbacks only log, and the back button closes the
 * activity.
 */
public class SkeletonPresenter implements SkeletonInterface.Presenter {

    // region - variables
    private Activity activity;
    private SkeletonInterface.View view;
    // endregion

    public SkeletonPresenter(SkeletonInterface.View view) {
        // region - debug
        HTLog.debug();
        // endregion

        // init activity
        activity = (Activity) view;
        this.view = view;
    }

    @Override
    public void onCreate() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    @Override
    public void onResume() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    @Override
    public void onPause() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    @Override
    public void onDestroy() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    @Override
    public void onBackButtonClick() {
        // Back finishes the activity with no confirmation and no result set.
        executeFinish();
    }

    private void executeFinish() {
        activity.finish();
    }

    @Override
    public void onLeftClick() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    @Override
    public void onRight0Click() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    @Override
    public void onRight1Click() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    @Override
    public void onRight2Click() {
        // region - debug
        HTLog.debug();
        // endregion
    }
}
