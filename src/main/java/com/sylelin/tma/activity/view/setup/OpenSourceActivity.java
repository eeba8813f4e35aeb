/*
 * Open-source notices screen for four libraries, each shown as one row with a version label and
 * two buttons, one for the software and one for its license. initMember creates the presenter,
 * loadUI inflates the layout and finds all views, initUI configures the bars and wires the
 * buttons, and presenter.onCreate runs last. Button captions and version labels are filled only
 * through the four set...String methods of the View interface. Each button click calls its own
 * presenter method with no arguments, leaving the resulting action to the presenter, which also
 * receives lifecycle events and the back key.
 */
package com.sylelin.tma.activity.view.setup;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Button.TextButton;
import com.sylelin.tma.activity.interfaces.Setup.OpenSourceInterface;
import com.sylelin.tma.activity.presenter.Setup.OpenSourcePresenter;
import com.jungpasa.common.commonVar;

public class OpenSourceActivity extends AppCompatActivity implements OpenSourceInterface.View {

    /* ======================== member variable ========================= */

    /* user interface variable. */
    private boolean                         showedDebugBar            = false;                                     // DebugBar 사용여부에 따라 디버깅 표시여부 나타내줌.

    /**
     * Set in initMember before any other setup, because the action bar listener and all eight
     * button listeners rely on it.
     */
    private OpenSourceInterface.Presenter   presenter                 = null;                                      // 작업 요청용 인터페이스

    private DebugBar                        debugBar                  = null;                                     // class - Debug 를 한눈에 보여주는 UI
    private ActionBar                       actionBar                 = null;                                     // class - ActionBar 모양의 UI
    /**
     * One version label per library; loadUI maps ids textView_open_source_0 to 3 onto qt, ffmpeg,
     * asio and qrCode in that order.
     */
    private TextView                        qtVersionText             = null;                                     // class - TextView 모양의 UI
    private TextView                        ffmpegVersionText         = null;                                     // class - TextView 모양의 UI
    private TextView                        asioVersionText           = null;                                     // class - TextView 모양의 UI
    private TextView                        qrCodeVersionText           = null;                                     // class - TextView 모양의 UI

    private TextButton                      qtSoftwareButton          = null;                                     // class - TextButton 모양의 UI
    private TextButton                      qtLicenseButton           = null;                                     // class - TextButton 모양의 UI
    private TextButton                      ffmpegSoftwareButton      = null;                                     // class - TextButton 모양의 UI
    private TextButton                      ffmpegLicenseButton       = null;                                     // class - TextButton 모양의 UI
    private TextButton                      asioSoftwareButton        = null;                                     // class - TextButton 모양의 UI
    private TextButton                      asioLicenseButton         = null;                                     // class - TextButton 모양의 UI
    private TextButton                      qrCodeSoftwareButton        = null;                                     // class - TextButton 모양의 UI
    private TextButton                      qrCodeLicenseButton         = null;                                     // class - TextButton 모양의 UI

    /* ======================== super method ========================= */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to precede initUI, which passes the presenter to the action bar; reversing them
        // would register null.
        initMember();               // 멤버변수들 초기화

        loadUI();                   // UI 초기화

        initUI();                   // UI 객체 초기화

