/*
 * Runs a multi-viewer video playback screen as the passive view of a presenter. onCreate builds
 * the presenter and sixteen playback viewers, inflates the layout, and wires each bar, picker and
 * dialog to the presenter as its listener, then calls the presenter's onCreate. Lifecycle,
 * back-key, configuration and activity-result events are forwarded to the presenter, which drives
 * the screen back through the interface methods below. Many of those methods may be called from a
 * worker thread, so they check for the main looper and otherwise repost the view work with
 * runOnUiThread. The adup, DstDialog and loading dialogs are each torn down and rebuilt on every
 * show.
 */
package com.sylelin.tma.activity.view.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceTimelineResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.BottomBar.LayoutBar;
import com.sylelin.tma.View.Bar.BottomBar.PlaybackBottomBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Bar.PageBar;
import com.sylelin.tma.View.Dialog.AdupDialog;
import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Dialog.DstDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.SpeedPickerView;
import com.sylelin.tma.View.TimeLineView;
import com.sylelin.tma.View.Viewer.BasicPlaybackViewer;
import com.sylelin.tma.View.Viewer.MultiViewerContainer;
import com.sylelin.tma.activity.interfaces.Video.MultiPlaybackInterface;
import com.sylelin.tma.activity.presenter.Video.MultiPlaybackPresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;
import java.util.Calendar;

public class MultiPlaybackActivity extends AppCompatActivity implements MultiPlaybackInterface.View {

    /**
     * Read only by initDebugBar; while it is false the debug bar is laid out as GONE.
     */
    private boolean showedDebugBar = false;

    /**
     * Created in initMember before any init method runs, because the listeners set in initUI and
     * every dialog created later point at this object.
     */
    private MultiPlaybackInterface.Presenter multi_pb_presenter = null;

    /**
     * Sixteen viewers are built up front and shared with the container, so every viewerIndex the
     * presenter passes must lie in 0..15 or ArrayList.get throws IndexOutOfBoundsException.
     */
    private ArrayList<BasicPlaybackViewer> viewers = null;

    private LoadingDialog loadingDialog = null;

    /**
     * Kept so the presenter, which receives the alert's button clicks, can read back which alert
     * it is answering through getAlertDialogParam.
     */
    private AlertDialogParam alertDialogParam = null;
    private AlertDialog alertDialog = null;

    private AdupDialog adupDialog = null;
    private DstDialog dstDialog = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    private PageBar pageBar = null;
    private MultiViewerContainer multiViewerContainer = null;
    private LayoutBar layoutBar = null;
    private TimeLineView timeLineView = null;
    private PlaybackBottomBar bottomBar = null;
    private SpeedPickerView rewindSpeedView = null;
    private SpeedPickerView forwardSpeedView = null;

    /**
     * Replaced on each showDeviceFunctionDialog; onDestroy dismisses it only if it is still
     * showing.
     */
    private DeviceFunctionDialog deviceFunctionDialog = null;

    /**
     * Parallel to rewind_keys: the picker label at index i pairs with the key at the same index.
     */
    private String rewind_values[] = null;
    private int rewind_keys[] = null;

    /**
     * Parallel to forward_keys in the same way, one key per picker label.
     */
    private String forward_values[] = null;
    private int forward_keys[] = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initMember must run before loadUI and initUI because the init methods hand the presenter
        // and viewers to the views, and the presenter's own onCreate runs last so the view is
        // fully wired before the presenter drives it.
        super.onCreate(savedInstanceState);

