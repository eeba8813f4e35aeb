/*
 * Shows recorded video for one channel and passes every user action to a single presenter, which
 * pushes titles, frames, timeline data, speed pickers and dialogs back through the view interface
 * this activity implements. onCreate builds the presenter first, then loads the layout and wires
 * each widget to that presenter as its listener, and only then calls the presenter's onCreate.
 * Lifecycle callbacks, the back key and leave hints are forwarded straight on. Many view updates
 * check whether they are already on the main looper and otherwise post the same work with
 * runOnUiThread. The loading, adup and dst dialogs are each held in one field, and showing one
 * first removes the one already held.
 */
package com.sylelin.tma.activity.view.video;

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
import com.sylelin.tma.View.Bar.BottomBar.PlaybackBottomBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Dialog.AdupDialog;
import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Dialog.DstDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.SpeedPickerView;
import com.sylelin.tma.View.TimeLineView;
import com.sylelin.tma.View.Viewer.SinglePlaybackViewer;
import com.sylelin.tma.activity.interfaces.Video.SinglePlaybackInterface;
import com.sylelin.tma.activity.presenter.Video.SinglePlaybackPresenter;

import java.util.Calendar;

public class SinglePlaybackActivity extends AppCompatActivity implements SinglePlaybackInterface.View{

    private boolean showedDebugBar = false;
    /**
     * Created in initMember and registered as the listener of the action bar, viewer, timeline,
     * bottom bar, both speed pickers and every dialog, so it must exist before initUI runs.
     */
    private SinglePlaybackInterface.Presenter single_pb_presenter = null;

