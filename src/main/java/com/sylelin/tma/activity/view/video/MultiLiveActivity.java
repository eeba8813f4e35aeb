/*
 * Shows a grid of live video viewers with page, layout and bottom bars, using the same view and
 * presenter split. It builds sixteen BasicLiveViewer objects up front and hands them to a
 * MultiViewerContainer. Each bar, the container's gestures and each dialog are wired to one
 * MultiLivePresenter. Lifecycle, back-key, configuration and activity-result events are forwarded
 * to that presenter as well. The presenter calls back through MultiLiveInterface.View and
 * addresses single viewers by index into the sixteen-element list. These calls may come from any
 * thread, so UI changes run directly on the main looper or are posted with runOnUiThread.
 */
package com.sylelin.tma.activity.view.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.BottomBar.LayoutBar;
import com.sylelin.tma.View.Bar.BottomBar.MultiLiveBottomBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Bar.PageBar;
import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Viewer.BasicLiveViewer;
import com.sylelin.tma.View.Viewer.MultiViewerContainer;
import com.sylelin.tma.activity.interfaces.Video.MultiLiveInterface;
import com.sylelin.tma.activity.presenter.Video.MultiLivePresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;

public class MultiLiveActivity extends AppCompatActivity implements MultiLiveInterface.View {
    private static final boolean isScreenshot = false;
    private boolean showedDebugBar = false;

    private MultiLiveInterface.Presenter multi_presenter = null;

