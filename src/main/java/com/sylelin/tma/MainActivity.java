/*
 * Splash screen that starts the app. The class loads its native libraries once per process.
 * onCreate then runs setup in a fixed order: logging, brand, data file migration, preferences,
 * database, push configuration, debug bar. Push configuration fetches Firebase Remote Config
 * asynchronously, and when that finishes it stores the server key in preferences and applies the
 * saved language. With the debug bar hidden, the splash stays one second, then opens MenuActivity
 * and closes. With the bar shown, the app waits for a debug button instead.
 */
package com.sylelin.tma;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.sylelin.mobilehtsdk.Model.MHTSDKLog;
import com.sylelin.mobilehtsdk.NativeInterface.Ni;
import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.Model.QtDataFileMigration;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.activity.test.A00Activity;
import com.sylelin.tma.activity.test.A01Activity;
import com.sylelin.tma.activity.test.A02Activity;
import com.sylelin.tma.activity.test.A03Activity;
import com.sylelin.tma.activity.test.A04Activity;
import com.sylelin.tma.activity.test.A05Activity;
import com.sylelin.tma.activity.test.A06Activity;
import com.sylelin.tma.activity.test.A07Activity;
import com.sylelin.tma.activity.view.MenuActivity;
import com.sylelin.tma.activity.view.SkeletonActivity;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Splash delay: 1000 ms, one second.
     */
    private static final long TIME_DELAY_SPLASH_MILL_SEC = 1000;

    static {
        // Runs once when the class is first initialized, before any instance exists. If a library
        // cannot be loaded, System.loadLibrary throws UnsatisfiedLinkError and the class fails to
        // initialize. Ni is set up only after all three libraries have loaded.
        System.loadLibrary("htsdk_and");
        System.loadLibrary("IMV1");
        System.loadLibrary("MHTSDK_and");
        Ni.getInstance().NiMHSDKInit();
    }

    /**
     * Fixed at build time and handed to BrandManager in initBrand. The remote config key name read
     * in initFCM comes from the brand set up here.
     */
    private static final int brandType = BrandManager.TYPE_BRAND_NORBAIN;

    /**
     * When false, the bar is hidden and onCreate starts the splash timer. When true, the bar is
     * shown and startApp is skipped, so leaving the splash needs debug button 4.
     */
    private boolean showedDebugBar = false; // property : 디버깅바

    private ImageView _img_splash;
    private DebugBar debugBar = null;
    private XMobilePreferences preferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        debugBar = (DebugBar)findViewById(R.id.debugBar);
        _img_splash = (ImageView) findViewById(R.id.imageView);
        // Only landscape sets a background here. Portrait keeps what the layout gives until
        // onConfigurationChanged runs.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            _img_splash.setBackgroundResource(R.drawable.splash_land);

        }

        // Application Initialization
        initAppLog();   // HTLog, MHTSdkLog
        // Order matters. Brand and preferences must be set up before initFCM, because its
        // completion callback reads the key name from the brand and writes through preferences,
        // and initLanguage reads preferences.
        initBrand();
        initQtDataFile();   // File Migration
        initPreferences();  // Preference
        initDatabase();     // DB Migration
        initFCM();  // Init FCM Token and Config (서버 Key)
        initDebugBar(); // Debug Bar

        if(!showedDebugBar) {
            startApp();
        }
        HTLog.debug("");
    }

    private void initAppLog() {
        // Turns on all three log outputs: app, mobile SDK and native.
        HTLog.showed = true;          // Application Log
        MHTSDKLog.showed = true;      // MobileSdk Log
        Ni.getInstance().NiSetDebug(true);  // Ni Log
    }

    private void initBrand() {
        BrandManager.getInstance().setupBrand(MainActivity.brandType);
        BrandManager.getInstance().print();
    }

    private void initQtDataFile() {
        QtDataFileMigration qtDataFileMigration = new QtDataFileMigration(this);
        qtDataFileMigration.migration();
    }

    private void initPreferences() {
        preferences = XMobilePreferences.getInstance();
        preferences.init(this);
        preferences.print(this);
    }

    private void initDatabase() {
        XMobileDbHandler.getInstance().init(this);
    }

    // preference 언어 설정을 가져와서 수정한다.
    private void initLanguage() {

        // A stored value other than the three known ones leaves the default Korean locale.
        int language = preferences.getSelectLanguage(this);
        Locale systemLocale = Locale.KOREA;
        if (language == AppDataModel.VAL_SELECT_LANGUAGE_KO) {
            systemLocale = Locale.KOREA;
        } else if (language == AppDataModel.VAL_SELECT_LANGUAGE_JP) {
            systemLocale = Locale.JAPAN;
        } else if (language == AppDataModel.VAL_SELECT_LANGUAGE_EN) {
            systemLocale = Locale.US;
        }

        // Only the locale is set on this fresh Configuration before it is applied to this
        // activity's resources, so strings loaded afterwards use the chosen language.
        Configuration systemConfig = new Configuration();
        systemConfig.locale = systemLocale;
        getResources().updateConfiguration(systemConfig, getResources().getDisplayMetrics());
    }



    private void initDebugBar() {

        // The bar is only hidden here, and the listener below is still attached.
        if(!showedDebugBar) {
            debugBar.setVisibility(View.GONE);
        }

        debugBar.setListener(new DebugBar.DebugBarListener() {
            @Override
            public void onClicked0() {

            }

            @Override
            public void onClicked1() {

            }

            @Override
            public void onClicked2() {

            }

            @Override
            public void onClicked3() {

            }

            // Only buttons 4 and 5 act. Button 4 opens the menu and closes this activity. Button 5
            // opens the skeleton screen and keeps this one.
            @Override
            public void onClicked4() {
                startMenu();
            }

            @Override
            public void onClicked5() {
                startSkeleton();
            }

            @Override
            public void onClicked6() {

            }

            @Override
            public void onClicked7() {

            }
        });
    }

    // Debug Bar 가 사용 X
    // Splash 화면 1초 유지한다.
    private void startApp() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                startMenu();
                finish();
            }
        };
        // A no-argument Handler binds to the calling thread's Looper, which is the main thread
        // here, so the runnable runs on the UI thread after the delay.
        Handler handler = new Handler();
        handler.postDelayed(runnable, TIME_DELAY_SPLASH_MILL_SEC);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HTLog.debug();
    }

    //android os 레벨에서 back키를 막는다.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so the system does not close the splash. Other keys get
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startA00() {
        Intent intent = new Intent(this, A00Activity.class);
        startActivity(intent);
    }

    private void startA01() {
        Intent intent = new Intent(this, A01Activity.class);
        startActivity(intent);
    }

    private void startA02() {
        Intent intent = new Intent(this, A02Activity.class);
        startActivity(intent);
    }

    private void startA03() {
        Intent intent = new Intent(this, A03Activity.class);
        startActivity(intent);
    }

    private void startA04() {
        Intent intent = new Intent(this, A04Activity.class);
        startActivity(intent);
    }

    private void startA05() {
        Intent intent = new Intent(this, A05Activity.class);
        startActivity(intent);
    }

    private void startA06() {
        Intent intent = new Intent(this, A06Activity.class);
        startActivity(intent);
    }

    private void startA07() {
        Intent intent = new Intent(this, A07Activity.class);
        startActivity(intent);
    }

    private void startMenu() {
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra("IS_FIRST", true);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back in the menu cannot return
        // here.
        finish();
    }

    private void startSkeleton() {
        Intent intent = new Intent(this, SkeletonActivity.class);
        startActivity(intent);
    }


    // FCM Token + 서버 FCM Key 값 가져오기
    private void initFCM() {

        Util.getFcmToken(this);

        /* firebase remote config setting */
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a minimum fetch interval of 3600 seconds, a fetch within an hour of the last
        // successful one is served from cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // The callback runs whether or not the task succeeded. getResult is true
                        // only when newly fetched values were activated. On success the key is
                        // read from the active config either way.
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            HTLog.debug("Config params updated: " + updated);
                            String fcmServerKey = mFirebaseRemoteConfig.getString(BrandManager.getInstance().getRemoteConfigFCMServerKey());
                            setFCMServerKey(fcmServerKey);
                        } else {
                            // On failure an empty string is stored, so the preference is written
                            // on every launch.
                            setFCMServerKey("");
                        }
                        // The language is applied only here, after the config task completes, so
                        // the locale change waits on that task.
                        initLanguage();
                    }
                });
    }

    private void setFCMServerKey(String fcmServerKey) {
        preferences.setFcmServerKey(this, fcmServerKey);
    }


    //android os 레벨에서 회전시 갱신된다.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs instead of recreation only for changes the activity declares it handles. It
        // switches the splash image to match the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            _img_splash.setBackgroundResource(R.drawable.splash_land);
        }else{
            _img_splash.setBackgroundResource(R.drawable.splash_vertical);
        }
    }
}