    private LoadingDialog loadingDialog = null;
    /**
     * Set by showAlertDialog before the alert is built, so getAlertDialogParam returns the
     * parameters of the alert shown most recently.
     */
    private AlertDialogParam alertDialogParam = null;
    /**
     * Shared by showAlertDialog and showDeviceFunctionAlertDialog; it holds whichever of them was
     * shown last, and hideAlertDialog acts on that one.
     */
    private AlertDialog alertDialog = null;
    /**
     * Each of these dialog fields is null while no dialog of that kind is held; the matching
     * delete method dismisses it, detaches the presenter and resets the field to null.
     */
    private AdupDialog adupDialog = null;
    private DstDialog dstDialog = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    private SinglePlaybackViewer viewer = null;
    private TimeLineView timeLineView = null;
    private PlaybackBottomBar bottomBar = null;
    private SpeedPickerView rewindSpeedView = null;//控制倒帶速度
    private SpeedPickerView forwardSpeedView = null;//控制快轉速度
    /**
     * Parallel arrays: the label at index i in a values array belongs to the key at the same index
     * in its keys array.
     */
    private String[] rewind_values = null;
    private int[] rewind_keys = null;
    private String[] forward_values = null;
    private int[] forward_keys = null;
    private DeviceFunctionDialog deviceFunctionDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMember();
        loadUI();
        initUI();
        single_pb_presenter.onCreate();
    }

    private void initMember(){
        single_pb_presenter = new SinglePlaybackPresenter(this);
    }

    private void loadUI(){
        // The layout must be set before findViewById, or every lookup below would return null.
        setContentView(R.layout.activity_single_playback);
        debugBar = (DebugBar)findViewById(R.id.debugBar);
        actionBar = (ActionBar)findViewById(R.id.actionBar);
        viewer = (SinglePlaybackViewer)findViewById(R.id.singlePbViewer);
        timeLineView = (TimeLineView)findViewById(R.id.timeLineView);
        bottomBar = (PlaybackBottomBar)findViewById(R.id.playbackBottomBar);
        rewindSpeedView = (SpeedPickerView)findViewById(R.id.speed_rewind);
        forwardSpeedView = (SpeedPickerView)findViewById(R.id.speed_forward);
    }

    private void initUI(){
        initDebugBar();
        initActionbar();
        initViewer();
        initTimeLineView();
        initBottomBar();
        initRewindSpeedView();
        initForwardSpeedView();
    }

    //DebugBar
    private void initDebugBar(){
        // showedDebugBar is false unless changed elsewhere, so by default the debug bar is hidden
        // and gets no listener.
        if(!this.showedDebugBar)
            debugBar.setVisibility(View.GONE);
        debugBar.setListener(null);
    }

    //ActionBar
    private void initActionbar(){
        actionBar.setTitle("");// 設預設,之後會用displayViewerTitle傳遞進來
        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);
        actionBar.setRightButton2Visibility(View.VISIBLE);

        // Icons are set before the brand check so that the disabled icon below can replace the
        // normal one.
        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_view_nor));
        // When the brand does not use quick view types, the view-type button stays visible but
        // cannot be pressed and shows its disabled icon.
        if(BrandManager.getInstance().shouldUseQuickViewtype() == false){
            actionBar.setRightButton2Enabled(false);
            actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_view_dis));
        }

        actionBar.setListener(single_pb_presenter);
    }

    //Viewer
    private void initViewer(){
        viewer.setBasicGestureListener(single_pb_presenter);
    }

    //TimeLineView
    private void initTimeLineView(){
        timeLineView.setListener(single_pb_presenter);
    }

    //BottomBar
    private void initBottomBar(){
        // Puts the shared playback bottom bar into its single-channel layout before the presenter
        // starts handling its buttons.
        bottomBar.setMode(PlaybackBottomBar.TYPE_MODE_SINGLE);
        bottomBar.setListener(single_pb_presenter);
    }

    //RewindSpeedView
    private void initRewindSpeedView(){
        // Labels start with "First", then run from the fastest rewind (64) to the slowest (1/8).
        // The keys run 99, then 20 down to 11, so "1" at index 7 maps to key 14.
        this.rewind_values = new String[]{
                "First",
                "64","32","16","8","4","2","1","1/2","1/4","1/8",
        };
        this.rewind_keys = new int[]{
                99,
                20, 19, 18, 17, 16,
                15, 14, 13, 12, 11,
        };
        // The picker starts hidden until showBackwardSpeedView. Values and type are set before
        // reloadPicker so the reload uses them.
        rewindSpeedView.setVisibility(View.GONE);
        rewindSpeedView.setPickerVals(rewind_values);
        rewindSpeedView.setPicker_type(AppDataModel.TYPE_SPEED_PICKER_REWIND);
        rewindSpeedView.reloadPicker();
        rewindSpeedView.setListener(single_pb_presenter);
    }

    //ForwardSpeedView
    private void initForwardSpeedView(){
        // Labels run from the slowest forward speed (1/8) to the fastest (64), then "Last". The
        // keys run 9 down to 0, then 99, so "1" at index 3 maps to key 6 and "Last" at index 10
        // maps to 99.
        this.forward_values = new String[]{
                "1/8","1/4","1/2","1","2","4","8","16","32","64",
                "Last",
        };
        this.forward_keys = new int[]{
                9, 8, 7, 6, 5,
                4, 3, 2, 1, 0,
                99,
        };
        forwardSpeedView.setVisibility(View.GONE);
        forwardSpeedView.setPickerVals(forward_values);
        forwardSpeedView.setPicker_type(AppDataModel.TYPE_SPEED_PICKER_FORWARD);
        forwardSpeedView.reloadPicker();
        forwardSpeedView.setListener(single_pb_presenter);
    }

    /*
     * LifeCycle
     */
    protected void onResume() {
        // Each lifecycle callback calls super first and then lets the presenter react.
        super.onResume();
        single_pb_presenter.onResume();
    }

    protected void onPause() {
        super.onPause();
        single_pb_presenter.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        single_pb_presenter.onDestroy();
    }

    /*
     * User
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the activity is not finished by default
        // handling; the presenter decides what back does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            single_pb_presenter.onBackButtonClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Android calls this when the user leaves the screen by choice, such as pressing Home; the
     * presenter is told after super.
     */
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        single_pb_presenter.onUserLeaveHint();
    }

    /*
     * SinglePlaybackInterface.View
     */
    @Override
    public void displayViewerTitle(final int ch, final String title) {
        // Widgets may only be touched on the UI thread. When the caller is already on the main
        // looper the update runs at once; otherwise it is posted with runOnUiThread. Other methods
        // below use the same pattern. The channel argument is unused because this screen has one
        // viewer.
        if(Looper.myLooper() == Looper.getMainLooper()){
            actionBar.setTitle(title);
        } else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actionBar.setTitle(title);
                }
            });
        }
    }

    @Override
    public void drawNoImage(int ch) {
        if(Looper.myLooper() == Looper.getMainLooper()){
            setNoImage(true);
        } else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setNoImage(true);
                }
            });
        }
    }

    @Override
    public void drawNiMediaFrame(int ch, NiMediaFrame niMediaFrame) {
        // The frame is handed to the viewer on the calling thread. Only if the viewer is still in
        // its no-image state is that state cleared, so the first frame after drawNoImage removes
        // the placeholder.
        viewer.drawNiMediaFrame(niMediaFrame);
        if(viewer.isNoImage()){
            if(Looper.myLooper() == Looper.getMainLooper()){
                setNoImage(false);
            } else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setNoImage(false);
                    }
                });
            }
        }
    }

    private void setNoImage(boolean b){
        viewer.setNoImage(b);
    }

    @Override
    public boolean isNoImage(int ch) {
        return viewer.isNoImage();
    }

    @Override
    public NiMediaFrame getNiMediaFrame(int ch) {
        return viewer.getNiMediaFrame();
    }

    @Override
    public void setScaleType(int scaleType) {
        viewer.setScaleType(scaleType);
    }

    @Override
    public void toggleTopAndBottomBar() {
        // The action bar's visibility decides the new state for both bars, so they always show or
        // hide together.
        if(actionBar.getVisibility() == View.VISIBLE){
            actionBar.setVisibility(View.GONE); //ActionBar
            bottomBar.setVisibility(View.GONE); //BottomBar
        }
        else{
            actionBar.setVisibility(View.VISIBLE); //ActionBar
            bottomBar.setVisibility(View.VISIBLE); //BottomBar
        }
    }

    @Override
    public void showTopAndBottomBar() {
        // Returns early when the bars are already visible, so repeated calls change nothing.
        if(actionBar.getVisibility() == View.VISIBLE)
            return;

        actionBar.setVisibility(View.VISIBLE); //ActionBar
        bottomBar.setVisibility(View.VISIBLE); //BottomBar
    }

    @Override
    public void displayPlaybackTime(final Calendar playbackCalendar) {
        if(Looper.myLooper() == Looper.getMainLooper()){
            timeLineView.setPlaybackCalendar(playbackCalendar);
        } else{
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
        timeLineView.cleanPlaybackCalendar();
    }

    @Override
    public void displayRecordTimeline(final NiDeviceTimelineResult result) {
        if(Looper.myLooper() == Looper.getMainLooper()){
            timeLineView.setNiDeviceTimelineResult(result);
        } else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeLineView.setNiDeviceTimelineResult(result);
                }
            });
        }
    }

    @Override
    public void cleanRecordTimeline() {
        timeLineView.cleanNiDeviceTimelineResult();
    }

    @Override
    public void displayBottomBarType(int position) {
        // The position is passed through unchanged; the bottom bar decides what each value looks
        // like.
        bottomBar.setBarType(position);
    }

    @Override
    public void setSelectedButton(final int index, final boolean selected) {
        if(Looper.myLooper() == Looper.getMainLooper()){
            bottomBar.setSelectedButton(index, selected);
        } else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomBar.setSelectedButton(index, selected);
                }
            });
        }
    }

    @Override
    public void setSpeedButtonText(final String speed) {
        if(Looper.myLooper() == Looper.getMainLooper()){
            bottomBar.setSpeedText(speed);
        } else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomBar.setSpeedText(speed);
                }
            });
        }
    }

    @Override
    public void setBackwardSpeedText(final String speed) {
        //此畫面沒有backward的speedText
    }

    @Override
    public void setForwardSpeedText(final String speed) {
        //此畫面沒有forward的speedText
    }

    @Override
    public void showBackwardSpeedView(int btnWidth) {
        // The width comes from the caller, whereas the forward picker reads the button width from
        // the bottom bar itself.
        rewindSpeedView.setPickerWidth(btnWidth);
        rewindSpeedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackwardSpeedView() {
        rewindSpeedView.setVisibility(View.GONE);
    }

    @Override
    public void showForwardSpeedView() {
        // Matches the picker width to the bottom bar's button width before it is shown.
        forwardSpeedView.setPickerWidth(bottomBar.getBtnWidth());
        forwardSpeedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideForwardSpeedView() {
        forwardSpeedView.setVisibility(View.GONE);
    }

    @Override
    public void showAdupDialog() {
        if(Looper.myLooper() == Looper.getMainLooper()){
            showAdupDialogRunnable();
        } else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAdupDialogRunnable();
                }
            });
        }
    }
    /**
     * Removing the old dialog first means a repeated show replaces the current dialog rather than
     * opening a second one, and the old dialog stops calling the presenter.
     */
    private void showAdupDialogRunnable(){
        deleteAdupDialog();
        createAdupDialog();
    }

    @Override
    public void hideAdupDialog() {
        deleteAdupDialog();
    }

    private void createAdupDialog(){
        adupDialog = new AdupDialog(this);
        adupDialog.setListener(single_pb_presenter);
        adupDialog.show();
    }
    /**
     * Dismisses first, then detaches the presenter, then clears the field, so a later show or hide
     * sees no dialog.
     */
    private void deleteAdupDialog(){
        if(adupDialog != null){
            adupDialog.dismiss();
            adupDialog.setListener(null);
            adupDialog = null;
        }
    }

    @Override
    public void setAdupDialogErrorText(final String errorText) {
        if(Looper.myLooper() == Looper.getMainLooper()){
            setAdupDialogErrorTextRunnable(errorText);
        } else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAdupDialogErrorTextRunnable(errorText);
                }
            });
        }
    }
    /**
     * A refusal that arrives after the dialog was cancelled makes the dialog again.
     */
    private void setAdupDialogErrorTextRunnable(String errorText){
        // Recreating the dialog when the field is null keeps setErrorText from running on a null
        // reference.
        if (adupDialog == null) showAdupDialogRunnable();
        adupDialog.setErrorText(errorText);
    }

    @Override
    public void showDstDialog() {
        if(Looper.myLooper() == Looper.getMainLooper()){
            showDstDialogRunnable();
        } else{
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
        deleteDstDialog();
    }

    private void showDstDialogRunnable(){
        deleteDstDialog();
        createDstDialog();
    }

    private void createDstDialog(){
        dstDialog = new DstDialog(this);
        dstDialog.setListener(single_pb_presenter);
        dstDialog.show();
    }
    private void deleteDstDialog(){
        if(dstDialog != null){
            dstDialog.dismiss();
            dstDialog.setListener(null);
            dstDialog = null;
        }
    }

    @Override
    public void showLoadingDialog(final long timeout) {
        if(Looper.myLooper() == Looper.getMainLooper()){
            showLoadingDialogRunnable(timeout);
        } else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialogRunnable(timeout);
                }
            });
        }
    }

    /**
     * The timeout is passed on to the new LoadingDialog, which gets the presenter as its listener.
     */
    private void showLoadingDialogRunnable(long timeout){
        deleteLoadingDialog();
        createLoadingDialog(timeout);
    }

    @Override
    public void hideLoadingDialog() {
        deleteLoadingDialog();
    }

    private void createLoadingDialog(long timeout){
        loadingDialog = new LoadingDialog(this, timeout);
        loadingDialog.setListener(single_pb_presenter);
        loadingDialog.show();
    }
    private void deleteLoadingDialog(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog.setListener(null);
            loadingDialog = null;
        }
    }

    @Override
    public void showAlertDialog(AlertDialogParam alertDialogParam) {
        // Stored before the builder runs so the parameters can be read back while the alert is
        // open.
        this.alertDialogParam = alertDialogParam;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(alertDialogParam.getTitle());
        builder.setMessage(alertDialogParam.getMessage());
        // Both buttons report to the presenter as the dialog click listener; Android's which
        // argument tells positive from negative.
        builder.setPositiveButton(alertDialogParam.getPositiveText(), single_pb_presenter);
        builder.setNegativeButton(alertDialogParam.getNegativeText(), single_pb_presenter);

        if(Looper.myLooper() == Looper.getMainLooper()){
            alertDialog = builder.show();
        } else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Off the main thread the field is set only once the posted runnable runs, so
                    // a hideAlertDialog called before then acts on the previous dialog.
                    alertDialog = builder.show();
                }
            });
        }
    }

    @Override
    public void hideAlertDialog() {
        // hide leaves both the dialog and the field in place, so the same dialog can still be
        // referenced later.
        if(alertDialog != null)
            alertDialog.hide();
    }

    @Override
    public AlertDialogParam getAlertDialogParam() {
        return alertDialogParam;
    }

    @Override
    public int getRewindSpeedKeyByIndex(int index) {
        // Only positive indexes read the table; index 0 and below return 0. For example, index 3
        // returns 18, labelled "16".
        if(index > 0)
            return rewind_keys[index];
        else
            return 0;
    }

    @Override
    public int getForwardSpeedKeyByIndex(int index) {
        // Reads the table directly, so an index outside 0 to 10 throws
        // ArrayIndexOutOfBoundsException; index 0 ("1/8") gives 9.
        return forward_keys[index];
    }

    @Override
    public void showDeviceFunctionDialog() {
        // Each call builds a new dialog, opened in playback mode and not in edit mode; the field
        // keeps only the newest one.
        DeviceFunctionDialog deviceFunctionDialog = new DeviceFunctionDialog(this);
        this.deviceFunctionDialog = deviceFunctionDialog;
        this.deviceFunctionDialog.setListener(single_pb_presenter);
        this.deviceFunctionDialog.isEditMode(false);
        this.deviceFunctionDialog.setDeviceFunctionMode(AppDataModel.VIEW_TYPE_PB);
        deviceFunctionDialog.show();
    }

    @Override
    public void showDeviceFunctionAlertDialog(String title, String message, String PositiveButton, String NegativeButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // With null listeners each button only closes the dialog, and the presenter is not told
        // which one was pressed.
        builder.setPositiveButton(PositiveButton, null);
        builder.setNegativeButton(NegativeButton, null);

        if(Looper.myLooper() == Looper.getMainLooper()){
            alertDialog = builder.show();
        } else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog = builder.show();
                }
            });
        }
    }
}