        // Runs after every view exists, so the presenter can fill the rows through the
        // set...String methods without hitting null views.
        presenter.onCreate();
    }

    /*
     * 멤버변수 초기화 함수
     * */
    private void initMember() {
        presenter = new OpenSourcePresenter(this);
    }

      /*
     * UI 초기화 관련 함수
     * */
    private void loadUI() {

        // Inflated before any findViewById call; looking views up before this would find nothing
        // and leave the fields null.
        setContentView(R.layout.activity_open_source);

        debugBar = (DebugBar) findViewById(R.id.debugBar);
        actionBar = (ActionBar) findViewById(R.id.actionBar);
        qtVersionText       = (TextView)  findViewById(R.id.textView_open_source_0);
        ffmpegVersionText   = (TextView)  findViewById(R.id.textView_open_source_1);
        asioVersionText     = (TextView)  findViewById(R.id.textView_open_source_2);
        qrCodeVersionText   = (TextView)  findViewById(R.id.textView_open_source_3);

        // Button ids follow textButton_ plus two digits: the first is the library row (0 qt, 1
        // ffmpeg, 2 asio, 3 qrCode) and the second is 0 for software and 1 for license, e.g.
        // textButton_21 is asioLicenseButton.
        qtSoftwareButton       =  (TextButton)   findViewById(R.id.textButton_00);
        qtLicenseButton        =  (TextButton)   findViewById(R.id.textButton_01);
        ffmpegSoftwareButton   =  (TextButton)   findViewById(R.id.textButton_10);
        ffmpegLicenseButton    =  (TextButton)   findViewById(R.id.textButton_11);
        asioSoftwareButton     =  (TextButton)   findViewById(R.id.textButton_20);
        asioLicenseButton      =  (TextButton)   findViewById(R.id.textButton_21);
        qrCodeSoftwareButton     =  (TextButton)   findViewById(R.id.textButton_30);
        qrCodeLicenseButton      =  (TextButton)   findViewById(R.id.textButton_31);
    }

    /*
     * UI 객체 초기화 함수
     * */
    private void initUI() {
        initDebugBar();     // DebugBar 초기화
        initActionbar();    // ActionBar 초기화
        initTextButton();
    }

    private void initDebugBar() {
        if (!showedDebugBar) { debugBar.setVisibility(View.GONE); }
    }

    private void initActionbar() {

        // Only the back button stays visible; its clicks and other bar events go to the presenter.
        actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_OPEN_SOURCE));
        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);
        actionBar.setRightButton2Visibility(View.GONE);
        actionBar.setListener(presenter);

    }


    private void initTextButton () {
        // All eight buttons get the same open-source UI type before their listeners are attached,
        // so the rows look alike.
        qtSoftwareButton.setUIType(TextButton.TYPE_UI_OPEN_SOURCE);
        qtLicenseButton.setUIType(TextButton.TYPE_UI_OPEN_SOURCE);
        ffmpegSoftwareButton.setUIType(TextButton.TYPE_UI_OPEN_SOURCE);
        ffmpegLicenseButton.setUIType(TextButton.TYPE_UI_OPEN_SOURCE);
        asioSoftwareButton.setUIType(TextButton.TYPE_UI_OPEN_SOURCE);
        asioLicenseButton.setUIType(TextButton.TYPE_UI_OPEN_SOURCE);
        qrCodeSoftwareButton.setUIType(TextButton.TYPE_UI_OPEN_SOURCE);
        qrCodeLicenseButton.setUIType(TextButton.TYPE_UI_OPEN_SOURCE);

        // Each listener reads the presenter field at click time and calls a method of its own, so
        // the presenter can tell every library's software and license taps apart without receiving
        // ids or views.
        qtSoftwareButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) { presenter.onQtSoftwareClick(); }
        });
        // The license button of the qt row goes to its own handler, separate from the software
        // button above.
        qtLicenseButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) { presenter.onQtLicenseClick(); }
        });

        // The ffmpeg row follows the same pattern as qt: one handler for software, one for
        // license.
        ffmpegSoftwareButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) { presenter.onFfmpegSoftwareClick(); }
        });
        ffmpegLicenseButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) { presenter.onFfmpegLicenseClick(); }
        });

        // The asio row is wired the same way, with its own pair of presenter handlers.
        asioSoftwareButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) { presenter.onAsioSoftwareClick(); }
        });
        asioLicenseButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) { presenter.onAsioLicenseClick(); }
        });

        // The qrCode row is wired last, with the same two-handler pattern as the other three
        // libraries.
        qrCodeSoftwareButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) { presenter.onQrCodeSoftwareClick(); }
        });
        qrCodeLicenseButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) { presenter.onQrCodeLicenseClick(); }
        });
    }


    /* ======================== main method ========================= */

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

    /* ======================== method for using class interface ========================= */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes back and forwards it to the presenter instead of letting the activity finish by
        // default.
        if (keyCode == KeyEvent.KEYCODE_BACK) { presenter.onBackButtonClick(); return true; }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills the qt row: software and license become the two button captions and version goes to
     * the label; note the parameter order is software, version, license.
     */
    @Override
    public void setQtString(String software, String version, String license) {
        qtSoftwareButton.setText(software);
        qtLicenseButton.setText(license);
        qtVersionText.setText(version);
    }

    /**
     * Same mapping for the ffmpeg row, which uses the ids ending in 1 and 10/11.
     */
    @Override
    public void setFfmpegString(String software, String version, String license) {
        ffmpegSoftwareButton.setText(software);
        ffmpegLicenseButton.setText(license);
        ffmpegVersionText.setText(version);
    }

    /**
     * Same mapping for the asio row, using the ids ending in 2 and 20/21.
     */
    @Override
    public void setAsioString(String software, String version, String license) {
        asioSoftwareButton.setText(software);
        asioLicenseButton.setText(license);
        asioVersionText.setText(version);
    }

    /**
     * Same mapping for the qrCode row, using the ids ending in 3 and 30/31.
     */
    @Override
    public void setQrcodeString(String software, String version, String license) {
        qrCodeSoftwareButton.setText(software);
        qrCodeLicenseButton.setText(license);
        qrCodeVersionText.setText(version);
    }
}
