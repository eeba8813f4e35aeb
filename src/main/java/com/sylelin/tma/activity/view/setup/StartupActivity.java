/*
 * Screen for choosing a startup device and the view to open for it. A device switch either clears
 * the stored device or opens a StartupDialog whose listener is the presenter. Four view-type bars
 * form a single-choice group through setSwitchBtn, which also saves the choice in
 * XMobilePreferences. initSwitch rebuilds the whole screen from the stored device index, the
 * stored view type and the device list in the database. It runs once during setup and again
 * whenever the presenter calls reloadStartup, which first closes any open dialog.
 */
package com.sylelin.tma.activity.view.setup;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Bar.TwoTextSwitchBar;
import com.sylelin.tma.View.Dialog.StartupDialog;
import com.sylelin.tma.activity.interfaces.Setup.StartupInterface;
import com.sylelin.tma.activity.presenter.Setup.StartupPresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;

public class StartupActivity  extends AppCompatActivity implements StartupInterface.View {

    private boolean showedDebugBar = false;

    private StartupInterface.Presenter presenter = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    /**
     * Device switch bar. Its "on" state means a stored device index was found, and its second text
     * shows that device's name.
     */
    private TwoTextSwitchBar twoTextSwitchBar0 = null;


    private TwoTextSwitchBar twoTextSwitchBarViewtype_live = null;
    private TwoTextSwitchBar twoTextSwitchBarViewtype_pb = null;
    private TwoTextSwitchBar twoTextSwitchBarViewtype_ts = null;
    private TwoTextSwitchBar twoTextSwitchBarViewtype_es = null;

    /**
     * Holds the four view-type bars in order so setSwitchBtn can loop over them to find the one
     * whose button id matches.
     */
    private ArrayList<TwoTextSwitchBar> viewTypeBars = null;

    /**
     * The most recent dialog opened by this screen, kept so reloadStartup, onDestroy or turning
     * the switch off can dismiss it.
     */
    private StartupDialog startupDialog = null;

    private XMobilePreferences preferences = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both the presenter and preferences must be set before loadUI and initUI: the action bar
        // gets the presenter, and initSwitch reads and writes preferences.
        this.presenter = new StartupPresenter(this);
        this.preferences = XMobilePreferences.getInstance();

        this.loadUI();
        this.initUI();

