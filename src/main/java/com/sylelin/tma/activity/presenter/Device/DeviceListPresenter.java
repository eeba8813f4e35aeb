/*
 * Shows the devices stored in the database and sends each tap to the add, edit, delete, live,
 * playback or search screens. onResume reloads the devices, builds one display row per device and
 * pushes the rows to the view, so edits made on other screens appear on return. A row tap stores
 * its position and opens a function dialog. The dialog's callbacks read the device at that stored
 * position and pass its database index to the next screen. Live, playback and the two searches
 * first check the Wi-Fi-only condition and show an alert instead of opening the screen when it
 * applies.
 */
package com.sylelin.tma.activity.presenter.Device;

import android.app.Activity;
import android.content.Intent;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.DeviceModelUtil;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.LiveNiHelper;
import com.sylelin.tma.Model.NiHelper.PlaybackNiHelper;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Item.CheckDeviceItem;
import com.sylelin.tma.activity.interfaces.Device.DeviceListInterface;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiLivePresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiPlaybackPresenterModel;
import com.sylelin.tma.activity.view.device.AddDVRNSActivity;
import com.sylelin.tma.activity.view.device.AddP2PActivity;
import com.sylelin.tma.activity.view.device.AddStaticActivity;
import com.sylelin.tma.activity.view.device.DeviceListDeleteActivity;
import com.sylelin.tma.activity.view.device.DiscoveryActivity;
import com.sylelin.tma.activity.view.search.EventSearchActivity;
import com.sylelin.tma.activity.view.search.TimeSearchActivity;

import java.util.ArrayList;

public class DeviceListPresenter implements DeviceListInterface.Presenter {

    private Activity activity = null;

    private DeviceListInterface.View view = null;

    /**
     * Null until loadModels runs, either in onResume or in firstViewSetting. items is built from
     * it in the same order, so one row position indexes both lists.
     */
    private ArrayList<DeviceModel> models = null;
    private ArrayList<CheckDeviceItem> items = null;
    /**
     * The row chosen by the last item tap, or the match found in firstViewSetting. The edit, video
     * and search helpers all read models at this index.
     */
    private int position = 0;

    public DeviceListPresenter(DeviceListInterface.View view) {
        HTLog.debug("");

        // The view must also be an Activity, because intents are built from it and the screen is
        // finished through it. Any other implementation fails here with a ClassCastException.
        this.activity = (Activity) view;
        this.view = view;
    }

    @Override
    public void onCreate() {
        HTLog.debug("");

        HTLog.testPoint(-4, 1);
        // Creates the live and playback helpers with this activity when the screen is created,
        // before any video screen can be opened from it.
        LiveNiHelper.createLiveNiHelper(activity);
        PlaybackNiHelper.createPlaybackNiHelper(activity);
    }

    @Override
    public void onResume() {
        HTLog.debug("");
        // The order matters: makeItems reads the freshly loaded models, and display reads the
        // items that makeItems just built.
        loadModels();
        makeItems(models);
        display();
    }



    @Override
    public void onPause() {
        HTLog.debug("");
    }

    @Override
    public void onDestroy() {
        HTLog.debug("");
        HTLog.testPoint(-4, 1);
    }

    @Override
    public void onBackButtonClick() {
        HTLog.debug("");
        executeFinish();
    }

    @Override
    public void onLeftClick() {

        executeFinish();
    }

    @Override
    public void onRight0Click() {
        HTLog.debug("");
    }

    @Override
    public void onRight1Click() {
        HTLog.debug("");
    }

    @Override
    public void onRight2Click() {
        HTLog.debug("");
        view.showAddDeviceDialog();
    }

    @Override
    public void onStaticClick() {
        startAddStatic();
    }

    @Override
    public void onDiscoveryClick() {
        startDiscovery();
    }

    @Override
    public void onDVRNSClick() {
        startAddDVRNS();
    }

    @Override
    public void onP2PClick() {
        startAddP2P();
    }

    @Override
    public void onItemClick(int position, boolean isDeviceEnabled) {
        // isDeviceEnabled is ignored. The position is kept because the dialog's later callbacks
        // need to know which device was tapped.
        savePosition(position);
        view.showDeviceFunctionDialog();
    }

