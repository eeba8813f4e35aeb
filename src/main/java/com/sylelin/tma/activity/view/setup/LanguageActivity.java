/*
 * Language picker with three selectable bars for English, Korean and Japanese. On creation it
 * marks the bar matching the language code stored in the preferences singleton and applies that
 * code's locale to the activity's resources. Tapping a bar stores that bar's code, reapplies
 * selection and locale, then starts MainActivity and finishes this task's affine activities so the
 * app reopens in the chosen language. The presenter receives lifecycle events, action bar events
 * and the back key.
 */
package com.sylelin.tma.activity.view.setup;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.MainActivity;
import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Bar.TextBar;
import com.sylelin.tma.activity.interfaces.Setup.LanguageInterface;
import com.sylelin.tma.activity.presenter.Setup.LanguagePresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageActivity extends AppCompatActivity implements LanguageInterface.View {

    /* ======================== member variable ========================= */

    /* user interface variable. */
    private boolean                     showedDebugBar            = false;              // DebugBar 사용여부에 따라 디버깅 표시여부 나타내줌.

    private LanguageInterface.Presenter presenter                 = null;               // 작업 요청용 인터페이스

    private DebugBar                    debugBar                  = null;               // class - Debug 를 한눈에 보여주는 UI
    private ActionBar                   actionBar                 = null;               // class - ActionBar 모양의 UI
    private TextBar                     textBar0                  = null;               // class - TextBar 모양의 UI
    private TextBar                     textBar1                  = null;               // class - TextBar 모양의 UI
    private TextBar                     textBar2                  = null;               // class - TextBar 모양의 UI
    private ArrayList<TextBar>          languageBars              = null;               // 객체를 변수에 담음

    private XMobilePreferences          preferences               = null;



    /* ======================== super method ========================= */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before loadUI and initUI because initActionbar registers it as the action bar's
        // listener.
        presenter = new LanguagePresenter(this);
        preferences = XMobilePreferences.getInstance();

        loadUI();              // UI 초기화

        initUI();           // UI Class 별 초기화

        presenter.onCreate();
    }

     /*
    * UI 초기화 관련 함수
    * */
    private void loadUI() {
        setContentView(R.layout.activity_language);
        debugBar  = (DebugBar)  findViewById(R.id.debugBar);
        actionBar = (ActionBar) findViewById(R.id.actionBar);
        // Index order in languageBars matches the language codes: 0 is the first bar, 1 the
        // second, 2 the third.
        languageBars = new ArrayList<>(3);
        // A tap passes the English code to selectLanguage, which saves it and restarts the app;
        // the two bars below do the same with the Korean and Japanese codes.
        textBar0 = (TextBar) findViewById(R.id.textBar_0); textBar0.setListener(new TextBar.TextBarListener() { @Override public void onClick(View view) { selectLanguage(AppDataModel.VAL_SELECT_LANGUAGE_EN); } }); languageBars.add(textBar0);
        textBar1 = (TextBar) findViewById(R.id.textBar_1); textBar1.setListener(new TextBar.TextBarListener() { @Override public void onClick(View view) { selectLanguage(AppDataModel.VAL_SELECT_LANGUAGE_KO); } }); languageBars.add(textBar1);
        textBar2 = (TextBar) findViewById(R.id.textBar_2); textBar2.setListener(new TextBar.TextBarListener() { @Override public void onClick(View view) { selectLanguage(AppDataModel.VAL_SELECT_LANGUAGE_JP); } }); languageBars.add(textBar2);
        // Called only after all three bars are looked up, because it changes the selected state of
        // each one.
        selectDefaultLanguage();
    }

    private void initUI() {
        initDebugBar();  // DebugBar 초기화
        initActionbar(); // ActionBar 초기화
        initText();
    }

     /*
     * UI 객체 초기화 함수
     * */
    private void initDebugBar() {
        if (!showedDebugBar) { debugBar.setVisibility(View.GONE); }
    }

    private void initActionbar() {

        actionBar.setTitle(commonVar.getTextByKey(this, R.string.setup_Language));

        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);
        actionBar.setRightButton2Visibility(View.GONE);

        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));

        actionBar.setListener(presenter);

    }

    private void initText() {
        // Captions are fixed per bar; which bar appears selected is decided separately in
        // selectDefaultLanguage.
        textBar0.setText(R.string.setup_language_en);
        textBar1.setText(R.string.setup_language_ko);
        textBar2.setText(R.string.setup_language_jp);
    }


    private void selectDefaultLanguage() {

        // Reads the stored code fresh through the singleton each time, because this runs both at
        // start-up and right after selectLanguage has saved a new code.
        int code = XMobilePreferences.getInstance().getSelectLanguage(this);

        // All three are cleared first so exactly one bar ends up selected, whatever state the bars
        // were in before.
        textBar0.setSelected(false);
        textBar1.setSelected(false);
        textBar2.setSelected(false);

        Locale locale = Locale.US;

        if(code == AppDataModel.VAL_SELECT_LANGUAGE_KO) {
            textBar1.setSelected(true);
            locale = Locale.KOREA;
        } else if(code == AppDataModel.VAL_SELECT_LANGUAGE_JP){
            textBar2.setSelected(true);
            locale = Locale.JAPAN;
        } else {
            // Any code that is neither the Korean nor the Japanese constant, including an unset or
            // unknown value, falls back to the English bar and Locale.US.
            textBar0.setSelected(true);
            locale = Locale.US;
        }

        // A new Configuration carrying only the chosen locale is pushed into this activity's
        // Resources, so string lookups made through them afterwards resolve in that language; for
        // example the Korean code leads here with Locale.KOREA.
        Configuration conf = new Configuration();
        conf.locale = locale;
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());

    }

    private void selectLanguage(int code) {

        // Saved before selectDefaultLanguage so that method's fresh read of the preference returns
        // the new code rather than the old one.
        XMobilePreferences.getInstance().setSelectLanguage(this, code);

        selectDefaultLanguage();

        // Runs last, after the new code is both stored and applied to the bars and resources.
        restartApp();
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

        // Back is consumed and handed to the presenter instead of letting the activity finish by
        // default; other keys get normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { presenter.onBackButtonClick(); return true; }

        return super.onKeyDown(keyCode, event);
    }

    public void restartApp() {
        // Starts MainActivity; finishAffinity then finishes this activity and the ones below it in
        // the task that share its affinity, so the old screens do not stay on the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
    }
}