        this.presenter.onCreate();

    }

    private void loadUI() {
        this.setContentView(R.layout.activity_startup);

        this.debugBar = findViewById(R.id.debugBar);
        this.actionBar = findViewById(R.id.actionBar);
        this.twoTextSwitchBar0 = findViewById(R.id.twoTextSwitchBar_0);


        // A tap does not toggle the switch directly; viewSelectDeviceDialog chooses what to do
        // from the switch's current state.
        this.twoTextSwitchBar0.setListener(new TwoTextSwitchBar.TwoTextSwitchBarListener() {
            @Override
            public void onSwitchClick(View view) {
                viewSelectDeviceDialog();
            }
        }
        );

        this.viewTypeBars  = new ArrayList<TwoTextSwitchBar>(4);

        this.twoTextSwitchBarViewtype_live = findViewById(R.id.twoTextSwitchBar_live);
        this.twoTextSwitchBarViewtype_pb = findViewById(R.id.twoTextSwitchBar_pb);
        this.twoTextSwitchBarViewtype_ts = findViewById(R.id.twoTextSwitchBar_ts);
        this.twoTextSwitchBarViewtype_es = findViewById(R.id.twoTextSwitchBar_es);

        // View type ids: 1001 live, 1002 playback, 1003 event search, 1004 time search
        this.twoTextSwitchBarViewtype_live.setBtnID(AppDataModel.VIEW_TYPE_LIVE);
        // Each bar's button id is set to the same constant its listener passes, which lets
        // setSwitchBtn tell from the id which bar is selected.
        this.twoTextSwitchBarViewtype_live.setListener(new TwoTextSwitchBar.TwoTextSwitchBarListener() {
            @Override
            public void onSwitchClick(View view) {
                setSwitchBtn(AppDataModel.VIEW_TYPE_LIVE);
            }
        });
        this.viewTypeBars.add(this.twoTextSwitchBarViewtype_live);

        this.twoTextSwitchBarViewtype_pb.setBtnID(AppDataModel.VIEW_TYPE_PB);
        this.twoTextSwitchBarViewtype_pb.setListener(new TwoTextSwitchBar.TwoTextSwitchBarListener() {
            @Override
            public void onSwitchClick(View view) {
                setSwitchBtn(AppDataModel.VIEW_TYPE_PB);
            }
        });
        this.viewTypeBars.add(this.twoTextSwitchBarViewtype_pb);

        this.twoTextSwitchBarViewtype_ts.setBtnID(AppDataModel.VIEW_TYPE_TIME_SEARCH);
        this.twoTextSwitchBarViewtype_ts.setListener(new TwoTextSwitchBar.TwoTextSwitchBarListener() {
            @Override
            public void onSwitchClick(View view) {
                setSwitchBtn(AppDataModel.VIEW_TYPE_TIME_SEARCH);
            }
        });
        this.viewTypeBars.add(this.twoTextSwitchBarViewtype_ts);


        this.twoTextSwitchBarViewtype_es.setBtnID(AppDataModel.VIEW_TYPE_EVENT_SEARCH);
        this.twoTextSwitchBarViewtype_es.setListener(new TwoTextSwitchBar.TwoTextSwitchBarListener() {
            @Override
            public void onSwitchClick(View view) {
                setSwitchBtn(AppDataModel.VIEW_TYPE_EVENT_SEARCH);
            }
        });

        this.viewTypeBars.add(this.twoTextSwitchBarViewtype_es);

    }

    private void initUI() {
        this.initDebugBar();
        this.initActionbar();
        this.initText();
        // initSwitch runs after initText so the labels are already in place when the selection
        // texts are written.
        this.initSwitch();

    }

    private void initDebugBar() {
        if (!this.showedDebugBar) {
            this.debugBar.setVisibility(View.GONE);
        }
    }

    private void initActionbar() {
        this.actionBar.setTitle(commonVar.getTextByKey(this, R.string.setup_startup_view));
        this.actionBar.setRightButton0Visibility(View.GONE);
        this.actionBar.setRightButton1Visibility(View.GONE);
        this.actionBar.setRightButton2Visibility(View.GONE);
        this.actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        this.actionBar.setListener(this.presenter);

    }

    private void initText() {
        this.twoTextSwitchBar0.setText(0, R.string.setup_startup_view);
        this.twoTextSwitchBarViewtype_live.setText(0, R.string.popup_device_func_LIVE);
        this.twoTextSwitchBarViewtype_pb.setText(0, R.string.popup_device_func_PLAYBACK);
        this.twoTextSwitchBarViewtype_ts.setText(0, R.string.popup_device_func_TIME_SEARCH);
        this.twoTextSwitchBarViewtype_es.setText(0, R.string.popup_device_func_EVENT_SEARCH);
    }

    /**
     * Selects the bar whose id equals viewType and clears every other one; a view type that
     * matches no bar, such as 0, clears them all and writes nothing to preferences.
     */
    private void setSwitchBtn(int viewType){

        for(int i = 0; i <this.viewTypeBars.size(); i++ )
        {
            TwoTextSwitchBar btn = this.viewTypeBars.get(i);
            // For example, a viewType equal to VIEW_TYPE_PB selects only the playback bar and
            // saves VIEW_TYPE_PB. The other three bars show "NONE".
            if(btn.getBtnID() == viewType){
                btn.setSelectedSwitch(true);
                btn.setText(1, "SELECTED");

                this.preferences.setSelectDeviceViewtype(this, viewType);
            }
            else{
                btn.setSelectedSwitch(false);
                btn.setText(1, "NONE");
            }
        }

    }

    private void initSwitch(){
            int index = this.preferences.getSelectDeviceIndex(this);
            ArrayList<DeviceModel> devicelist = XMobileDbHandler.getInstance().selectDeviceList(this);

            // A device is restored only when the list is non-empty and the stored index is above
            // -1; otherwise the else branch resets everything.
            if(devicelist.size()>0 && (index>-1) ) {


                for (int i = 0; i < devicelist.size(); i++) {
                    DeviceModel device = devicelist.get(i);

                    // There is no break, so if several devices share the index the last one's name
                    // is shown. If none matches, the switch still turns on but its name text stays
                    // as it was.
                    if (device.getIndex()  == index) {
                        this.twoTextSwitchBar0.setText(1, device.getDevName());
                    }
                }

                this.twoTextSwitchBar0.setSelectedSwitch(true);

                int type = this.preferences.getSelectDeviceViewtype(this);

                // A stored type of 0 or less means no choice was saved, so the live view is
                // selected. setSwitchBtn then saves it, so live becomes the stored type.
                if (type > 0) {
                    this.setSwitchBtn(type);
                } else {
                    this.setSwitchBtn(AppDataModel.VIEW_TYPE_LIVE);
                }
            }else {
                this.twoTextSwitchBar0.setSelectedSwitch(false);
                // Clearing the stored view type together with the device keeps preferences from
                // holding a view type with no device.
                this.preferences.setSelectDeviceViewtype(this, 0);
                this.setSwitchBtn(0);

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

        // The dialog is dismissed before the window goes away, so it is not left attached to a
        // destroyed activity.
        if(this.startupDialog!=null){
            this.startupDialog.dismiss();
            this.startupDialog=null;
        }

        this.presenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and handed to the presenter instead of finishing the activity by
            // default.
            this.presenter.onBackButtonClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void viewSelectDeviceDialog(){

        // Switch on means a device is stored, so a tap turns it off: the stored index is reset to
        // VAL_SELECT_DEVICE_INDEX and the screen is rebuilt through reloadStartup.
        if(this.twoTextSwitchBar0.getSelectedSwitch()){
            if(this.startupDialog!=null){
                this.startupDialog.dismiss();
                this.startupDialog=null;
            }

            this.preferences.setSelectDeviceIndex(this,XMobilePreferences.VAL_SELECT_DEVICE_INDEX);
            this.twoTextSwitchBar0.setSelectedSwitch(false);
            this.reloadStartup();
        }
        else {

            // Switch off: the dialog is opened, but the switch is not turned on here. It changes
            // only when initSwitch later finds a stored index.
            StartupDialog dialog =  new StartupDialog(this);
            this.startupDialog = dialog;
            dialog.setListener(this.presenter);
            if(!dialog.isShowing()) {

                dialog.show();

            }
        }

    }


    @Override
    public void reloadStartup() {
        HTLog.debug("reloadStartup");

        if(this.startupDialog!=null){
            this.startupDialog.dismiss();
            this.startupDialog=null;
        }

        // Rebuilding from preferences and the database makes the screen match what was stored,
        // whatever the dialog or the presenter changed.
        this.initSwitch();


    }

}
