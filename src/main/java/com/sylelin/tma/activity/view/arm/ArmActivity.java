/*
 * Screen that lists switch-device items and hands every user action to a presenter, which drives
 * the screen back through the View interface methods below. onCreate creates the presenter, layout
 * manager, empty item list and adapter first, then inflates the layout and sets up the bars and
 * list, because that setup hands the presenter and adapter to the views. presenter.onCreate runs
 * last so every view exists before the presenter can call back. The presenter also listens to the
 * action bar, the adapter, the loading dialog and both alert dialog buttons, and receives each
 * lifecycle callback.
 */
package com.sylelin.tma.activity.view.arm;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Item.Adapter.SwitchDeviceAdapter;
import com.sylelin.tma.View.Item.SwitchDeviceItem;
import com.sylelin.tma.activity.interfaces.ArmInterface;
import com.sylelin.tma.activity.presenter.ArmPresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;

public class ArmActivity extends AppCompatActivity implements ArmInterface.View {

    /**
     * Always false here, so initDebugBar hides the debug bar on every launch.
     */
    private boolean showedDebugBar = false;

    private ArmInterface.Presenter presenter = null;
    private RecyclerView.LayoutManager linearLayoutManager = null;
    /**
     * Starts as an empty list so the recycler view opens with zero rows; displayItems later
     * replaces it with the list the presenter supplies.
     */
    private ArrayList<SwitchDeviceItem> items = null;
    private SwitchDeviceAdapter adapter = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Set by showAlertDialog before the dialog is shown and returned by getAlertDialogParam; it
     * holds the parameters of the most recent alert.
     */
    private AlertDialogParam alertDialogParam = null;
    private AlertDialog alertDialog = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    private RecyclerView recyclerView = null;
    private TextView noTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initUI reads presenter and adapter, so initMember must come first, and
        // presenter.onCreate comes last so callbacks find finished views.
        initMember();
        loadUI();
        initUI();

        presenter.onCreate();
    }
    private void initMember(){
        presenter = new ArmPresenter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        items = new ArrayList<>();
        // The adapter is given the presenter as well as the context.
        adapter = new SwitchDeviceAdapter(this, presenter);
    }
    private void loadUI(){
        setContentView(R.layout.activity_arm);

        debugBar = findViewById(R.id.debugBar);
        actionBar = findViewById(R.id.actionBar);
        recyclerView = findViewById(R.id.recyclerView);
        noTextView = findViewById(R.id.textView_no);
        noTextView.setText(commonVar.getTextByKey(ArmActivity.this, R.string.word_NO_RESULT));
    }
    private void initUI(){
        initDebugBar();
        initActionbar();
        initRecyclerView();
    }
    private void initDebugBar(){
        if (showedDebugBar == false) {
            debugBar.setVisibility(View.GONE);
        }
        // The debug bar's listener is cleared whether or not the bar is visible.
        debugBar.setListener(null);
    }
    private void initActionbar(){
        actionBar.setTitle(commonVar.getTextByKey(ArmActivity.this, R.string.action_ARM));

        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);
        actionBar.setRightButton2Visibility(View.GONE);

        // All three right buttons are hidden, so the left button with the "more" icon is the only
        // action bar button, and its events go to the presenter.
        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_more_nor));

        actionBar.setListener(presenter);
    }
    private void initRecyclerView(){
        adapter.setItems(items);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        presenter.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();

        presenter.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the activity does not close by itself; the
        // presenter decides what back does. Any other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.onBackButtonClick();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void displayItems(final ArrayList<SwitchDeviceItem> items){
        // The field now refers to the caller's list, not a copy.
        this.items = items;

        // The adapter gets the new list on the UI thread together with its refresh, so the list it
        // redraws is the one passed here and its data never changes off the main thread.
        // Callers may invoke this from a worker thread; RecyclerView must only be notified on the
        // main thread, so off-main calls are posted through runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()){
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void displayToggleListView(boolean result){
        // true shows the list and hides the "no result" text; false does the reverse, so exactly
        // one of the two is visible.
        if (result){
            noTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingDialog(long timeout){
        // Any earlier loading dialog is dismissed first, so at most one is open; calling this
        // twice with a timeout of 5000 leaves only the second dialog.
        deleteLoadingDialog();
        createLoadingDialog(timeout);
    }
    @Override
    public void hideLoadingDialog(){
        deleteLoadingDialog();
    }
    private void createLoadingDialog(long timeout){
        loadingDialog = new LoadingDialog(ArmActivity.this, timeout);
        loadingDialog.setListener(presenter);
        loadingDialog.show();
    }
    private void deleteLoadingDialog() {
        // Without a dialog this is a no-op, so hideLoadingDialog may be called when nothing is
        // showing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showAlertDialog(AlertDialogParam dialogParam){
        this.alertDialogParam = dialogParam;

        // The builder is set up on the calling thread; only show() is moved to the main thread,
        // and until that posted step runs alertDialog still refers to the previous dialog or null.
        final AlertDialog.Builder builder = new AlertDialog.Builder(ArmActivity.this);
        builder.setTitle(dialogParam.getTitle());
        builder.setMessage(dialogParam.getMessage());
        builder.setPositiveButton(dialogParam.getPositiveText(), presenter);
        builder.setNegativeButton(dialogParam.getNegativeText(), presenter);

        if (Looper.myLooper() == Looper.getMainLooper()){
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
    public void hideAlertDialog(){
        // With no alert ever shown this does nothing; the reference is kept after hiding.
        if (alertDialog != null){
            alertDialog.hide();
        }
    }
    @Override
    public AlertDialogParam getAlertDialogParam(){
        return alertDialogParam;
    }

}