        initMember();
        loadUI();
        initUI();
        multi_pb_presenter.onCreate();
    }

    private void initMember() {
        multi_pb_presenter = new MultiPlaybackPresenter(this);

        viewers = new ArrayList<BasicPlaybackViewer>();
        for (int i = 0; i < 16; ++i) {
            BasicPlaybackViewer viewer = new BasicPlaybackViewer(this);
            viewers.add(viewer);
        }
    }

    private void loadUI() {
        // The findViewById lookups below depend on this layout being set first; without it they
        // would return null.
        setContentView(R.layout.activity_multi_playback);

        debugBar = findViewById(R.id.debugBar);
        actionBar = findViewById(R.id.actionBar);
        pageBar = findViewById(R.id.pageBar);
        multiViewerContainer = findViewById(R.id.multiViewerContainer);
        layoutBar = findViewById(R.id.layoutBar);
        timeLineView = findViewById(R.id.timeLineView);
        bottomBar = findViewById(R.id.playbackBottomBar);
        rewindSpeedView = findViewById(R.id.speed_rewind);
        forwardSpeedView = findViewById(R.id.speed_forward);
    }

    private void initUI() {
        initDebugBar();
        initActionbar();
        initPage();
        initContainer();
        initLayoutBar();
        initTimeLineView();
        initBottomBar();
        initRewindSpeedView();
        initForwardSpeedView();
    }

    private void initDebugBar() {
        if (showedDebugBar == false) {
            debugBar.setVisibility(View.GONE);
        }
        debugBar.setListener(null);
    }

    private void initActionbar() {
        actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_PLAYBACK));
        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.VISIBLE);
        actionBar.setRightButton1Icon(getResources().getDrawable(R.drawable.ic_action_bar_list_nor));
        // When the brand turns off the quick device list, the second right button stays visible
        // but is disabled and swapped to the dimmed icon; the view type button below follows the
        // same pattern.
        if (BrandManager.getInstance().shouldUseQuickDeviceList() == false) {
            actionBar.setRightButton1Enabled(false);
            actionBar.setRightButton1Icon(getResources().getDrawable(R.drawable.ic_action_bar_list_dis));
        }
        actionBar.setRightButton2Visibility(View.VISIBLE);
        actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_view_nor));
        if (BrandManager.getInstance().shouldUseQuickViewtype() == false) {
            actionBar.setRightButton2Enabled(false);
            actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_view_dis));
        }
        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        // Action bar clicks go to the presenter, like every other control wired in initUI.
        actionBar.setListener(multi_pb_presenter);
    }

    private void initPage() {
        // Same argument order as displayPage, page count then position, so the bar starts at
        // position 0 of 4 until the presenter updates it.
        pageBar.setPage(4, 0);
    }

    private void initContainer() {
        // All sixteen viewers are handed over with VAL_VIEWER_COUNT_4 as the starting layout;
        // changeViewerCount switches the count later.
        multiViewerContainer.setViews(viewers, AppDataModel.VAL_VIEWER_COUNT_4);
        multiViewerContainer.setOnGestureListener(multi_pb_presenter);
    }

    private void initLayoutBar() {
        // Hidden until the presenter calls showLayoutBar.
        layoutBar.setVisibility(View.GONE);
        layoutBar.setListener(multi_pb_presenter);
    }

    private void initTimeLineView() {
        timeLineView.setListener(multi_pb_presenter);
    }

    private void initBottomBar() {
        bottomBar.setMode(PlaybackBottomBar.TYPE_MODE_MULTI);
        bottomBar.setListener(multi_pb_presenter);
    }

    // create rewind speed view
    private void initRewindSpeedView() {
        // rewind_keys pairs with these labels by index: for example, index 3 "16" gives key 18,
        // and index 7 "1" gives key 14.
        rewind_values = new String[]{"First", "64", "32", "16", "8", "4", "2", "1", "1/2", "1/4", "1/8"};
        rewind_keys = new int[]{99, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11};

        // The picker starts hidden; showBackwardSpeedView makes it visible.
        rewindSpeedView.setVisibility(View.GONE);
        rewindSpeedView.setPickerVals(rewind_values);
        rewindSpeedView.setPicker_type(AppDataModel.TYPE_SPEED_PICKER_REWIND);
        rewindSpeedView.reloadPicker();
        rewindSpeedView.setListener(multi_pb_presenter);
    }

    // create forward speed view
    private void initForwardSpeedView() {
        // forward speed
        forward_values = new String[]{"1/8", "1/4", "1/2", "1", "2", "4", "8", "16", "32", "64", "Last"};
        // Paired by index with forward_values: index 3 "1" gives key 6, index 9 "64" gives key 0,
        // and index 10 "Last" gives key 99, as read by getForwardSpeedKeyByIndex.
        forward_keys = new int[]{9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 99};

        forwardSpeedView.setVisibility(View.GONE);
        forwardSpeedView.setPickerVals(forward_values);
        forwardSpeedView.setPicker_type(AppDataModel.TYPE_SPEED_PICKER_FORWARD);
        forwardSpeedView.reloadPicker();
        forwardSpeedView.setListener(multi_pb_presenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        multi_pb_presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        multi_pb_presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only a dialog that is still on screen is dismissed and dropped; one that hideAlertDialog
        // already hid keeps its reference.
        if (deviceFunctionDialog != null) {
            if (deviceFunctionDialog.isShowing()) {
                deviceFunctionDialog.dismiss();
                deviceFunctionDialog = null;
            }
        }

        // The presenter is told last, after the dialog that points at it has been removed.
        multi_pb_presenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and the presenter decides what to do; returning true marks the
        // event as handled, so the default handling in super.onKeyDown is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            multi_pb_presenter.onBackButtonClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    // Called when the user is leaving this activity
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Forwarded so the presenter can react when the user sends the activity to the background
        // by their own choice, such as pressing Home.
        multi_pb_presenter.onUserLeaveHint();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        multi_pb_presenter.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        multi_pb_presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void displayPage(final int pageCount, final int position) {
        // Views may only be touched on the main thread. On the main thread the page bar is updated
        // at once; otherwise the update is queued with runOnUiThread, and the other display
        // methods below use the same check.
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
    public void changeViewerCount(final int orientation, final int viewerCount) {
        // Always posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bottom bar's layout button icon follows the new viewer count.
                multiViewerContainer.changeViewerCount(orientation, viewerCount);
                bottomBar.setLayoutButtonIcon(viewerCount);
            }
        });
    }

    @Override
    public void displayViewerTitle(final int viewerIndex, final String title) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            viewers.get(viewerIndex).setTitle(title);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewers.get(viewerIndex).setTitle(title);
                }
            });
        }
    }

    @Override
    public void drawNoImage(final int viewerIndex) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setNoImage(viewerIndex, true);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setNoImage(viewerIndex, true);
                }
            });
        }
    }

    @Override
    public void drawNiMediaFrame(final int viewerIndex, final NiMediaFrame frame) {
        // The frame is drawn on the calling thread. Only the switch out of the no-image state goes
        // to the main thread, and only while the viewer still reports no image, so the first frame
        // after drawNoImage clears it.
        BasicPlaybackViewer viewer = viewers.get(viewerIndex);

        viewer.drawNiMediaFrame(frame);

        if (viewer.isNoImage()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setNoImage(viewerIndex, false);
            } else {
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
     * Main-thread helper shared by drawNoImage and drawNiMediaFrame.
     */
    private void setNoImage(int viewerIndex, boolean isNoImage) {
        BasicPlaybackViewer viewer = viewers.get(viewerIndex);

        viewer.setNoImage(isNoImage);
    }

    @Override
    public boolean isNoImage(int viewerIndex) {
        BasicPlaybackViewer viewer = viewers.get(viewerIndex);
        return viewer.isNoImage();
    }

    @Override
    public NiMediaFrame getNiMediaFrame(int viewerIndex) {
        BasicPlaybackViewer viewer = viewers.get(viewerIndex);
        return viewer.getNiMediaFrame();
    }

    @Override
    public void setScaleType(int scaleType) {
        // Applies to every viewer in the list, whatever the current viewer count.
        for (int i = 0; i < viewers.size(); ++i) {
            viewers.get(i).setScaleType(scaleType);
        }
    }

    @Override
    public void toggleTopAndBottomBar() {
        // The action bar's visibility decides the toggle and the bottom bar follows it; there is
        // no thread check, so callers must be on the main thread.
        if (actionBar.getVisibility() == View.VISIBLE) {
            actionBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            actionBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTopAndBottomBar() {
        // Nothing to do when the action bar is already shown.
        if (actionBar.getVisibility() == View.VISIBLE) {
            return;
        }
        actionBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayPlaybackTime(final Calendar playbackCalendar) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            timeLineView.setPlaybackCalendar(playbackCalendar);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeLineView.setPlaybackCalendar(playbackCalendar);
                }
            });
        }
    }

    @Override
    public void cleanPlaybackTime() {
        // Unlike displayPlaybackTime, this has no thread check, so it must be called on the main
        // thread.
        timeLineView.cleanPlaybackCalendar();
    }

    @Override
    public void displayRecordTimeline(final NiDeviceTimelineResult niDeviceTimelineResult) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            timeLineView.setNiDeviceTimelineResult(niDeviceTimelineResult);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeLineView.setNiDeviceTimelineResult(niDeviceTimelineResult);
                }
            });
        }
    }

    @Override
    public void cleanRecordTimeline() {
        // Like cleanPlaybackTime, this is for the main thread only.
        timeLineView.cleanNiDeviceTimelineResult();
    }

    @Override
    public void displayBottomBarType(int barType) {
        bottomBar.setBarType(barType);
    }

    @Override
    public void setSelectedButton(final int buttonId, final boolean selected) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bottomBar.setSelectedButton(buttonId, selected);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomBar.setSelectedButton(buttonId, selected);
                }
            });
        }
    }

    @Override
    public void setBackwardSpeedText(String text) {

    }

    @Override
    public void setForwardSpeedText(String text) {

    }

    @Override
    public void setSpeedButtonText(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bottomBar.setSpeedText(text);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomBar.setSpeedText(text);
                }
            });
        }
    }

    @Override
    public void showBackwardSpeedView(int width) {
        // The rewind picker takes its width from the caller, while showForwardSpeedView takes it
        // from the bottom bar's button width.
        rewindSpeedView.setPickerWidth(width);
        rewindSpeedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackwardSpeedView() {
        rewindSpeedView.setVisibility(View.GONE);
    }

    @Override
    public void showForwardSpeedView() {
        forwardSpeedView.setPickerWidth(bottomBar.getBtnWidth());
        forwardSpeedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideForwardSpeedView() {
        forwardSpeedView.setVisibility(View.GONE);
    }

    @Override
    public void showLayoutBar() {
        layoutBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLayoutBar() {
        layoutBar.setVisibility(View.GONE);
    }

    @Override
    public void showAdupDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showAdupDialogRunnable();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAdupDialogRunnable();
                }
            });
        }
    }

    /**
     * Replacing the dialog rather than reusing it keeps a single adup dialog held in the
     * adupDialog field.
     */
    private void showAdupDialogRunnable() {
        // delete first
        deleteAdupDialog();
        // create new one, and assign it to instance
        createAdupDialog();
    }

    @Override
    public void hideAdupDialog() {
        // Runs on the calling thread, unlike showAdupDialog, so callers must be on the main
        // thread.
        deleteAdupDialog();
    }

    private void createAdupDialog() {
        adupDialog = new AdupDialog(this);
        adupDialog.setListener(multi_pb_presenter);
        adupDialog.show();
    }

    private void deleteAdupDialog() {
        if (adupDialog != null) {
            adupDialog.dismiss();
            // The listener is cleared after dismiss so the old instance no longer reports to the
            // presenter, and the field is set to null so a later delete does nothing.
            adupDialog.setListener(null);
            adupDialog = null;
        }
    }

    @Override
    public void setAdupDialogErrorText(final String errorText) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setAdupDialogErrorTextRunnable(errorText);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAdupDialogErrorTextRunnable(errorText);
                }
            });
        }
    }

    private void setAdupDialogErrorTextRunnable(String errorText) {
        // A refusal that arrives after the dialog was cancelled makes the dialog again.
        if (adupDialog == null) showAdupDialogRunnable();
        // After the null check, showAdupDialogRunnable has guaranteed that adupDialog is set.
        adupDialog.setErrorText(errorText);
    }

    @Override
    public void showDstDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDstDialogRunnable();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDstDialogRunnable();
                }
            });
        }
    }

    @Override
    public void hideDstDialog() {
        // No thread check, so this must be called on the main thread, like hideAdupDialog.
        deleteDstDialog();
    }

    /**
     * Uses the same replace-on-show pattern as the adup dialog, so only one DstDialog is held at a
     * time.
     */
    private void showDstDialogRunnable() {
        // delete first
        deleteDstDialog();
        // create new one, and assign it to instance
        createDstDialog();
    }

    private void createDstDialog() {
        dstDialog = new DstDialog(this);
        dstDialog.setListener(multi_pb_presenter);
        dstDialog.show();
    }

    private void deleteDstDialog() {
        if (dstDialog != null) {
            // remove dialog
            dstDialog.dismiss();
            dstDialog.setListener(null);
            dstDialog = null;
        }
    }

    @Override
    public void showLoadingDialog(final long timeout) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLoadingDialogRunnable(timeout);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialogRunnable(timeout);
                }
            });
        }
    }

    /**
     * A new timeout is applied by building a fresh LoadingDialog rather than by changing the old
     * one.
     */
    private void showLoadingDialogRunnable(long timeout) {
        // delete first
        deleteLoadingDialog();
        // create new one, and assign it to instance
        createLoadingDialog(timeout);
    }

    @Override
    public void hideLoadingDialog() {
        deleteLoadingDialog();
    }

    private void createLoadingDialog(long timeout) {
        // The presenter listens to this dialog, so whatever the dialog reports, such as its
        // timeout passing, reaches the presenter.
        loadingDialog = new LoadingDialog(this, timeout);
        loadingDialog.setListener(multi_pb_presenter);
        loadingDialog.show();
    }

    private void deleteLoadingDialog() {
        if (loadingDialog != null) {
            // remove dialog
            loadingDialog.dismiss();
            loadingDialog.setListener(null);
            loadingDialog = null;
        }
    }

    @Override
    public void showAlertDialog(AlertDialogParam param) {
        // Stored before the dialog is built, so getAlertDialogParam already returns it by the time
        // a button click can reach the presenter.
        alertDialogParam = param;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(alertDialogParam.getTitle());
        builder.setMessage(alertDialogParam.getMessage());
        // Both buttons report to the presenter, which tells them apart by the button argument of
        // its click callback.
        builder.setPositiveButton(alertDialogParam.getPositiveText(), multi_pb_presenter);
        builder.setNegativeButton(alertDialogParam.getNegativeText(), multi_pb_presenter);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The shown dialog is kept so hideAlertDialog can reach it; a newer alert replaces the
            // reference.
            alertDialog = builder.show();
        } else {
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
        if (alertDialog != null) {
            // hide() keeps the dialogs and their references rather than dismissing them; the
            // device function dialog is hidden here too.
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
        // A new dialog is made on each call and the field points at the newest one. It opens
        // outside edit mode, with the playback view type.
        deviceFunctionDialog = new DeviceFunctionDialog(this);
        deviceFunctionDialog.setListener(multi_pb_presenter);
        deviceFunctionDialog.isEditMode(false);
        deviceFunctionDialog.setDeviceFunctionMode(AppDataModel.VIEW_TYPE_PB);
        deviceFunctionDialog.show();
    }


    @Override
    public void showDeviceFunctionAlertDialog(String title, String message, String positiveBtnStr, String negativeBtnStr) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // With null listeners the buttons only close the dialog, so this alert sends nothing to
        // the presenter.
        builder.setPositiveButton(positiveBtnStr, null);
        builder.setNegativeButton(negativeBtnStr, null);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Also stored in alertDialog, so hideAlertDialog hides this alert as well.
            alertDialog = builder.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog = builder.show();
                }
            });
        }
    }

    @Override
    public int getRewindSpeedKeyByIndex(int index){
        // Index 0, the "First" entry, and any negative index return 0 instead of a table value;
        // index 3 returns 18.
        int key = 0;

        if (index > 0) {
            key = rewind_keys[index];
        }

        return key;
    }

    @Override
    public int getForwardSpeedKeyByIndex(int index){
        // There is no bounds check here: an index outside 0..10 throws
        // ArrayIndexOutOfBoundsException, and index 10 returns 99.
        return forward_keys[index];
    }
}