    @Override
    public void onItemLongClick(int position) {
        // The tapped position is not used; the delete screen is opened without any device
        // argument.
        startDeviceListDelete();
    }

    @Override
    public void onLiveClick() { //multiVideo - device
        HTLog.debug("position: " + position);
        // When the helper reports that the Wi-Fi-only restriction applies, an alert replaces the
        // screen change. The same check guards playback and both searches.
        if (Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
        } else {
            startMultiLive();
        }
    }

    @Override
    public void onPlaybackClick() { //multiVideo - device
        HTLog.debug("position: " + position);
        if (Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
        } else {
            startMultiPlayback();
        }
    }

    @Override
    public void onTimeSearchClick() {
        HTLog.debug("position: " + position);
        if (Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
        } else {
            startTimeSearch();
        }
    }

    @Override
    public void onEventSearchClick() {
        HTLog.debug("position: " + position);
        if (Util.shouldShowWifiOnlyError(activity)) {
            showAlertDialog();
        } else {
            startEventSearch();
        }
    }

    private void showAlertDialog() {
        String title = activity.getResources().getString(R.string.popup_alert_title_WiFi_Only_Mode);
        String msg = activity.getResources().getString(R.string.popup_alert_msg_turn_on_WiFi);
        String leftText = activity.getResources().getString(R.string.popup_common_OK);
        String rightText = "";
        view.showAlertDialog(title, msg, leftText, rightText);
    }

    @Override
    public void onEditClick() { //device edit
        HTLog.debug("position: " + position);
        DeviceModel info = models.get(position);

        info.print();

        // The connection type selects the editor screen. A device with any type other than static,
        // DVRNS or P2P gets no editor, and the tap does nothing.
        int connType = info.getDevConnectType();
        if ( connType == NiCommon.NI_CONNECT_TYPE_STATIC ) {
            startEditStatic();
        } else if ( connType == NiCommon.NI_CONNECT_TYPE_DVRNS ) {
            startEditDVRNS();
        } else if ( connType == NiCommon.NI_CONNECT_TYPE_P2P ) {
            startEditP2P();
        }
    }

    private void executeFinish() {
        activity.finish();
    }

    private void loadModels() {
        models = XMobileDbHandler.getInstance().selectDeviceList(activity);

    }

    private void makeItems(ArrayList<DeviceModel> models) {
        items = new ArrayList<>();

        // Rows are built in model order, so row i always describes models.get(i).
        int i, size = models.size();
        for(i = 0; i < size; i++) {
            DeviceModel info = models.get(i);

            CheckDeviceItem item = new CheckDeviceItem();
            int imageResId = DeviceModelUtil.deviceTypeToResourceId(info.getDevType());
            String name = info.getDevName();
            String devInfo = info.getDevInfo();
            String subText = "";

            int connType = info.getDevConnectType();
            // The third text line depends on the connection type: static shows the IP, P2P shows
            // the P2P id, and DVRNS shows the DVRNS id. Any other type falls back to the IP.
            if ( connType == NiCommon.NI_CONNECT_TYPE_STATIC) {
                subText = info.getDevIp();
            } else if ( connType == NiCommon.NI_CONNECT_TYPE_P2P ) {
                subText = info.getDevP2pId();
            } else if ( connType == NiCommon.NI_CONNECT_TYPE_DVRNS ) {
                subText = info.getDevDvrnsId();
            } else {
                subText = info.getDevIp();
            }

            // Every row starts unselected with UI type 0; this screen never marks a row as
            // selected.
            item.setUiType(0);
            item.setImageResId(imageResId);
            item.setSelected(false);
            item.setText0(name);
            item.setText1(devInfo);
            item.setText2(subText);

            items.add(item);
        }
    }


    private void display() {
        displayItems();
        displayToggleListView();
    }

    private void displayItems() {
        view.displayItems(items);
    }

    private void displayToggleListView() {
        // The list view is turned on only when at least one device exists, so an empty database
        // turns it off.
        if ( items.size() > 0 ) {
            view.displayToggleListView(true);
        } else {
            view.displayToggleListView(false);
        }
    }

