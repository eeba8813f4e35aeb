/*
 * Form screen that collects a device name, DVRNS ID, login ID and password, with an error line and
 * a Next button. All logic lives in the presenter: it reads the form through the get methods, can
 * overwrite fields, the error text and the title through the set methods, and receives the Next
 * click, back key, action bar events and loading dialog events. Setup fills in defaults before
 * presenter.onCreate runs, so values the presenter writes there replace them.
 */
package com.sylelin.tma.activity.view.device;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Bar.SubHeaderBar;
import com.sylelin.tma.View.Bar.TextFieldsBar;
import com.sylelin.tma.View.Button.TextButton;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.Device.AddDVRNSInterface;
import com.sylelin.tma.activity.presenter.Device.AddDVRNSPresenter;
import com.jungpasa.common.commonVar;

public class AddDVRNSActivity extends AppCompatActivity implements AddDVRNSInterface.View {

    /**
     * Always false here, so initDebugBar hides the debug bar.
     */
    private boolean showedDebugBar = false;

    private AddDVRNSInterface.Presenter presenter = null;
    private LoadingDialog loadingDialog = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    private SubHeaderBar subHeaderBar0 = null;
    private TextFieldsBar textFieldsBar0 = null;
    private TextFieldsBar textFieldsBar1 = null;
    private TextFieldsBar textFieldsBar2 = null;
    private TextFieldsBar textFieldsBar3 = null;
    private TextView errorTextView = null;
    private TextButton doneButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initUI hands the presenter to the action bar and Next button, so initMember must run
        // first; presenter.onCreate runs after the views are set up.
        initMember();
        loadUI();
        initUI();

        presenter.onCreate();
    }
    private void initMember() {
        presenter = new AddDVRNSPresenter(this);
    }
    private void loadUI(){
        setContentView(R.layout.activity_add_dvrns);

        debugBar    = findViewById(R.id.debugBar);
        actionBar   = findViewById(R.id.actionBar);
        debugBar    = findViewById(R.id.debugBar);
        actionBar   = findViewById(R.id.actionBar);

        // Field order used by every getter and setter below: 0 name, 1 DVRNS ID, 2 login ID, 3
        // password.
        subHeaderBar0       = findViewById(R.id.subHeader_0);
        textFieldsBar0      = findViewById(R.id.textFieldsBar_0);
        textFieldsBar1      = findViewById(R.id.textFieldsBar_1);
        textFieldsBar2      = findViewById(R.id.textFieldsBar_2);
        textFieldsBar3      = findViewById(R.id.textFieldsBar_3);
        errorTextView       = findViewById(R.id.textView_error);
        doneButton          = findViewById(R.id.textButton_done);
    }
    private void initUI(){
        initDebugBar();
        initActionbar();
        initSubHeaders();
        initTextFields();
        initErrorTextView();
        initDoneButton();
    }

    private void initDebugBar(){
        if (showedDebugBar == false) {
            debugBar.setVisibility(View.GONE);
        }
    }
    private void initActionbar(){
        actionBar.setTitle(commonVar.getTextByKey(AddDVRNSActivity.this, R.string.action_DVRNS_ADD));

        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);
        actionBar.setRightButton2Visibility(View.GONE);

        // The left button shows the back icon while all right buttons are hidden; its events go to
        // the presenter.
        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));

        actionBar.setListener(presenter);
    }
    private void initSubHeaders(){
        subHeaderBar0.setText(R.string.device_Device_Information);
    }
    private void initTextFields(){
        textFieldsBar0.setText(R.string.device_Name);
        textFieldsBar1.setText(R.string.device_DVRNS_ID);
        textFieldsBar2.setText(R.string.device_Login_ID);
        textFieldsBar3.setText(R.string.device_PW);

        textFieldsBar0.setEditHint("");
        // Only the DVRNS ID field gets a hint; the other hints are empty strings.
        textFieldsBar1.setEditHint("DVRNS ID");
        textFieldsBar2.setEditHint("");
        textFieldsBar3.setEditHint("");

        // The brand singleton decides whether the name field starts blank or with the placeholder
        // "Device Name".
        if (BrandManager.getInstance().shouldSetEmptyDeviceName()){
            textFieldsBar0.setEditText("");
        } else {
            textFieldsBar0.setEditText("Device Name");
        }

        textFieldsBar1.setEditText("");
        // Login ID and password both start filled with "admin"; the DVRNS ID starts empty.
        textFieldsBar2.setEditText("admin");
        textFieldsBar3.setEditText("admin");

        // Only the password field is masked.
        textFieldsBar3.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    private void initErrorTextView(){
        // The error line starts empty; the presenter fills it through setError.
        errorTextView.setText("");
    }
    private void initDoneButton(){
        doneButton.setText(R.string.word_Next);
        doneButton.setUIType(TextButton.TYPE_UI_DONE);
        // Next does nothing locally; the presenter's onDoneClick reads the fields through the get
        // methods.
        doneButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                presenter.onDoneClick();
            }
        });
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
        // Back is consumed by returning true so the presenter, not the default handling, decides
        // whether to leave; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.onBackButtonClick();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getName(){
        // Each getter turns a null field value into "", so the presenter always receives a string;
        // an untouched DVRNS ID field gives "".
        String text = textFieldsBar0.getEditText();
        if (text == null){
            text = "";
        }
        return text;
    }
    @Override
    public String getDvrnsId(){
        String text = textFieldsBar1.getEditText();
        if (text == null){
            text = "";
        }
        return text;
    }
    @Override
    public String getId(){
        String text = textFieldsBar2.getEditText();
        if (text == null){
            text = "";
        }
        return text;
    }
    @Override
    public String getPw(){
        String text = textFieldsBar3.getEditText();
        if (text == null){
            text = "";
        }
        return text;
    }

    @Override
    public void setName(String name){
        textFieldsBar0.setEditText(name);
    }
    @Override
    public void setDvrnsId(String dvrnsId){
        textFieldsBar1.setEditText(dvrnsId);
    }
    @Override
    public void setId(String id){
        textFieldsBar2.setEditText(id);
    }
    @Override
    public void setPw(String pw){
        textFieldsBar3.setEditText(pw);
    }

    @Override
    public void setError(String msg){
        errorTextView.setText(msg);
    }
    /**
     * Lets the presenter replace the title that initActionbar set from the string resource.
     */
    @Override
    public void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    @Override
    public void showLoadingDialog(long timeout){
        // Dismissing the current dialog first keeps at most one loading dialog; the presenter
        // listens to the new one.
        deleteLoadingDialog();
        createLoadingDialog(timeout);
    }
    @Override
    public void hideLoadingDialog(){
        deleteLoadingDialog();
    }
    private void createLoadingDialog(long timeout){
        loadingDialog = new LoadingDialog(AddDVRNSActivity.this, timeout);
        loadingDialog.setListener(presenter);
        loadingDialog.show();
    }
    private void deleteLoadingDialog() {
        // Clearing the field after dismissing makes a second call a no-op.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
