/*
 * Runs a local-network device discovery and lets the user choose one result to add. onResume
 * recreates the discovery device and sends a request, and pausing or finishing deletes the device.
 * Each successful result adds one model per network entry, but only when its MAC is not already
 * listed and its subnet matches an active IPv4 interface of the phone. The rows are then rebuilt.
 * Choosing a row marks it and enables Done, which opens the add screen with that result's name, IP
 * and TCP port.
 */
package com.sylelin.tma.activity.presenter.Device;

import android.app.Activity;
import android.content.Intent;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDiscoveryResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDiscoveryResultNet;
import com.sylelin.tma.Model.Database.DeviceModelUtil;
import com.sylelin.tma.Model.DiscoveryModel;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.DiscoveryNiHelper;
import com.sylelin.tma.View.Item.CheckDeviceItem;
import com.sylelin.tma.activity.interfaces.Device.DiscoveryInterface;
import com.sylelin.tma.activity.view.device.AddDiscoveryActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class DiscoveryPresenter implements DiscoveryInterface.Presenter
                                         , DiscoveryNiHelper.DiscoveryNiHelperListener{

    private Activity activity = null;
    private DiscoveryInterface.View view = null;

    private DiscoveryNiHelper niHelper = null;
    /**
     * Results build up across callbacks and are cleared only by onRight2Click. items is rebuilt
     * from this list in the same order, so a row position indexes both.
     */
    private Vector<DiscoveryModel> models = null;
    private ArrayList<CheckDeviceItem> items = null;
    private int position = 0;

    public DiscoveryPresenter(DiscoveryInterface.View view) {
        HTLog.debug();
        this.activity = (Activity) view;
        this.view = view;
        niHelper = new DiscoveryNiHelper();
        niHelper.setListener(this);
        models = new Vector<>();
        items = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        HTLog.debug();
    }

    @Override
    public void onResume() {
        HTLog.debug();
        // Deleting before creating means each resume begins from a fresh discovery device and a
        // new request.
        niHelper.deleteDevice();
        niHelper.createDevice();
        niHelper.reqDiscovery();
    }

    @Override
    public void onPause() {
        HTLog.debug();
        niHelper.deleteDevice();
    }

    @Override
    public void onDestroy() {
        HTLog.debug();
    }

    @Override
    public void onBackButtonClick() {
        executeFinish();
    }

    private void executeFinish() {
        niHelper.deleteDevice();
        activity.finish();
    }

    @Override
    public void onLeftClick() {
        HTLog.debug();
        executeFinish();
    }

    @Override
    public void onRight0Click() {
        HTLog.debug();
    }

    @Override
    public void onRight1Click() {
        HTLog.debug();
    }

    @Override
    public void onRight2Click() {
        HTLog.debug();
        // Refreshes the search: clears old results and the shown list, disables Done because no
        // row stays selected, then starts discovery again.
        models.clear();
        items.clear();
        displayItems();
        view.setEnabledDoneButton(false);
        niHelper.deleteDevice();
        niHelper.createDevice();
        niHelper.reqDiscovery();
    }

    @Override
    public void onItemClick(int position, boolean isDeviceEnabled) {
        HTLog.debug();
        this.position = position;

        // Rebuilding the rows resets every selection, so exactly one row is marked after the tap.
        makeItems();
        items.get(position).setSelected(true);

        displayItems();
        displayToggleListView();
        view.setEnabledDoneButton(true);
    }

    @Override
    public void onItemLongClick(int position) {
        HTLog.debug();
    }

    @Override
    public void onDoneClick() {
        HTLog.debug();
        startAddSelectedDiscovery();
    }

    private void startAddDiscovery() {
        Intent intent = new Intent(activity, AddDiscoveryActivity.class);
        activity.startActivity(intent);
    }
    private void startAddSelectedDiscovery() {
        Intent intent = new Intent(activity, AddDiscoveryActivity.class);
        // Uses the position from the last tap. Because models and items share the same order, this
        // is the row the user selected. The port is sent as a string.
        DiscoveryModel model = models.get(position);
        intent.putExtra("keyName", model.getDeviceName());
        intent.putExtra("keyAddress", model.getIp() );
        intent.putExtra("keyPort", String.valueOf(model.getTcpPort()));
        activity.startActivity(intent);
    }


    @Override
    public void cbDiscoveryResult(int requestId, boolean isSuccess, NiDeviceDiscoveryResult result) {
        HTLog.debug();

        if ( isSuccess ) {
            result.print();
            makeDicoveryModels(result);
            makeItems();
            displayItems();
            displayToggleListView();
            // New rows are rebuilt unselected, so Done is disabled again until the user picks a
            // row.
            view.setEnabledDoneButton(false);
        }
    }

    private void makeDicoveryModels(NiDeviceDiscoveryResult result) {
        int devType = result.devType;
        String devName = result.deviceName;
        String modelName = result.modelName;
        // An empty model name falls back to the custom model name.
        if ( modelName.isEmpty() ) {
            modelName = result.customModelName;
            result.print();
        }
        for ( int i = 0 ; i < result.netCount ; i++ ) {
            String ip = result.nets[i].ipString;
            String subnet = result.nets[i].subnetString;
            String mac = result.nets[i].macAddressString;
            // One result has a single TCP port, which every one of its network entries shares.
            int port = result.tcpPort;

            // The MAC check also drops duplicates within the same result, because each accepted
            // model is added before the next entry is checked.
            if ( !hasMac(mac) && isLocalSubnet(result.nets[i]) ) {
                DiscoveryModel model = new DiscoveryModel();
                model.setDevType(devType);
                model.setDeviceName(devName);
                model.setIp(ip);
                model.setSubnet(subnet);
                model.setMac(mac);
                model.setTcpPort(port);
                model.setModelName(modelName);
                models.add(model);
            }
        }
    }

    private boolean hasMac(String targetMac) {
        for (DiscoveryModel model : models) {
            if ( targetMac.equals(model.getMac()) ) {
                return true;
            }
        }
        return false;
    }

    private boolean isLocalSubnet(NiDeviceDiscoveryResultNet net) {
        boolean ret = false;

        int curIp = getIpv4IntWithIpv4Array(net.ip);
        int curSubnet = getIpv4IntWithIpv4Array(net.subnet);
        int subnetIp = curIp & curSubnet;

        try {
            for (Enumeration<NetworkInterface> enumNetIf = NetworkInterface.getNetworkInterfaces(); enumNetIf.hasMoreElements();) {
                NetworkInterface nif = enumNetIf.nextElement();

                // Loopback, down and point-to-point interfaces are skipped, so only active
                // interfaces that could share a LAN are compared.
                if ( nif.isLoopback() ) {
                    continue;
                }

                if ( !nif.isUp() ) {
                    continue;
                }

                if ( nif.isPointToPoint() ) {
                    continue;
                }

                for ( InterfaceAddress interfaceAddress : nif.getInterfaceAddresses() ) {
                    InetAddress inetAddress = interfaceAddress.getAddress();

                    if ( inetAddress instanceof Inet4Address ) {
                        // Inet4Address.hashCode() is the address as an int
                        int androidCurIp = inetAddress.hashCode();
                        // The interface gives its mask only as a prefix length, so it is turned
                        // into an int mask like the one the device reports.
                        int androidCurSubnet = getIpv4IntWithNetworkPrefixLength(interfaceAddress.getNetworkPrefixLength());
                        int androidSubnetIp = androidCurIp & androidCurSubnet;
                        // The break leaves only the address loop. Any remaining interfaces are
                        // still scanned, but ret cannot go back to false.
                        if ( subnetIp == androidSubnetIp ) {
                            ret = true;
                            break;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // On a SocketException, ret stays false, so that network entry is not listed.
            e.printStackTrace();
        }

        return ret;
    }

    private int getIpv4IntWithIpv4Array(int[] ipv4Array) {
        int ipv4Int = 0;
        // Packs four octets in big-endian order. Shift binds tighter than &, so each octet is
        // shifted first and then masked to its byte. For example, 192 becomes 0xC0000000.
        ipv4Int |= ipv4Array[0] << 24 & 0xff000000;
        ipv4Int |= ipv4Array[1] << 16 & 0xff0000;
        ipv4Int |= ipv4Array[2] << 8 & 0xff00;
        ipv4Int |= ipv4Array[3] << 0 & 0xff;

        return ipv4Int;
    }

    private void makeItems() {
        items = new ArrayList<>();

        int i, size = models.size();
        for(i = 0; i < size; i++) {
            DiscoveryModel info = models.get(i);

            CheckDeviceItem item = new CheckDeviceItem();
            int imageResId = DeviceModelUtil.deviceTypeToResourceId(info.getDevType());
            String name = info.getDeviceName();
            String modelName = info.getModelName();
            String ip = info.getIp();

            item.setUiType(0);
            item.setImageResId(imageResId);
            item.setSelected(false);
            item.setText0(name);
            item.setText1(modelName);
            item.setText2(ip);

            items.add(item);

        }
    }

    private void displayItems() {
        view.displayItems(items);
    }

    private void displayToggleListView() {
        if ( items.size() > 0 ) {
            view.displayToggleListView(true);
        } else {
            view.displayToggleListView(false);
        }
    }

    private int getIpv4IntWithNetworkPrefixLength(int networkPrefixLength) {
        int subnetInt = 0;
        for ( int i = 0 ; i < networkPrefixLength ; i++ ) {
            subnetInt |= (1 << (31-i));
        }
        return subnetInt;
    }

}
