/*
 * Form screen for adding a device by address: name, IP or domain, port, ID and password, split
 * under two sub-headers, with an error line and a Next button. The presenter drives it: it reads
 * the form through the get methods, writes fields and the error text through the set methods, and
 * receives the Next click, back key, action bar events and loading dialog events. Defaults are
 * filled in during setup, before presenter.onCreate, so anything the presenter sets there replaces
 * them.
 */
package com.sylelin.tma.activity.view.device;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Bar.SubHeaderBar;
import com.sylelin.tma.View.Bar.TextFieldsBar;
import com.sylelin.tma.View.Button.TextButton;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.Device.AddDiscoveryInterface;
import com.sylelin.tma.activity.presenter.Device.AddDiscoveryPresenter;
import com.jungpasa.common.commonVar;

public class AddDiscoveryActivity extends AppCompatActivity implements AddDiscoveryInterface.View {

    /**
     * Always false here, so initDebugBar hides the debug bar.
     */
    private boolean showedDebugBar = false;

    private AddDiscoveryInterface.Presenter presenter = null;
    private LoadingDialog loadingDialog = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    private SubHeaderBar subHeaderBar0 = null;
    private SubHeaderBar subHeaderBar1 = null;
    private TextFieldsBar textFieldsBar0 = null;
    private TextFieldsBar textFieldsBar1 = null;
    private TextFieldsBar textFieldsBar2 = null;
    private TextFieldsBar textFieldsBar3 = null;
    private TextFieldsBar textFieldsBar4 = null;
    private TextView errorTextView = null;
    private TextButton doneButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initUI passes the presenter to the action bar and Next button, so initMember comes
        // first; presenter.onCreate comes last so the views exist when it calls back.
        initMember();
        loadUI();
        initUI();

        presenter.onCreate();
    }
    private void initMember() {
        presenter = new AddDiscoveryPresenter(this);
    }
    private void loadUI(){
        setContentView(R.layout.activity_add_discovery);

        debugBar    = findViewById(R.id.debugBar);
        actionBar   = findViewById(R.id.actionBar);

        // Sub-header 0 is for device information and 1 for access information. Field order used by
        // every getter and setter: 0 name, 1 address, 2 port, 3 ID, 4 password.
        subHeaderBar0       = findViewById(R.id.subHeader_0);
        subHeaderBar1       = findViewById(R.id.subHeader_1);
        textFieldsBar0      = findViewById(R.id.textFieldsBar_0);
        textFieldsBar1      = findViewById(R.id.textFieldsBar_1);
        textFieldsBar2      = findViewById(R.id.textFieldsBar_2);
        textFieldsBar3      = findViewById(R.id.textFieldsBar_3);
        textFieldsBar4      = findViewById(R.id.textFieldsBar_4);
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
        actionBar.setTitle(commonVar.getTextByKey(AddDiscoveryActivity.this, R.string.action_DISCOVERY_ADD));

        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);
        actionBar.setRightButton2Visibility(View.GONE);

        // The back icon is the only action bar button left visible; its events go to the
        // presenter.
        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));

        actionBar.setListener(presenter);
    }
    private void initSubHeaders(){
        subHeaderBar0.setText(R.string.device_Device_Information);
        subHeaderBar1.setText(R.string.device_Access_Information);
    }
    private void initTextFields(){
        textFieldsBar0.setText(R.string.device_Name);
        textFieldsBar1.setText(R.string.device_Address);
        textFieldsBar2.setText(R.string.device_Port);
        textFieldsBar3.setText(R.string.device_ID);
        textFieldsBar4.setText(R.string.device_PW);

        textFieldsBar0.setEditHint("");
        // Only the address field has a hint, telling the user it takes an IP or a domain name.
        textFieldsBar1.setEditHint("IP/Domain");
        textFieldsBar2.setEditHint("");
        textFieldsBar3.setEditHint("");
        textFieldsBar4.setEditHint("");

        // The brand singleton decides whether the name field starts blank or with the placeholder
        // "Device Name".
        if (BrandManager.getInstance().shouldSetEmptyDeviceName()){
            textFieldsBar0.setEditText("");
        } else {
            textFieldsBar0.setEditText("Device Name");
        }

        textFieldsBar1.setEditText("");
        // The port starts with the shared default string from AppDataModel; it stays text here,
        // and any number parsing is left to the presenter.
        textFieldsBar2.setEditText(AppDataModel.STR_DEF_DEVICE_PORT);
        // ID and password both start as "admin"; the address starts empty.
        textFieldsBar3.setEditText("admin");
        textFieldsBar4.setEditText("admin");

        // Only the password field is masked.
        textFieldsBar4.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    private void initErrorTextView(){
        // The error line starts empty and is filled only through setError.
        errorTextView.setText("");
    }
    private void initDoneButton(){
        doneButton.setText(R.string.word_Next);
        doneButton.setUIType(TextButton.TYPE_UI_DONE);
        // Next only forwards to the presenter, which collects the field values through the get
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
        // Returning true consumes back so the screen does not close by itself; the presenter
        // handles it. Other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.onBackButtonClick();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getName(){
        // Each getter maps a null field value to "", so the presenter never has to check for null;
        // an emptied port field returns "" rather than the default port.
        String text = textFieldsBar0.getEditText();
        if (text == null){
            text = "";
        }
        return text;
    }
    @Override
    public String getAddress(){
        String text = textFieldsBar1.getEditText();
        if (text == null){
            text = "";
        }
        return text;
    }
    @Override
    public String getPort(){
        String text = textFieldsBar2.getEditText();
        if (text == null){
            text = "";
        }
        return text;
    }
    @Override
    public String getId(){
        String text = textFieldsBar3.getEditText();
        if (text == null){
            text = "";
        }
        return text;
    }
    @Override
    public String getPw(){
        String text = textFieldsBar4.getEditText();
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
    public void setAddress(String address){
        textFieldsBar1.setEditText(address);
    }
    @Override
    public void setPort(String port){
        textFieldsBar2.setEditText(port);
    }
    @Override
    public void setId(String id){
        textFieldsBar3.setEditText(id);
    }
    @Override
    public void setPw(String pw){
        textFieldsBar4.setEditText(pw);
    }

    /**
     * An empty string clears the error line.
     */
    @Override
    public void setError(String msg){
        errorTextView.setText(msg);
    }

    @Override
    public void showLoadingDialog(long timeout){
        deleteLoadingDialog();
        createLoadingDialog(timeout);
    }
    @Override
    public void hideLoadingDialog(){
        deleteLoadingDialog();
    }
    private void createLoadingDialog(long timeout){
        loadingDialog = new LoadingDialog(AddDiscoveryActivity.this, timeout);
        loadingDialog.setListener(presenter);
        loadingDialog.show();
    }
    private void deleteLoadingDialog() {
        // The null check makes hideLoadingDialog a no-op when no dialog is open, and clearing the
        // field keeps it that way for later calls.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
