/*
 * Lists the stored devices with check marks and deletes either all of them or the checked ones.
 * onResume, and each delete, reloads the rows into models and rebuilds items one for one in the
 * same order. display then refreshes the list, its visibility, the title count and the delete
 * button state. The two lists are parallel: index i in items describes index i in models, and
 * deleteDevice depends on this. Check state lives only in items, so every reload clears all the
 * check marks.
 */
package com.sylelin.tma.activity.presenter.Device;

import android.app.Activity;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.DeviceModelUtil;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.View.Item.CheckDeviceItem;
import com.sylelin.tma.activity.interfaces.Device.DeviceListDeleteInterface;

import java.util.ArrayList;

public class DeviceListDeletePresenter implements DeviceListDeleteInterface.Presenter {
    private Activity activity = null;
    private DeviceListDeleteInterface.View view = null;

    /**
     * Rows in the order the database returns them. items must be rebuilt whenever this list
     * changes so that the indices stay aligned.
     */
    private ArrayList<DeviceModel> models = null;
    private ArrayList<CheckDeviceItem> items = null;

    /**
     * Position of the most recently clicked row.
     */
    private int position = 0;

    public DeviceListDeletePresenter(DeviceListDeleteInterface.View view) {
        HTLog.debug("");
        this.activity = (Activity)view;
        this.view = view;
    }

    @Override public void onCreate() {
        HTLog.debug("");
    }

    @Override public void onResume() {
        HTLog.debug("");

        loadModels();
        makeItems(this.models);
        display();
    }

    @Override public void onPause() {
        HTLog.debug("");
    }

    @Override public void onDestroy() {
        HTLog.debug("");
    }

    @Override public void onBackButtonClick() {
        HTLog.debug("");
        executeFinish();
    }

    @Override public void onLeftClick() {
        HTLog.debug("");
        executeFinish();
    }

    @Override public void onRight0Click() {
        HTLog.debug("");
    }

    @Override public void onRight1Click() {
        HTLog.debug("");
    }

    /**
     * Only opens the delete dialog; the deletion itself happens in onAllClick or onSelectClick.
     */
    @Override public void onRight2Click() {
        HTLog.debug("");
        this.view.showDeleteDialog();
    }

    /**
     * The item takes the opposite of the isSelected value passed in. For example, false checks the
     * item, the title count rises by one and the delete button becomes enabled.
     */
    @Override public void onItemClick(int position, boolean isSelected) {
        HTLog.debug("position: " + position + ", selected: " + isSelected);
        savePosition(position);
        updateItem(this.position, isSelected);
        display();
    }

    @Override public void onItemLongClick(int position) {
        HTLog.debug("");
    }

    /**
     * Deletes, then reloads and rebuilds so the list matches the database; every check mark is
     * reset.
     */
    @Override public void onAllClick() {
        HTLog.debug("");
        deleteDevice(true);
        loadModels();
        makeItems(this.models);
        display();
    }

    @Override public void onSelectClick() {
        HTLog.debug("");
        deleteDevice(false);
        loadModels();
        makeItems(this.models);
        display();
    }

    private void executeFinish() {
        this.activity.finish();
    }

    private void loadModels() {
        this.models = XMobileDbHandler.getInstance().selectDeviceList(this.activity);
    }

    /**
     * One item per model, in the same order. The second text shows the identifier that matches the
     * connect type: the P2P id for P2P, the DVRNS id for DVRNS, and the IP address for static and
     * any other type.
     */
    private void makeItems(ArrayList<DeviceModel> models) {
        this.items = new ArrayList<CheckDeviceItem>();

        int modelsIndex = 0;
        for (modelsIndex = 0; modelsIndex < models.size(); modelsIndex++) {
            DeviceModel deviceModel = models.get(modelsIndex);
            CheckDeviceItem checkDeviceItem = new CheckDeviceItem();

            int resId = DeviceModelUtil.deviceTypeToResourceId(deviceModel.getDevType());

            String devName = deviceModel.getDevName();

            // connect type: 0 static, 1 P2P, 2 DVRNS
            int connectType = deviceModel.getDevConnectType();
            String id;
            if (connectType == NiCommon.NI_CONNECT_TYPE_STATIC) {
                id = deviceModel.getDevIp();
            } else if (connectType == NiCommon.NI_CONNECT_TYPE_P2P) {
                id = deviceModel.getDevP2pId();
            } else if (connectType == NiCommon.NI_CONNECT_TYPE_DVRNS) {
                id = deviceModel.getDevDvrnsId();
            } else {
                id = deviceModel.getDevIp();
            }

            checkDeviceItem.setUiType(1);
            checkDeviceItem.setImageResId(resId);
            checkDeviceItem.setSelected(false);
            checkDeviceItem.setText0(devName);
            checkDeviceItem.setText1("");
            checkDeviceItem.setText2(id);

            this.items.add(checkDeviceItem);
        }
    }

    private void display() {
        displayItems();
        displayToggleListView();
        displayTitle();
        displayDeleteButton();
    }

    private void displayItems() {
        this.view.displayItems(this.items);
    }

    private void displayToggleListView() {
        // An empty device list hides the list view.
        if (this.items.size() > 0) {
            this.view.displayToggleListView(true);
        } else {
            this.view.displayToggleListView(false);
        }
    }

    private void displayTitle() {
        int selectedCount = getSelectedCount();
        this.view.displayTitle(selectedCount);
    }

    private void displayDeleteButton() {
        if (getSelectedCount() > 0) {
            this.view.displayDeleteButtonEnabled(true);
        } else {
            this.view.displayDeleteButtonEnabled(false);
        }
    }

    /**
     * Counted afresh on each display. The title and the delete button state both rely on this
     * count.
     */
    private int getSelectedCount() {
        int selectedCount = 0;
        for (CheckDeviceItem one : this.items) {
            if (one.isSelected()) {
                selectedCount++;
            }
        }

        return selectedCount;
    }

    private void savePosition(int position) {
        this.position = position;
    }

    /**
     * position must be a valid index into items.
     */
    private void updateItem(int position, boolean isSelected) {
        CheckDeviceItem item = this.items.get(position);
        item.setSelected(!isSelected);
    }

    /**
     * Uses the index alignment of items and models, but deletes each row by its database index,
     * not its list position. With isAll, every listed row is removed whatever its check state.
     */
    private void deleteDevice(boolean isAll) {
        XMobileDbHandler xMobileDbHandler = XMobileDbHandler.getInstance();

        for(int i = 0; i < this.items.size(); i++) {
            CheckDeviceItem checkDeviceItem = this.items.get(i);
            DeviceModel deviceModel = this.models.get(i);
            if (isAll) {
                xMobileDbHandler.deleteDevice(this.activity, deviceModel.getIndex());
            } else {
                if (checkDeviceItem.isSelected()) {
                    xMobileDbHandler.deleteDevice(this.activity, deviceModel.getIndex());
                }
            }
        }
    }
}
