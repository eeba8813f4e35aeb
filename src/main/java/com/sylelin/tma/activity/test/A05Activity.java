/*
 * Test screen that wires the eight buttons of a debug bar to create, read, update and delete calls
 * on the XMobileDbHandler singleton: buttons 0 to 3 act on device records and 4 to 7 on event
 * records. onCreate inflates the layout, finds the bar and then installs the listener, so the bar
 * must exist in activity_a05 before initDebugBar runs. Each test method fetches the handler, makes
 * one or two calls with fixed ids or values, and reports results only through print() and HTLog.
 * No state is kept between presses.
 */
package com.sylelin.tma.activity.test;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.EventModel;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.DebugBar;

import java.util.ArrayList;

public class A05Activity extends AppCompatActivity {

	/**
	 * Read only once, in initDebugBar during onCreate, so changing it later neither hides nor
	 * shows the bar.
	 */
	private boolean showedDebugBar = true;
	private DebugBar debugBar      = null;

	//------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_a05);

		// initialize
		{
			this.debugBar = (DebugBar)this.findViewById(R.id.debugBar);

			this.initDebugBar();
		}
	}

	//------------------------------------------------------------------------------------------------------------------------

	private void initDebugBar() {
		if (this.showedDebugBar == false) {
			this.debugBar.setVisibility(View.GONE);
		}

		this.debugBar.setListener(new DebugBar.DebugBarListener() {
			@Override
			public void onClicked0() {
				testSelectDeviceList();
			}

			@Override
			public void onClicked1() {
				testInsertDevice();
			}

			@Override
			public void onClicked2() {
				testDeleteDevice();
			}

			@Override
			public void onClicked3() {
				testUpdateDevice();
			}

			@Override
			public void onClicked4() {
				testSelectEventList();
			}

			@Override
			public void onClicked5() {
				testInsertEvent();
			}

			@Override
			public void onClicked6() {
				testDeleteEvent();
			}

			@Override
			public void onClicked7() {
				testUpdateEvent();
			}
		});
	}

	//------------------------------------------------------------------------------------------------------------------------

	private void testSelectDevice() {
		// Test 1 : get data
		{
			XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
			DeviceModel deviceModel = dbHandler.selectDevice(this, 1);
			if (deviceModel == null) {
				HTLog.debug("error");
				return ;
			}
			deviceModel.print();
		}
	}

	private void testSelectEvent() {
		// Test 1 : get data
		{
			XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
			EventModel eventModel = dbHandler.selectEvent(this, 1);
			if (eventModel == null) {
				return ;
			}
			eventModel.print();
		}
	}

	private void testSelectDeviceList() {
        // Test 1 : get data
        {
            XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
            ArrayList<DeviceModel> arrayDeviceModel = dbHandler.selectDeviceList(this);
            // A null list is the failure case and is logged; an empty list is not an error and
            // simply prints nothing.
            if (arrayDeviceModel == null) {
                HTLog.debug("error");
                return ;
            }
            // Prints every row in the order the handler returned them.
            for (int i = 0; i < arrayDeviceModel.size(); ++i) {
                DeviceModel deviceModel = arrayDeviceModel.get(i);
                deviceModel.print();
            }
        }

	}

	private void testSelectEventList() {
		// Test 1 : get data
		{
			XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
			ArrayList<EventModel> arrayEventModel = dbHandler.selectEventList(this);
			// Same contract as the device list: null logs "error", and an empty list prints
			// nothing.
			if (arrayEventModel == null) {
				HTLog.debug("error");
				return ;
			}
			for (int i = 0; i < arrayEventModel.size(); ++i) {
				EventModel eventModel = arrayEventModel.get(i);
				eventModel.print();
			}
		}

	}

	private void testInsertDevice() {
		// Sets each shown field to a fixed value; pressing button 0 afterwards lists the rows so
		// the new one can be checked.
		DeviceModel deviceModel = new DeviceModel();
		deviceModel.setDevType(9);
		deviceModel.setDevName("Name");
		deviceModel.setDevInfo("Info");
		deviceModel.setDevIp("Ip");
		deviceModel.setDevPort("Port");
		deviceModel.setDevId("Id");
		deviceModel.setDevPw("Pw");
		deviceModel.setDevPushEnable(true);
		deviceModel.setDevMac("Mac");
		deviceModel.setDevConnectType(9);
		deviceModel.setDevP2pId("P2P ID");
		deviceModel.setDevChannelTotal(9);
		deviceModel.setDevDvrnsId("DVRNS ID");

		// Test 1 : insert data
		{
			XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
			// insertDevice reports success as a boolean; false only produces a log line, and
			// nothing is retried or shown on screen.
			if (dbHandler.insertDevice(this, deviceModel) == false) {
				HTLog.debug("error");
				return ;
			}
		}
	}

	private void testInsertEvent() {
		// Gives each shown EventModel field, including both reserved fields, its own fixed value,
		// for example channel 2, device 3 and status 4.
		EventModel eventModel = new EventModel();
		eventModel.setChannel(2);
		eventModel.setDevice(3);
		eventModel.setStatus(4);
		eventModel.setData("data");
		eventModel.setType(5);
		eventModel.setMac("setMac");
		eventModel.setTime("setTime");
		eventModel.setRecord(6);
		eventModel.setDeviceName("setDeviceName");
		eventModel.setRegId("setRegId");
		eventModel.setReserved1(7);
		eventModel.setReserved2("setReserved2");
		eventModel.setName_device("setName_device");
		eventModel.setName_ch("setName_ch");
		eventModel.setTime_t(8);

		// Test 1 : insert data
		{
			XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
			if (dbHandler.insertEvent(this, eventModel) == false) {
				HTLog.debug("error");
				return ;
			}
		}
	}

	private void testDeleteDevice() {
        // Test 1 : delete data
        {
            XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
            // The id is fixed at 2, while the update tests read id 1, so pressing delete does not
            // remove the row those tests load.
            if (dbHandler.deleteDevice(this, 2) == false) {
                HTLog.debug("error");
                return ;
            }
        }
	}

	private void testDeleteEvent() {
        // Test 1 : delete data
        {
            XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
            // Also fixed at id 2; a false result is only logged as "error".
            if (dbHandler.deleteEvent(this, 2) == false) {
                HTLog.debug("error");
                return ;
            }
        }

	}

	private void testUpdateDevice() {
		// Test 1 : update data
		{
			XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
			// Read-modify-write: the stored record 1 is loaded, only its name is changed, and the
			// whole model is passed back, so its other fields are sent with the values just read.
			DeviceModel deviceModel = dbHandler.selectDevice(this, 1);
			// Without a record 1 there is nothing to update, so the method stops before
			// updateDevice is called.
			if (deviceModel == null) {
				HTLog.debug("error");
				return ;
			}
			deviceModel.setDevName("DB Update");
			if (dbHandler.updateDevice(this, deviceModel) == false) {
				HTLog.debug("error");
				return ;
			}
		}

	}

	private void testUpdateEvent() {
		// Test 1 : update data
		{
			XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
			// Same read-modify-write as testUpdateDevice, on event 1 and its device-name field.
			EventModel eventModel = dbHandler.selectEvent(this, 1);
			if (eventModel == null) {
				HTLog.debug("error");
				return ;
			}
			eventModel.setName_device("DB Update");
			if (dbHandler.updateEvent(this, eventModel) == false) {
				HTLog.debug("error");
				return ;
			}
		}

	}

}