    /**
     * Fixed list of sixteen viewers filled in initMember; every viewerIndex argument indexes into
     * it, so valid indices are 0 to 15.
     */
    private ArrayList<BasicLiveViewer> viewers = null;
    private LoadingDialog loadingDialog = null;
    private AlertDialogParam alertDialogParam = null;
    /**
     * Holds whichever of showAlertDialog or showDeviceFunctionAlertDialog last showed a dialog.
     */
    private AlertDialog alertDialog = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    private PageBar pageBar = null;
    private MultiViewerContainer multiViewerContainer = null;
    private LayoutBar layoutBar = null;
    private MultiLiveBottomBar bottomBar = null;
    /**
     * Replaced on every showDeviceFunctionDialog call, hidden by hideAlertDialog and dismissed in
     * onDestroy if still showing.
     */
    private DeviceFunctionDialog deviceFunctionDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the presenter and the viewer list must exist before initUI passes them to
        // the bars and container, and presenter.onCreate runs last so it finds everything wired.
        initMember();
        loadUI();
        initUI();
        multi_presenter.onCreate();
    }

    private void initMember() {
        multi_presenter = new MultiLivePresenter(this);

        viewers = new ArrayList<>();
        // All sixteen viewers are created whatever the current layout shows, and nothing in this
        // class adds or removes viewers afterwards. Index lookups therefore stay valid across
        // layout changes.
        for (int index = 0; index < 16; index++) {
            BasicLiveViewer viewer = new BasicLiveViewer(this);
            viewers.add(viewer);
        }
    }

    private void loadUI() {
        setContentView(R.layout.activity_multi_live);

        debugBar = findViewById(R.id.debugBar);
        actionBar = findViewById(R.id.actionBar);
        pageBar = findViewById(R.id.pageBar);
        multiViewerContainer = findViewById(R.id.multiViewerContainer);
        layoutBar = findViewById(R.id.layoutBar);
        bottomBar = findViewById(R.id.multiLiveBottomBar);
    }

    private void initUI() {
        initDebugBar();
        initActionbar();
        initPage();
        initContainer();
        initLayoutBar();
        initBottomBar();
    }

    private void initDebugBar() {
        if (! showedDebugBar) {
            debugBar.setVisibility(android.view.View.GONE);
        }

        debugBar.setListener(null);
    }

    private void initActionbar() {
        // The title text comes from commonVar, looked up by the action_LIVE string resource.
        actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_LIVE));

        actionBar.setRightButton0Visibility(android.view.View.GONE);

        actionBar.setRightButton1Visibility(android.view.View.VISIBLE);
        actionBar.setRightButton1Icon(getResources().getDrawable(R.drawable.ic_action_bar_list_nor));
        // Each quick button first gets its normal icon, then is disabled and given the disabled
        // icon when the brand does not allow it. Button 1 follows the quick device list setting
        // and button 2 the quick view-type setting.
        if (! BrandManager.getInstance().shouldUseQuickDeviceList()) {
            actionBar.setRightButton1Enabled(false);
            actionBar.setRightButton1Icon(getResources().getDrawable(R.drawable.ic_action_bar_list_dis));
        }

        actionBar.setRightButton2Visibility(android.view.View.VISIBLE);
        actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_view_nor));
        if (! BrandManager.getInstance().shouldUseQuickViewtype()) {
            actionBar.setRightButton2Enabled(false);
            actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_view_dis));
        }

        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        actionBar.setListener(multi_presenter);
    }

    private void initPage() {
        // Initial page display, passed in the same (pageCount, position) order that displayPage
        // uses, until the presenter reports its own values.
        pageBar.setPage(4, 0);
    }

    private void initContainer() {
        // The container gets the whole list plus the starting viewer count; later count changes
        // arrive through changeViewerCount.
        multiViewerContainer.setViews(viewers, AppDataModel.VAL_VIEWER_COUNT_4);
        multiViewerContainer.setOnGestureListener(multi_presenter);
    }

    private void initLayoutBar() {
        // The layout bar starts hidden; the presenter shows or hides it through showLayoutBar and
        // hideLayoutBar.
        layoutBar.setVisibility(android.view.View.GONE);
        layoutBar.setListener(multi_presenter);
    }

    private void initBottomBar() {
        bottomBar.setListener(multi_presenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        multi_presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        multi_presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The device function dialog is dismissed before presenter teardown so its window is not
        // left attached to a destroyed activity; the field is reset only in this branch.
        if(deviceFunctionDialog != null && deviceFunctionDialog.isShowing()) {
            deviceFunctionDialog.dismiss();
            deviceFunctionDialog = null;
        }
        multi_presenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and returning true keeps the default finish from running; the
            // presenter decides what back does.
            multi_presenter.onBackButtonClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        multi_presenter.onUserLeaveHint();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Android calls this only for configuration changes the activity handles itself instead of
        // being recreated; the presenter receives the new configuration.
        multi_presenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results of activities started for a result are passed on unchanged to the presenter.
        multi_presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void displayPage(int pageCount, int position) {
        // Page count and position go to the page bar directly on the main thread and are posted
        // from other threads.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pageBar.setPage(pageCount, position);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageBar.setPage(pageCount, position);
                }
            });
        }
    }

    @Override
    public void changeViewerCount(final int _orientation, final int _viewerCount) {
        // There is no looper check here, because runOnUiThread already runs the work at once on
        // the main thread and posts it otherwise. Container and layout button icon change
        // together, so the bottom bar always shows the count in use.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                multiViewerContainer.changeViewerCount(_orientation, _viewerCount);
                bottomBar.setLayoutButtonIcon(_viewerCount);
            }
        });
    }

    @Override
    public void showTopAndBottomBar() {
        // The action bar's visibility stands for both bars: if it is visible nothing is done,
        // otherwise both are made visible.
        if (actionBar.getVisibility() == android.view.View.VISIBLE) {
            return;
        }

        actionBar.setVisibility(android.view.View.VISIBLE);
        bottomBar.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void toggleTopAndBottomBar() {
        // The action bar alone decides the direction and the bottom bar follows it. For example,
        // with the action bar visible and the bottom bar already GONE, both end up GONE.
        if (actionBar.getVisibility() == android.view.View.VISIBLE) {
            actionBar.setVisibility(android.view.View.GONE);
            bottomBar.setVisibility(android.view.View.GONE);
        }
        else {
            actionBar.setVisibility(android.view.View.VISIBLE);
            bottomBar.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void displayViewerTitle(int viewerIndex, String title) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // An index outside 0 to 15 makes ArrayList.get throw IndexOutOfBoundsException, on the
            // posted path inside the main thread.
            viewers.get(viewerIndex).setTitle(title);
        }
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewers.get(viewerIndex).setTitle(title);
                }
            });
        }
    }

    @Override
    public void drawNoImage(int viewerIndex) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setNoImage(viewerIndex, true);
        }
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setNoImage(viewerIndex, true);
                }
            });
        }
    }

    @Override
    public void drawNiMediaFrame(int viewerIndex, NiMediaFrame frame) {
        // The frame is drawn on the calling thread; only clearing the no-image state is moved to
        // the main thread, and only while this viewer still reports no image.
        BasicLiveViewer viewer = viewers.get(viewerIndex);
        viewer.drawNiMediaFrame(frame);

        if (viewer.isNoImage()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setNoImage(viewerIndex, false);
            }
            else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setNoImage(viewerIndex, false);
                    }
                });
            }
        }
    }

    /**
     * Shared by drawNoImage and drawNiMediaFrame, which both make sure it runs on the main thread.
     */
    private void setNoImage(int viewerIndex, boolean noImage) {
        BasicLiveViewer viewer = viewers.get(viewerIndex);
        viewer.setNoImage(noImage);
    }

    @Override
    public boolean isNoImage(int viewerIndex) {
        BasicLiveViewer viewer = viewers.get(viewerIndex);
        return viewer.isNoImage();
    }

    @Override
    public NiMediaFrame getNiMediaFrame(int viewerIndex) {
        BasicLiveViewer viewer = viewers.get(viewerIndex);
        return viewer.getNiMediaFrame();
    }

    @Override
    public void setScaleType(int scaleType) {
        // Applies to all sixteen viewers, including those outside the current layout, so a viewer
        // brought into view already has the scale type.
        for (int index = 0; index < viewers.size(); index++) {
            BasicLiveViewer viewer = viewers.get(index);
            viewer.setScaleType(scaleType);
        }
    }

    @Override
    public void showLayoutBar() {
        layoutBar.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void hideLayoutBar() {
        layoutBar.setVisibility(android.view.View.GONE);
    }

    @Override
    public void showLoadingDialog(long timeout) {
        // Any loading dialog already showing is dismissed first, so at most one is held; the
        // presenter listens to the new one.
        deleteLoadingDialog();
        createLoadingDialog(timeout);
    }

    @Override
    public void hideLoadingDialog() {
        deleteLoadingDialog();
    }

    private void createLoadingDialog(long timeout) {
        loadingDialog = new LoadingDialog(this, timeout);
        loadingDialog.setListener(multi_presenter);
        loadingDialog.show();
    }

    private void deleteLoadingDialog() {
        // The null check turns a hide with nothing shown into a no-op.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showAlertDialog(AlertDialogParam alertDialogParam) {
        // Stored before showing, so getAlertDialogParam tells the presenter which request the
        // clicked dialog belongs to.
        this.alertDialogParam = alertDialogParam;

        // The builder is filled on the calling thread and only show runs on the main thread; on
        // the posted path alertDialog is assigned only once the runnable has run.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(alertDialogParam.getTitle());
        builder.setMessage(alertDialogParam.getMessage());
        builder.setPositiveButton(alertDialogParam.getPositiveText(), multi_presenter);
        builder.setNegativeButton(alertDialogParam.getNegativeText(), multi_presenter);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            alertDialog = builder.show();
        }
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog = builder.show();
                }
            });
        }
    }

    @Override
    public void hideAlertDialog() {
        // Both dialogs are hidden, not dismissed, and each null check skips a dialog that was
        // never created.
        if (alertDialog != null) {
            alertDialog.hide();
        }

        if (deviceFunctionDialog != null) {
            deviceFunctionDialog.hide();
        }
    }

    @Override
    public AlertDialogParam getAlertDialogParam() {
        return alertDialogParam;
    }

    @Override
    public void showDeviceFunctionDialog() {
        // A new dialog is built on every call, in non-edit live mode, with the presenter as
        // listener, replacing the previous reference.
        deviceFunctionDialog = new DeviceFunctionDialog(this);
        deviceFunctionDialog.setListener(multi_presenter);
        deviceFunctionDialog.isEditMode(false);
        deviceFunctionDialog.setDeviceFunctionMode(AppDataModel.VIEW_TYPE_LIVE);
        deviceFunctionDialog.show();
    }

    @Override
    public void showDeviceFunctionAlertDialog(String title, String message, String positiveText, String negativeText) {
        // The buttons get no listener, so a click only closes the dialog. alertDialogParam keeps
        // its earlier value, while alertDialog now refers to this dialog and hideAlertDialog acts
        // on it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, null);
        builder.setNegativeButton(negativeText, null);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            alertDialog = builder.show();
        }
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog = builder.show();
                }
            });
        }
    }
}
