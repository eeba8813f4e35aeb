/*
 * Settings screen that works as the view half of a view–presenter pair. onCreate creates the
 * SetupPresenter, inflates the layout, binds each bar, sets its labels, placeholder values,
 * listeners and brand-dependent visibility, and only then calls presenter.onCreate. Taps,
 * lifecycle events, activity results and the back key are all passed to the presenter. The
 * presenter sends values back through the set* methods and showPhoneNumberDialog, which each write
 * into one bar or open one dialog. Rows are hidden or shown by BrandManager flags checked in
 * initTwoTextBar and initOem, and initOem runs last.
 */
package com.sylelin.tma.activity.view.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Bar.SubHeaderBar;
import com.sylelin.tma.View.Bar.TextBar;
import com.sylelin.tma.View.Bar.TextSwitchBar;
import com.sylelin.tma.View.Bar.TwoTextBar;
import com.sylelin.tma.View.Dialog.PhoneNumberDialog;
import com.sylelin.tma.activity.interfaces.Setup.SetupInterface;
import com.sylelin.tma.activity.presenter.Setup.SetupPresenter;
import com.jungpasa.common.commonVar;

public class SetupActivity extends AppCompatActivity implements SetupInterface.View {

    /**
     * Always false here, so initDebugBar hides the debug bar on every launch.
     */
    private boolean showedDebugBar = false;

    /**
     * Created in initMember. It receives every bar tap, the action bar events and the phone dialog
     * result.
     */
    private SetupInterface.Presenter presenter = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    private SubHeaderBar applicationSubHeaderBar = null;
    private SubHeaderBar generalSubHeaderBar = null;
    private TextSwitchBar wifiTextSwitchBar = null;
    private TwoTextBar notificationMaxTwoTextBar = null;
    private TwoTextBar eventMaxTwoTextBar = null;
    private TwoTextBar languageTwoTextBar = null;
    private TwoTextBar phoneNumberTwoTextBar = null;
    private TextBar openSourceTextBar = null;
    private TextBar versionInformationTextBar = null;
    private TwoTextBar mobileDeviceIdTwoTextBar = null;
    private TwoTextBar pwResetQrCodeTwoTextBar = null;

    private TwoTextBar startupTwoTextBar = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: the presenter must exist before initActionbar passes it to the action
        // bar, and loadUI must bind the fields before initUI uses them, or the calls would hit
        // null.
        this.initMember();
        this.loadUI();
        this.initUI();

        // Runs after the UI is set up, so any setter the presenter calls here writes into bound,
        // labelled bars and replaces the placeholder texts.
        this.presenter.onCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

         // Every request code and result is passed on unchanged; the presenter has to tell the
         // requests apart itself.
         this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    private void initMember() {
        this.presenter = new SetupPresenter(this);
    }

    private void loadUI() {
        this.setContentView(R.layout.activity_setup);

        this.debugBar = findViewById(R.id.debugBar);
        this.actionBar = findViewById(R.id.actionBar);
        // Each field is bound to a generic layout id such as subHeaderBar_0 or twoTextBar_2, so
        // the field name is the only clue to which row it is.
        this.applicationSubHeaderBar = findViewById(R.id.subHeaderBar_0);
        this.generalSubHeaderBar = findViewById(R.id.subHeaderBar_1);
        this.wifiTextSwitchBar = findViewById(R.id.textSwitchBar_0);
        this.notificationMaxTwoTextBar = findViewById(R.id.twoTextBar_0);
        this.eventMaxTwoTextBar = findViewById(R.id.twoTextBar_1);
        this.languageTwoTextBar = findViewById(R.id.twoTextBar_2);
        this.phoneNumberTwoTextBar = findViewById(R.id.twoTextBar_phone);

        this.openSourceTextBar = findViewById(R.id.textBar_0);
        this.versionInformationTextBar = findViewById(R.id.textBar_1);

        this.mobileDeviceIdTwoTextBar = findViewById(R.id.twoTextBar_4);
        this.pwResetQrCodeTwoTextBar = findViewById(R.id.twoTextBar_5);

        this.startupTwoTextBar = findViewById(R.id.twoTextBar_startup);

    }

