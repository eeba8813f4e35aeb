/*
 * Collects a new P2P device's name, P2P ID, login ID and password on one form and passes every
 * user action to an AddP2PInterface.Presenter. The presenter reads the fields back through the
 * getters and fills them through the setters. onCreate builds the presenter first, then binds and
 * configures the views, and only then calls presenter.onCreate, so the presenter starts with a
 * ready screen. Lifecycle calls, activity results, the back key, the action bar and the loading
 * dialog all report to that same presenter. Apart from its views and a debug flag, the activity
 * holds only the one loading dialog it may be showing.
 */
package com.sylelin.tma.activity.view.device;

import android.content.Intent;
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
import com.sylelin.tma.activity.interfaces.Device.AddP2PInterface;
import com.sylelin.tma.activity.presenter.Device.AddP2PPresenter;
import com.jungpasa.common.commonVar;

public class AddP2PActivity extends AppCompatActivity implements AddP2PInterface.View {
    // 0. Variables
    private boolean showedDebugBar = false;

    // 0-1. Presenter
    private AddP2PInterface.Presenter presenter = null;

    // 0-2. Views
    private DebugBar debugBar = null;

    private ActionBar actionBar = null;

    private SubHeaderBar subHeaderBar0 = null;
    private TextFieldsBar textFieldsBar0 = null;
    private TextFieldsBar textFieldsBar1 = null;
    private TextFieldsBar textFieldsBar2 = null;
    private TextFieldsBar textFieldsBar3 = null;

    private TextButton qrButton = null;

    private TextView errorTextView = null;

    private TextButton doneButton = null;

    /**
     * The dialog currently on screen, or null when none is showing; showLoadingDialog and
     * hideLoadingDialog keep at most one alive.
     */
    private LoadingDialog loadingDialog = null;

    // 1. Lifecycles
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request and result code is passed on unfiltered, and the presenter decides which
        // results it handles.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters here. The presenter must exist before initUI, which passes it as the
        // action bar listener, or null would be registered. presenter.onCreate runs only after all
        // views are bound, so it can read or overwrite the default field values.
        initMember();
        loadUI();
        initUI();