    /**
     * Save the position to selected index
     * @param position
     */
    private void savePosition(int position) {
        this.position = position;
    }
    private void startDeviceListDelete() {
        Intent intent = new Intent(activity, DeviceListDeleteActivity.class);
        activity.startActivity(intent);
    }

    private void startAddStatic() {
        Intent intent = new Intent(activity, AddStaticActivity.class);
        activity.startActivity(intent);
    }
    private void startEditStatic() {
        Intent intent = new Intent(activity, AddStaticActivity.class);
        // The extra carries the device's database index, not its list position. For example, row 2
        // holding a device with index 7 sends 7, which the editor uses to look up the record.
        int index = models.get(position).getIndex();
        intent.putExtra("keyDeviceModelId", index);
        activity.startActivity(intent);
    }

    private void startAddDVRNS() {
        Intent intent = new Intent(activity, AddDVRNSActivity.class);
        activity.startActivity(intent);
    }
    private void startEditDVRNS() {
        Intent intent = new Intent(activity, AddDVRNSActivity.class);
        int index = models.get(position).getIndex();
        intent.putExtra("keyDeviceModelId", index);
        activity.startActivity(intent);
    }

    private void startAddP2P() {
        Intent intent = new Intent(activity, AddP2PActivity.class);
        activity.startActivity(intent);
    }
    private void startEditP2P() {
        Intent intent = new Intent(activity, AddP2PActivity.class);
        int index = models.get(position).getIndex();
        intent.putExtra("keyDeviceModelId", index);
        activity.startActivity(intent);
    }

    private void startDiscovery() {
        Intent intent = new Intent(activity, DiscoveryActivity.class);
        activity.startActivity(intent);
    }

    private void startMultiLive() {
        // Uses the database index, so the live screen does not depend on this list's order.
        int deviceIndex = models.get(position).getIndex();

        // The go-home target is the device list; the device is named by its database index.
        Intent intent = MultiLivePresenterModel.getIntent(activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceIndex);
        activity.startActivity(intent);
    }

    private void startMultiPlayback() {
        int deviceIndex = models.get(position).getIndex();
        Intent intent = MultiPlaybackPresenterModel.getIntent(activity, GoHome.TYPE_GO_HOME_DEVICE_LIST, deviceIndex, 0, "", "", false);
        activity.startActivity(intent);
    }

    private void startTimeSearch() {
        Intent intent = new Intent(activity, TimeSearchActivity.class);
        int deviceIndex = models.get(position).getIndex();
        intent.putExtra("keyDeviceModelId", deviceIndex);
        activity.startActivity(intent);
    }

    private void startEventSearch() {
        Intent intent = new Intent(activity, EventSearchActivity.class);
        int deviceIndex = models.get(position).getIndex();
        intent.putExtra("keyDeviceModelId", deviceIndex);
        activity.startActivity(intent);
    }

    /**
     * Opens a screen for a given device directly, without a tap. It loads the models only if
     * onResume has not loaded them yet. It then finds every row whose database index equals
     * modelIndex, stores that row as position, and starts the screen named by action. No
     * Wi-Fi-only check is made on this path.
     */
    @Override
    public void firstViewSetting(int modelIndex, int action){
        if(models == null) {
            loadModels();
        }

        // The loop does not stop at the first match. For example, with device indexes [3, 7] and a
        // modelIndex of 7, position becomes 1 and one screen starts. With no match, or with an
        // action outside the four cases, nothing starts.
        for(int i = 0; i < models.size(); i++) {
            if(models.get(i).getIndex() == modelIndex) {
                position = i;
                switch (action) {
                    case AppDataModel.VIEW_TYPE_LIVE:
                        startMultiLive();

                    break;
                    case AppDataModel.VIEW_TYPE_PB:
                        startMultiPlayback();
                    break;

                    case AppDataModel.VIEW_TYPE_EVENT_SEARCH:
                        startEventSearch();
                    break;

                    case AppDataModel.VIEW_TYPE_TIME_SEARCH:
                        startTimeSearch();
                    break;
                }
            }
        }
    }

}
