/*
 * Shows one dewarp video viewer and acts as the view side of a presenter pair. It inflates the
 * layout and wires the action bar, viewer gestures, bottom bar and every dialog to a single
 * DewarpPresenter. It also forwards lifecycle and back-key events to that presenter. The presenter
 * drives the screen back through the DewarpInterface.View methods, and these may be called from
 * any thread. Most of them check whether they run on the main looper and otherwise post the UI
 * work with runOnUiThread. The current loading dialog, alert dialog and last alert parameters are
 * kept in fields so later calls can replace, hide or read them.
 */
package com.sylelin.tma.activity.view.video;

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
import com.sylelin.tma.View.Bar.BottomBar.DewarpBottomBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Viewer.DewarpViewer;
import com.sylelin.tma.activity.interfaces.Video.DewarpInterface;
import com.sylelin.tma.activity.presenter.Video.DewarpPresenter;

public class DewarpActivity extends AppCompatActivity implements DewarpInterface.View {
    private boolean showedDebugBar = false;

    /**
     * Created in initMember before any view is wired, because this same object is installed as
     * listener on the bars, the viewer and each dialog.
     */
    private DewarpInterface.Presenter dewarp_presenter = null;

    /**
     * Null while no loading dialog is shown; showLoadingDialog replaces it and hideLoadingDialog
     * clears it.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Parameters of the most recent showAlertDialog call, handed back by getAlertDialogParam.
     */
    private AlertDialogParam alertDialogParam = null;
    private AlertDialog alertDialog = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    private DewarpViewer viewer = null;
    private DewarpBottomBar bottomBar = null;
    private DeviceFunctionDialog deviceFunctionDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the presenter must exist before initUI passes it as a listener, and
        // presenter.onCreate runs last so it finds the views already looked up and wired.
        initMember();
        loadUI();
        initUI();
        dewarp_presenter.onCreate();
    }

    private void initMember() {
        dewarp_presenter = new DewarpPresenter(this);
    }

    private void loadUI() {
        setContentView(R.layout.activity_dewarp);

        debugBar = findViewById(R.id.debugBar);
        actionBar = findViewById(R.id.actionBar);
        viewer = findViewById(R.id.dewarpViewer);
        bottomBar = findViewById(R.id.dewarpBottomBar);
    }

    private void initUI() {
        initDebugBar();
        initActionbar();
        initViewer();
        initBottomBar();
    }

    private void initDebugBar() {
        // With showedDebugBar left false the debug bar is set to GONE and takes no layout space;
        // its listener is cleared in either case.
        if (! showedDebugBar) {
            debugBar.setVisibility(android.view.View.GONE);
        }

        debugBar.setListener(null);
    }

    private void initActionbar() {
        actionBar.setTitle("");
        actionBar.setRightButton0Visibility(android.view.View.GONE);
        actionBar.setRightButton1Visibility(android.view.View.GONE);
        actionBar.setRightButton2Visibility(android.view.View.VISIBLE);

        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_view_nor));

        // The view-type button first gets its normal icon; when the brand does not allow quick
        // view-type switching it is then disabled and its icon is swapped for the disabled one.
        if (! BrandManager.getInstance().shouldUseQuickViewtype()) {
            actionBar.setRightButton2Enabled(false);
            actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_view_dis));
        }

        actionBar.setListener(dewarp_presenter);
    }

    private void initViewer() {
        viewer.setDewarpViewerGestureListener(dewarp_presenter);
    }

    private void initBottomBar() {
        bottomBar.setListener(dewarp_presenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dewarp_presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dewarp_presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dewarp_presenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, and returning true keeps the default back handling (finishing the
        // activity) from running, so the presenter alone decides what back does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dewarp_presenter.onBackButtonClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        dewarp_presenter.onUserLeaveHint();
    }

    @Override
    public void showTopAndBottomBar() {

    }

    @Override
    public void toggleTopAndBottomBar() {

    }

    @Override
    public void displayViewerTitle(int viewerIndex, String title) {
        // There is a single viewer, so viewerIndex is not used; the title goes to the action bar
        // directly on the main thread and is posted from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            actionBar.setTitle(title);
        }
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actionBar.setTitle(title);
                }
            });
        }
    }

    @Override
    public void drawNoImage(int viewerIndex) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setNoImage(true);
        }
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setNoImage(true);
                }
            });
        }
    }

    @Override
    public void drawNiMediaFrame(int viewerIndex, NiMediaFrame frame) {
        // The frame is drawn on the calling thread; only clearing the no-image state is moved to
        // the main thread, and only while the viewer still reports no image.
        viewer.drawNiMediaFrame(frame);
        if (viewer.isNoImage()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setNoImage(false);
            }
            else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setNoImage(false);
                    }
                });
            }
        }
    }

    private void setNoImage(boolean noImage) {
        viewer.setNoImage(noImage);
    }

    @Override
    public boolean isNoImage(int viewerIndex) {
        return viewer.isNoImage();
    }

    @Override
    public NiMediaFrame getNiMediaFrame(int viewerIndex) {
        return viewer.getNiMediaFrame();
    }

    @Override
    public void setScaleType(int scaleType) {
        viewer.setScaleType(scaleType);
    }

    @Override
    public void showLoadingDialog(long timeout) {
        // Any loading dialog already showing is dismissed first, so at most one is held; the
        // timeout is handed to LoadingDialog and the presenter becomes its listener.
        deleteLoadingDialog();
        createLoadingDialog(timeout);
    }

    @Override
    public void hideLoadingDialog() {
        deleteLoadingDialog();
    }

    private void createLoadingDialog(long timeout) {
        loadingDialog = new LoadingDialog(this, timeout);
        loadingDialog.setListener(dewarp_presenter);
        loadingDialog.show();
    }

    private void deleteLoadingDialog() {
        // The null check turns a call with nothing shown into a no-op.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showAlertDialog(AlertDialogParam alertDialogParam) {
        // Stored before showing, so getAlertDialogParam returns the parameters of the dialog whose
        // button clicks reach the presenter as click listener.
        this.alertDialogParam = alertDialogParam;

        // The builder is filled on the calling thread and only show runs on the main thread; on
        // the posted path alertDialog is assigned only once the runnable has run.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(alertDialogParam.getTitle());
        builder.setMessage(alertDialogParam.getMessage());
        builder.setPositiveButton(alertDialogParam.getPositiveText(), dewarp_presenter);
        builder.setNegativeButton(alertDialogParam.getNegativeText(), dewarp_presenter);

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
        if (alertDialog != null) {
            // hide keeps the dialog object, and alertDialog still refers to it afterwards.
            alertDialog.hide();
        }
    }

    @Override
    public AlertDialogParam getAlertDialogParam() {
        return alertDialogParam;
    }

    @Override
    public void showDeviceFunctionDialog() {
        // A new dialog is built on every call, in non-edit live mode, with the presenter as
        // listener.
        deviceFunctionDialog = new DeviceFunctionDialog(this);
        deviceFunctionDialog.setListener(dewarp_presenter);
        deviceFunctionDialog.isEditMode(false);
        deviceFunctionDialog.setDeviceFunctionMode(AppDataModel.VIEW_TYPE_LIVE);
        deviceFunctionDialog.show();
    }

    @Override
    public void showDeviceFunctionAlertDialog(String title, String message, String positiveText, String negativeText) {
        // The buttons get no listener, so a click only closes the dialog and the presenter is not
        // told. alertDialogParam is left unchanged, but alertDialog now refers to this dialog, so
        // hideAlertDialog acts on it.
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