        presenter.onCreate();
    }

    // 2. Init
    private void initMember() {
        presenter = new AddP2PPresenter(this);
    }

    private void loadUI() {
        setContentView(R.layout.activity_add_p2p);

        debugBar = findViewById(R.id.debugBar);

        actionBar = findViewById(R.id.actionBar);

        subHeaderBar0 = findViewById(R.id.subHeader_0);

        textFieldsBar0 = findViewById(R.id.textFieldsBar_0);
        textFieldsBar1 = findViewById(R.id.textFieldsBar_1);
        textFieldsBar2 = findViewById(R.id.textFieldsBar_2);
        textFieldsBar3 = findViewById(R.id.textFieldsBar_3);

        qrButton = findViewById(R.id.qrButton);

        errorTextView = findViewById(R.id.textView_error);

        doneButton = findViewById(R.id.textButton_done);
    }

    private void initUI() {
        initDebugBar();

        initActionbar();

        initSubHeaders();

        initTextFields();

        initQrButton();

        initErrorTextView();

        initDoneButton();
    }

    private void initDebugBar() {
        // showedDebugBar is never set true in this class, so the bar is always hidden.
        if (!showedDebugBar) { // default
            debugBar.setVisibility(View.GONE);
        }

        debugBar.setListener(null);
    }

    private void initActionbar() {
        actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_P2P_ADD));
        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);
        actionBar.setRightButton2Visibility(View.GONE);
        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        // Action bar button events, including the left back arrow, go to the presenter.
        actionBar.setListener(presenter);
    }

    private void initSubHeaders() {
        subHeaderBar0.setText(R.string.device_Device_Information);
    }

    private void initTextFields() {
        textFieldsBar0.setText(R.string.device_Name);
        textFieldsBar1.setText(R.string.device_P2P_ID);
        textFieldsBar2.setText(R.string.device_ID);
        textFieldsBar3.setText(R.string.device_PW);

        // Only the P2P ID field gets a visible hint; the other fields start with an empty one.
        textFieldsBar0.setEditHint("");
        textFieldsBar1.setEditHint("P2P ID");
        textFieldsBar2.setEditHint("");
        textFieldsBar3.setEditHint("");

        // Brands that want no preset name get an empty name field. Otherwise the text "Device
        // Name" is prefilled and comes back from getName unchanged if the user leaves it.
        if (BrandManager.getInstance().shouldSetEmptyDeviceName()) {
            textFieldsBar0.setEditText("");
        } else {
            textFieldsBar0.setEditText("Device Name");
        }
        textFieldsBar1.setEditText("");
        // Login ID and password both start as "admin", so a device left on those credentials needs
        // no typing.
        textFieldsBar2.setEditText("admin");
        textFieldsBar3.setEditText("admin");

        // Masks the password while it is typed; the other fields keep their default input type.
        textFieldsBar3.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void initQrButton() {
        qrButton.setText(R.string.device_QR_Code);
        qrButton.setUIType(TextButton.TYPE_UI_QR);
        qrButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View sender) {
                // The click is only forwarded; all QR handling happens in the presenter.
                presenter.onQrCodeClick();
            }
        });
    }

    private void initErrorTextView() {
        // The error line starts empty until the presenter reports a problem through setError.
        errorTextView.setText("");
    }

    private void initDoneButton() {
        doneButton.setText(R.string.word_Next);
        doneButton.setUIType(TextButton.TYPE_UI_DONE);
        doneButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View sender) {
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
            // The back key is consumed, and returning true stops the default handling that would
            // finish the activity. The presenter alone decides whether to leave the screen, and
            // every other key takes the default path.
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
        // Each getter maps a null field value to "", so the presenter always gets a non-null
        // string. For example, a field that returns null reaches the presenter as "".
        String name = textFieldsBar0.getEditText();

        if (name == null) {
            name = "";
        }

        return name;
    }

    @Override
    public String getP2pId() {
        String id = textFieldsBar1.getEditText();

        if (id == null) {
            id = "";
        }

        return id;
    }

    @Override
    public String getId() {
        String id = textFieldsBar2.getEditText();

        if (id == null) {
            id = "";
        }

        return id;
    }

    @Override
    public String getPw() {
        String pw = textFieldsBar3.getEditText();

        if (pw == null) {
            pw = "";
        }

        return pw;
    }

    @Override
    public void setName(String name) {
        // Each setter writes straight into its field and replaces whatever the user typed.
        textFieldsBar0.setEditText(name);
    }

    @Override
    public void setP2p(String p2p) {
        textFieldsBar1.setEditText(p2p);
    }

    @Override
    public void setId(String id) {
        textFieldsBar2.setEditText(id);
    }

    @Override
    public void setPw(String pw) {
        textFieldsBar3.setEditText(pw);
    }

    @Override
    public void setError(String error) {
        // Passing "" clears the error line again, as at startup.
        errorTextView.setText(error);
    }

    @Override
    public void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    @Override
    public void showLoadingDialog(long timeoutMil) {
        // Any dialog already on screen is dismissed first. Calling this twice therefore leaves
        // only the second dialog open and referenced.
        deleteLoadingDialog();
        createLoadingDialog(timeoutMil);
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing when no dialog is showing.
        deleteLoadingDialog();
    }

    // 5. Private Method.
    // 5-1. View.
    private void createLoadingDialog(long timeoutMil) {
        loadingDialog = new LoadingDialog(this, timeoutMil);
        // Dialog events are sent to the presenter, not handled here.
        loadingDialog.setListener(presenter);
        loadingDialog.show();
    }

    private void deleteLoadingDialog() {
        // Clearing the field after dismiss makes repeated calls do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
