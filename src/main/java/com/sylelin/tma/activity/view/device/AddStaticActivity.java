/*
 * Collects a new static-address device's name, address, port, login ID and password and passes
 * every user action to an AddStaticInterface.Presenter. The presenter reads the form back through
 * the getters and fills it through the setters. onCreate creates the presenter, binds and
 * configures the views, and calls presenter.onCreate last, so the presenter sees a complete screen
 * with defaults already set. Lifecycle calls, the back key, the action bar and the loading dialog
 * all report to the same presenter. The activity itself keeps only its views, a debug flag and at
 * most one loading dialog.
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
import com.sylelin.tma.activity.interfaces.Device.AddStaticInterface;
import com.sylelin.tma.activity.presenter.Device.AddStaticPresenter;
import com.jungpasa.common.commonVar;

public class AddStaticActivity extends AppCompatActivity implements AddStaticInterface.View {
    // 0. Variables
    private boolean showedDebugBar = false;

    // 0-1. Presenter
    private AddStaticInterface.Presenter presenter = null;

    // 0-2. Views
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

    /**
     * The loading dialog on screen, or null; showLoadingDialog never leaves two alive at once.
     */
    private LoadingDialog loadingDialog = null;

    // 1. Lifecycles
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter comes first so views can register it, and presenter.onCreate comes last so
        // it can override the defaults set in initTextFields.
        initMember();
        loadUI();
        initUI();

        presenter.onCreate();
    }

    // 2. Init
    private void initMember() {
        presenter = new AddStaticPresenter(this);
    }

    private void loadUI() {
        setContentView(R.layout.activity_add_static);

        debugBar = findViewById(R.id.debugBar);

        actionBar = findViewById(R.id.actionBar);

        subHeaderBar0 = findViewById(R.id.subHeader_0);
        subHeaderBar1 = findViewById(R.id.subHeader_1);

        textFieldsBar0 = findViewById(R.id.textFieldsBar_0);
        textFieldsBar1 = findViewById(R.id.textFieldsBar_1);
        textFieldsBar2 = findViewById(R.id.textFieldsBar_2);
        textFieldsBar3 = findViewById(R.id.textFieldsBar_3);
        textFieldsBar4 = findViewById(R.id.textFieldsBar_4);

        errorTextView = findViewById(R.id.textView_error);

        doneButton = findViewById(R.id.textButton_done);
    }

    private void initUI() {
        initDebugBar();

        initActionbar();

        initSubHeaders();

        initTextFields();

        initErrorTextView();

        initDoneButton();
    }

    private void initDebugBar() {
        // With the flag false, the debug bar is hidden on every launch.
        if (!showedDebugBar) { // default
            debugBar.setVisibility(View.GONE);
        }
    }

    private void initActionbar() {
        actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_STATIC_ADD));
        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);
        actionBar.setRightButton2Visibility(View.GONE);
        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        // Action bar taps, including the left back arrow, are forwarded to the presenter.
        actionBar.setListener(presenter);
    }

    private void initSubHeaders() {
        subHeaderBar0.setText(R.string.device_Device_Information);
        // Two sections: the first header covers the name, and the second covers the access details
        // below it.
        subHeaderBar1.setText(R.string.device_Access_Information);
    }

    private void initTextFields() {
        textFieldsBar0.setText(R.string.device_Name);
        textFieldsBar1.setText(R.string.device_Address);
        textFieldsBar2.setText(R.string.device_Port);
        textFieldsBar3.setText(R.string.device_ID);
        textFieldsBar4.setText(R.string.device_PW);
        
        textFieldsBar0.setEditHint("");
        // Only the address field shows a hint; the others start with an empty one.
        textFieldsBar1.setEditHint("IP/Domain");
        textFieldsBar2.setEditHint("");
        textFieldsBar3.setEditHint("");
        textFieldsBar4.setEditHint("");

        // Brands that want no preset name start with an empty name field. Otherwise "Device Name"
        // is prefilled and is what getName returns if the user never edits it.
        if (BrandManager.getInstance().shouldSetEmptyDeviceName()) {
            textFieldsBar0.setEditText("");
        } else {
            textFieldsBar0.setEditText("Device Name");
        }
        textFieldsBar1.setEditText("");
        // The port starts with the app's default port string, and ID and password both start as
        // "admin".
        textFieldsBar2.setEditText(AppDataModel.STR_DEF_DEVICE_PORT);
        textFieldsBar3.setEditText("admin");
        textFieldsBar4.setEditText("admin");

        // Masks the password field while typing; the other four fields keep their default input
        // type.
        textFieldsBar4.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void initErrorTextView() {
        // Empty until the presenter reports a problem through setError.
        errorTextView.setText("");
    }

    private void initDoneButton() {
        doneButton.setText(R.string.word_Next);
        doneButton.setUIType(TextButton.TYPE_UI_DONE);
        doneButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View sender) {
                // Only forwards the tap; the presenter validates and handles the form.
                presenter.onDoneClick();
            }
        });
    }

    // 3. Override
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key and returns true, so the activity is not finished by default.
            // The presenter decides what back does, and other keys follow the default path.
            presenter.onBackButtonClick();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 4. Public Method
    // 4-1. View.
    @Override
    public String getName() {
        // Every getter turns a null field value into "", so the presenter never has to check for
        // null. For example, an unset port reaches it as "".
        String name = textFieldsBar0.getEditText();

        if (name == null) {
            name = "";
        }

        return name;
    }

    @Override
    public String getAddress() {
        String address = textFieldsBar1.getEditText();

        if (address == null) {
            address = "";
        }

        return address;
    }

    @Override
    public String getPort() {
        String port = textFieldsBar2.getEditText();

        if (port == null) {
            port = "";
        }

        return port;
    }

    @Override
    public String getId() {
        String id = textFieldsBar3.getEditText();

        if (id == null) {
            id = "";
        }

        return id;
    }

    @Override
    public String getPw() {
        String pw = textFieldsBar4.getEditText();

        if (pw == null) {
            pw = "";
        }

        return pw;
    }

    @Override
    public void setName(String name) {
        // Each setter overwrites its field directly, discarding anything the user had typed.
        textFieldsBar0.setEditText(name);
    }

    @Override
    public void setAddress(String address) {
        textFieldsBar1.setEditText(address);
    }

    @Override
    public void setPort(String port) {
        textFieldsBar2.setEditText(port);
    }

    @Override
    public void setId(String id) {
        textFieldsBar3.setEditText(id);
    }

    @Override
    public void setPw(String pw) {
        textFieldsBar4.setEditText(pw);
    }

    @Override
    public void setError(String error) {
        // Setting "" hides the message again, as at startup.
        errorTextView.setText(error);
    }

    @Override
    public void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    @Override
    public void showLoadingDialog(long timeoutMil) {
        // The previous dialog is dismissed before a new one is created. Two calls in a row leave
        // exactly one dialog showing, and that one is referenced.
        deleteLoadingDialog();
        createLoadingDialog(timeoutMil);
    }

    @Override
    public void hideLoadingDialog() {
        // Has no effect when no dialog is open.
        deleteLoadingDialog();
    }

    // 5. Private Method.
    // 5-1. View.
    private void createLoadingDialog(long timeoutMil) {
        loadingDialog = new LoadingDialog(this, timeoutMil);
        // Events from the dialog are delivered to the presenter.
        loadingDialog.setListener(presenter);
        loadingDialog.show();
    }

    private void deleteLoadingDialog() {
        // Nulling the field after dismiss lets this be called any number of times without effect.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
