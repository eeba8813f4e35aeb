/*
 * Wraps one SDK device used to log in and send push commands, and relays the login and push
 * callbacks to a single PushNiHelperListener. createDevice registers the internal Ni.OnNiListener
 * and then builds the SDK device from the model at the given index. deleteDevice deletes the
 * device and then unregisters the listener. reqLogin and reqPush forward to Ni with the stored SDK
 * device id, and reqPush builds its NiDevicePushParam from the command through Util. Every other
 * callback that reaches the internal listener falls into an empty stub.
 */
package com.sylelin.tma.Model.NiHelper;

import android.content.Context;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceAdupLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceArmCtrlResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceArmStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceCamStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDiscoveryResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceEventListResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceOverlapTimeInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePbStatus;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePushParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePushResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceTimelineResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.mobilehtsdk.NativeInterface.Ni;
import com.sylelin.mobilehtsdk.NativeInterface.NiCallbackManager;
import com.sylelin.tma.Model.Database.DeviceModelUtil;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Util;

import java.util.Locale;

/**
 * Unlike PlaybackNiHelper, no static instance is kept; each owner constructs its own helper and
 * calls createDevice and deleteDevice on it.
 */
public class PushNiHelper {

		/**
		 * The same object is used for add and remove, so deleteDevice unregisters exactly what
		 * createDevice registered.
		 */
		private SimpleOnNiListener simpleOnNiListener = null;
		/**
		 * Null until setListener is called; both relayed callbacks check it before calling it.
		 */
		private PushNiHelperListener listener = null;

		private Context context;
		private Locale locale = Locale.getDefault();
		/**
		 * -1 when there is no device; it is assigned before createSdkDevice, which reads it.
		 */
		private int deviceModelIndex = -1;
		/**
		 * Holds the id from NiCreateDevice and is -1 outside the createDevice to deleteDevice
		 * span.
		 */
		private int sdkDeviceId = -1;

	public PushNiHelper(Context _context) {

		this.context = _context;

		// Overrides only login and push, and relays them without comparing _deviceId to
		// sdkDeviceId.
		simpleOnNiListener = new SimpleOnNiListener() {
			@Override
			public void cbLoginResult(int _deviceId, boolean _isPacket, NiDeviceLoginResult _data) {
				if (listener != null) {
					listener.cbLoginResult(_deviceId, _isPacket, _data);
				}
			}
			@Override
			public void cbPushResult(int _deviceId, boolean _isPacket, NiDevicePushResult _data) {
				// Logs the id and packet flag of every push callback before relaying, whether or
				// not a listener is set.
				HTLog.debug(String.format("deviceId(%d), isPacket(%b)", _deviceId, _isPacket));

				if (listener != null) {
					listener.cbPushResult(_deviceId, _isPacket, _data);
				}
			}
		};
	}


	//       [CREATE & DELETE]
	public void createDevice(int _index) { // [IMPORTANT] device 기본정보
		// Registered before the device is created, the reverse of PlaybackNiHelper, so the
		// listener is already in place while NiCreateDevice runs.
		NiCallbackManager.getInstance().addOnNiListener(simpleOnNiListener);

		deviceModelIndex = _index;
		createSdkDevice();
	}

	public void deleteDevice() {
		// Deletes before unregistering, so the listener stays registered while NiDeleteDevice
		// runs.
		deleteSdkDevice();
		deviceModelIndex = -1;
		NiCallbackManager.getInstance().removeOnNiListener(simpleOnNiListener);
	}

	private boolean shouldDeleteDevice() {
		if (deviceModelIndex != -1) {
			return true;
		}
		if (sdkDeviceId != -1) {
			return true;
		}
		return false;
	}

	private void createSdkDevice() {
		// DeviceModelUtil turns the stored model index into the NiDeviceParam that NiCreateDevice
		// takes.
		NiDeviceParam _param = DeviceModelUtil.makeNiDeviceParam(context, deviceModelIndex);

		sdkDeviceId = Ni.getInstance().NiCreateDevice(_param);
	}

	private void deleteSdkDevice() {
		// Passes whatever id is stored, including -1, and then marks the helper as having no
		// device.
		Ni.getInstance().NiDeleteDevice(sdkDeviceId);
		sdkDeviceId = -1;
	}

	//       [CONTROL]
	public void setListener(PushNiHelperListener listener) {
		// Replaces any previous listener; setting null stops relaying but not the push log line.
		this.listener = listener;
	}

	public void reqLogin() {
		// Sends the stored sdkDeviceId, which is -1 before createDevice and after deleteDevice.
		Ni.getInstance().NiReqLogin(sdkDeviceId);
	}

	/**
	 * The push parameters are built from the push command at call time, and a device must already
	 * have been created.
	 */
	public void reqPush(int _pushCmd) {
		NiDevicePushParam niDevicePushParam = Util.getNiDevicePushParam(context, _pushCmd);
		Ni.getInstance().NiReqPush(sdkDeviceId, niDevicePushParam);
	}

	/**
	 * Receives the two callbacks this helper relays, each with the SDK's device id, packet flag
	 * and data.
	 */
	public interface PushNiHelperListener {

			void cbLoginResult(int _deviceId, boolean _isPacket, NiDeviceLoginResult _data);
			void cbPushResult(int _deviceId, boolean _isPacket, NiDevicePushResult _data);
	}

	/**
	 * Stubs every Ni.OnNiListener callback except login and push, which the subclass in the
	 * constructor supplies.
	 */
	private static abstract class SimpleOnNiListener implements Ni.OnNiListener {

			@Override
			public void cbTest(int _deviceId) {

			}

			@Override
			public void cbOverlapTimeInfoResult(int _deviceId, boolean _isPacket, NiDeviceOverlapTimeInfoResult _data) {

			}

			@Override
			public void cbAdupLoginResult(int _deviceId, boolean _isPacket, NiDeviceAdupLoginResult _data) {

			}

			@Override
			public void cbDeviceInfoResult(int _deviceId, boolean _isPacket, NiDeviceDeviceInfoResult _data) {

			}

			@Override
			public void cbCamStatusResult(int _deviceId, boolean _isPacket, NiDeviceCamStatusResult _data) {

			}

			@Override
			public void cbTimelineResult(int _deviceId, boolean _isPacket, NiDeviceTimelineResult _data) {

			}

	    @Override
	    public void cbLiveMediaFrame(int _deviceId, boolean _isPacket, NiMediaFrame _data) {

	    }

	    @Override
	    public void cbPbMediaFrame(int _deviceId, boolean _isPacket, NiMediaFrame _data) {

	    }

	    @Override
	    public void cbPbStatus(int _deviceId, boolean _isPacket, NiDevicePbStatus _data) {

	    }

	    @Override
	    public void cbMvdMediaFrame(int _deviceId, boolean _isPacket, NiMediaFrame _data) {

	    }

	    @Override
	    public void cbDiscoveryResult(int _deviceId, boolean _isPacket, NiDeviceDiscoveryResult _data) {

	    }

	    @Override
	    public void cbArmStatusResult(int _deviceId, boolean _isPacket, NiDeviceArmStatusResult _data) {

	    }

	    @Override
	    public void cbArmCtrlResult(int _deviceId, boolean _isPacket, NiDeviceArmCtrlResult _data) {

	    }

	    @Override
	    public void cbEventListResult(int _deviceId, boolean _isPacket, NiDeviceEventListResult _data) {

	    }
	  }
	}