    private void initUI() {
        this.initDebugBar();
        this.initActionbar();
        this.initSubHeaderBar();
        this.initTextSwitchBar();
        this.initTwoTextBar();
        this.initTextBar();
        // initOem runs after initTwoTextBar, so its hide calls win over anything set earlier. The
        // phone number row is hidden when either of its two brand flags says no.
        this.initOem();
    }

    private void initDebugBar() {
        if (!this.showedDebugBar) {
            this.debugBar.setVisibility(View.GONE);
        }
        this.debugBar.setListener(null);
    }

    private void initActionbar() {
        this.actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_SETUP));
        this.actionBar.setRightButton0Visibility(View.GONE);
        this.actionBar.setRightButton1Visibility(View.GONE);

        this.actionBar.setRightButton2Visibility(View.GONE);
        this.actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_more_nor));
        // The value of presenter is passed at this moment, which is why initMember must run before
        // initUI.
        this.actionBar.setListener(presenter);
    }

    private void initSubHeaderBar() {
        this.applicationSubHeaderBar.setText(R.string.setup_Application);
        this.generalSubHeaderBar.setText(R.string.setup_General);
    }

    private void initTextSwitchBar() {
        this.wifiTextSwitchBar.setText(R.string.setup_WiFi_Only);
        this.wifiTextSwitchBar.setListener(new TextSwitchBar.TextSwitchBarListener() {
            @Override
            public void onSwitchClick(View view) {
                presenter.onWifiSwitchClick();
            }
        });
    }

    private void initTwoTextBar() {
        this.notificationMaxTwoTextBar.setText(0, R.string.setup_Notification_Max);
        // "50", "English", "01000000000" and "Devices" are placeholders shown until the presenter
        // calls the matching setter.
        this.notificationMaxTwoTextBar.setText(1, "50");
        this.eventMaxTwoTextBar.setText(0, R.string.setup_Event_Max);
        this.eventMaxTwoTextBar.setText(1, "50");
        this.languageTwoTextBar.setText(0, R.string.setup_Language);
        this.languageTwoTextBar.setText(1, "English");
        // Hides the language row unless the brand enables several languages. Nothing here ever
        // makes it visible again.
        if(!BrandManager.getInstance().shouldUseMultiLanguage()) {
            this.languageTwoTextBar.setVisibility(View.GONE);
        }


        this.phoneNumberTwoTextBar.setText(0, R.string.setup_Phone_Number);
        this.phoneNumberTwoTextBar.setText(1, "01000000000");
        this.phoneNumberTwoTextBar.setVisibleLineLayout(false);
        if (!BrandManager.getInstance().shouldUsePhoneNum()) {
            this.phoneNumberTwoTextBar.setVisibility(View.GONE);
        }

        this.mobileDeviceIdTwoTextBar.setText(0, R.string.setup_Mobile_Device_ID);
        // The device ID and QR result start empty; setMobileDeviceId and setPwResetQrCodeResult
        // fill them later.
        this.mobileDeviceIdTwoTextBar.setText(1, "");

        this.pwResetQrCodeTwoTextBar.setText(0, R.string.setup_PW_Reset_QR_code);
        this.pwResetQrCodeTwoTextBar.setText(1, "");

        this.notificationMaxTwoTextBar.setListener(new TwoTextBar.TwoTextBarListener() {
            @Override
            public void onClick(View view) {
                presenter.onNotificationMaxClick();
            }
        });

        this.eventMaxTwoTextBar.setListener(new TwoTextBar.TwoTextBarListener() {
            @Override
            public void onClick(View view) {
                presenter.onEventMaxClick();
            }
        });

        this.languageTwoTextBar.setListener(new TwoTextBar.TwoTextBarListener() {
            @Override
            public void onClick(View view) {
                HTLog.debug("languageTwoTextBar");
                presenter.onLanguageViewClick();
            }
        });
        this.phoneNumberTwoTextBar.setListener(new TwoTextBar.TwoTextBarListener() {
            @Override
            public void onClick(View view) {
                presenter.onPhoneNumberClick();
            }
        });

        this.pwResetQrCodeTwoTextBar.setListener(new TwoTextBar.TwoTextBarListener() {
            @Override
            public void onClick(View view) {
                presenter.onPwResetQrCodeClick();
            }
        });

        // Both password-reset rows are hidden first and shown again only when the brand flag is
        // set, so their final state depends only on that flag.
        this.mobileDeviceIdTwoTextBar.setVisibility(View.GONE);
        this.pwResetQrCodeTwoTextBar.setVisibility(View.GONE);
        if (BrandManager.getInstance().shouldShowPasswordResetSolution()) {
            this.mobileDeviceIdTwoTextBar.setVisibility(View.VISIBLE);
            this.pwResetQrCodeTwoTextBar.setVisibility(View.VISIBLE);
        }

        this.startupTwoTextBar.setText(0, R.string.setup_startup_view);
        this.startupTwoTextBar.setText(1, "Devices");
        // When the startup row is hidden it gets no listener, so onStartupViewClick cannot be
        // reached on that brand.
        if (!BrandManager.getInstance().shouldUseStartupView()) {
            this.startupTwoTextBar.setVisibility(View.GONE);
        } else {
            this.startupTwoTextBar.setListener(new TwoTextBar.TwoTextBarListener() {
                @Override
                public void onClick(View view) {
                    presenter.onStartupViewClick();
                }
            });
        }

    }

    private void initTextBar() {
        this.openSourceTextBar.setText(R.string.setup_Open_Source);
        this.versionInformationTextBar.setText(R.string.setup_Version_Information);

        this.openSourceTextBar.setListener(new TextBar.TextBarListener() {
            @Override
            public void onClick(View view) {
                presenter.onOpenSourceClick();
            }
        });

        this.versionInformationTextBar.setListener(new TextBar.TextBarListener() {
            @Override
            public void onClick(View view) {
                presenter.onVersionInformationClick();
            }
        });
    }

    private void initOem() {
        BrandManager instance = BrandManager.getInstance();
        // These checks only hide rows and never set VISIBLE. A row already hidden by
        // initTwoTextBar stays hidden even when its flag here is true.
        if (instance.shouldShowSetupNotificationMaxBar() == false) {
            this.notificationMaxTwoTextBar.setVisibility(View.GONE);
        }

        if (instance.shouldShowSetupEventMaxBar() == false) {
            this.eventMaxTwoTextBar.setVisibility(View.GONE);
        }

        if (instance.shouldShowSetupPhoneNumber() == false) {
            this.phoneNumberTwoTextBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity is not finished by default;
            // the presenter decides what back does. All other keys keep their default handling.
            this.presenter.onBackButtonClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setSelectedWifiSwitch(boolean selected) {
        this.wifiTextSwitchBar.setSelectedSwitch(selected);
    }

    @Override
    public void setNotificationMaxText(String text) {
        this.notificationMaxTwoTextBar.setText(1, text);
    }

    @Override
    public void setEventMaxText(String text) {
        this.eventMaxTwoTextBar.setText(1, text);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumberTwoTextBar.setText(1, phoneNumber);
    }

    @Override
    public void setMobileDeviceId(String deviceId) {
        this.mobileDeviceIdTwoTextBar.setText(1, deviceId);
    }

    @Override
    public void setPwResetQrCodeResult(String result) {
        this.pwResetQrCodeTwoTextBar.setText(1, result);
    }

    @Override
    public void showPhoneNumberDialog(String phoneNumber) {
        // A new dialog is built on each call, prefilled with the given number. Its listener is the
        // presenter, so the edited number goes back there and not to this activity.
        PhoneNumberDialog dialog = new PhoneNumberDialog(this);
        dialog.setPhoneNumber(phoneNumber);
        dialog.setListener(this.presenter);
        dialog.show();
    }

    @Override
    public void setSelectDeviceName(String deviceName){
        this.startupTwoTextBar.setText(1, deviceName);
    }

    @Override
    public void setSelectLanguageName(String languageName){
        this.languageTwoTextBar.setText(1, languageName);
    }

}
