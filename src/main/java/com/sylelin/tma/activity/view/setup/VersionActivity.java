/*
 * Screen that shows the installed app's version name. onCreate creates a VersionPresenter,
 * inflates the layout, hides the debug bar, and sets the action bar title, back icon and listener.
 * It then reads versionName from the PackageManager into textView1 before calling
 * presenter.onCreate. Resume, pause, destroy and the back key are all passed to the presenter,
 * which also handles action bar events.
 */
package com.sylelin.tma.activity.view.setup;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.activity.interfaces.Setup.VersionInterface;
import com.sylelin.tma.activity.presenter.Setup.VersionPresenter;
import com.jungpasa.common.commonVar;

public class VersionActivity extends AppCompatActivity implements VersionInterface.View {

    /**
     * Always false here, so the debug bar is always hidden.
     */
    private boolean showedDebugBar = false;

    private VersionInterface.Presenter presenter = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    private TextView textView0 = null;
    private TextView textView1 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initMember();
        // initMember must come first, because initActionbar passes the presenter to the action
        // bar.
        this.loadUI();
        this.initUI();

        this.presenter.onCreate();
    }

    private void initMember() {
        this.presenter = new VersionPresenter(this);
    }

    private void loadUI() {
        this.setContentView(R.layout.activity_version);

        this.debugBar = (DebugBar) this.findViewById(R.id.debugBar);
        this.actionBar = (ActionBar) this.findViewById(R.id.actionBar);
        this.textView0 = (TextView) this.findViewById(R.id.textView_0);
        this.textView1 = (TextView) this.findViewById(R.id.textView_1);
    }

    private void initUI() {
        this.initDebugBar();
        this.initActionbar();
        this. initText();
    }

    private void initDebugBar() {
        if (!this.showedDebugBar) {
            this.debugBar.setVisibility(View.GONE);
        }
    }

    private void initActionbar() {
        this.actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_VERSION_INFORMATION));
        this.actionBar.setRightButton0Visibility(View.GONE);
        this.actionBar.setRightButton1Visibility(View.GONE);
        this.actionBar.setRightButton2Visibility(View.GONE);
        this.actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        this.actionBar.setListener(this.presenter);
    }

    private void initText() {
        try {
            // Looks up this app's own package with flags 0, which is enough to read versionName.
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),0);
            this.textView1.setText(packageInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the version text is left empty and the screen still
            // opens.
            this.textView1.setText("");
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
            // Back is consumed so the presenter handles leaving this screen. Other keys keep their
            // default handling.
            this.presenter.onBackButtonClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
