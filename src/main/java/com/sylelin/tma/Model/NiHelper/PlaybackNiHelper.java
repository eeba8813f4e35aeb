/*
 * Wraps one SDK device and one multi-video decoder for playback, and relays SDK callbacks to a
 * single PlaybackNiHelperListener. createDevice builds both SDK objects from the device model at
 * the given index and registers an internal Ni.OnNiListener with NiCallbackManager. deleteDevice
 * unregisters that listener and deletes both objects. Between those two calls, each req method
 * forwards to Ni with the stored SDK device id or decoder index. Callbacks that reach the internal
 * listener are passed on, and device-info and camera-status packets are cached on the way.
 * reqOverlapTimeInfo reads the cached device info, so a device-info packet must have arrived
 * before it is called.
 */
package com.sylelin.tma.Model.NiHelper;

import android.content.Context;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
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
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePushResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceReqMedia;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceTimelineResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMultiVideoDecoderParam;
import com.sylelin.mobilehtsdk.NativeInterface.Ni;
import com.sylelin.mobilehtsdk.NativeInterface.NiCallbackManager;
import com.sylelin.tma.Model.Database.DeviceModelUtil;
import com.sylelin.tma.Model.HTLog;

/**
 * One process-wide instance can be kept in g_playbackNiHelper, but the constructor is public, so
 * other instances can also exist.
 */
public class PlaybackNiHelper {

		/**
		 * Built once in the constructor and reused, so removeOnNiListener in deleteDevice removes
		 * the same object that createDevice added.
		 */
		private SimpleOnListener simpleOnListener = null;
		/**
		 * Null until setListener is called; every relayed callback checks it before calling it.
		 */
		private PlaybackNiHelperListener listener = null;

		private Context context;
		/**
		 * -1 means no device; it is set from createDevice's argument before the SDK objects are
		 * built, because both parameter builders read it.
		 */
		private int deviceModelIndex = -1;
		/**
		 * Holds the id returned by NiCreateDevice and is -1 outside the createDevice to
		 * deleteDevice span; canRequest tests this value.
		 */
		private int sdkDeviceId = -1;
		/**
		 * Holds the index returned by NiCreateMultiVideoDecoder and is -1 when no decoder exists;
		 * only reqMvdPushNiMediaFrame and deleteSdkMultiVideoDecoder use it.
		 */
		private int sdkMultiVideoDecoderIndex = -1;

    /**
     * Last device-info result that arrived with _isPacket true; null until then, and kept across
     * createDevice and deleteDevice.
     */
    private NiDeviceDeviceInfoResult niDeviceDeviceInfoResult     = null;
    /**
     * Last camera-status result that arrived with _isPacket true; createDevice and deleteDevice
     * both reset it to null.
     */
    private NiDeviceCamStatusResult  niDeviceCamStatusResult      = null;


  	/**
  	 * Null until createPlaybackNiHelper runs, and managed only by the two static methods below.
  	 */
  	public static PlaybackNiHelper g_playbackNiHelper = null;

		/**
		 * Replaces any previous instance without calling its deleteDevice, so call that first if
		 * the old instance created a device.
		 */
		public static void createPlaybackNiHelper(Context _context) {
			g_playbackNiHelper = new PlaybackNiHelper(_context);
		}

		/**
		 * Only drops the reference; the SDK objects and the callback registration stay until
		 * deleteDevice is called.
		 */
		public static void deletePlaybackNiHelper() {
			g_playbackNiHelper = null;
		}

		public PlaybackNiHelper(Context _context) {

			this.context = _context;

			// The anonymous subclass reads the outer listener and writes the cache fields, so it
			// keeps this helper reachable while NiCallbackManager holds it.
			simpleOnListener = new SimpleOnListener() {

					int gopCount = 0; // only for test
					String debugString = "";

					@Override
					public void cbLoginResult(int _deviceId, boolean _isPacket, NiDeviceLoginResult _data) {
						// Relayed callbacks do not compare _deviceId with sdkDeviceId; the
						// listener receives the id exactly as the SDK delivered it.
						if (listener != null) {
							listener.cbLoginResult(_deviceId, _isPacket, _data);
						}
					}

					@Override
					public void cbAdupLoginResult(int _deviceId, boolean _isPacket, NiDeviceAdupLoginResult _data) {
						if (listener != null) {
							listener.cbAdupLoginResult(_deviceId, _isPacket, _data);
						}
					}

					@Override
					public void cbDeviceInfoResult(int _deviceId, boolean _isPacket, NiDeviceDeviceInfoResult _data) {
						// Only packet results replace the cache; a callback with _isPacket false
						// is still relayed but leaves the previous value in place.
						if (_isPacket) {
							niDeviceDeviceInfoResult = _data;
						}
						if (listener != null) {
							listener.cbDeviceInfoResult(_deviceId, _isPacket, _data);
						}
					}

					@Override
					public void cbCamStatusResult(int _deviceId, boolean _isPacket, NiDeviceCamStatusResult _data) {
						// Uses the same caching rule as device info: only a callback with
						// _isPacket true updates niDeviceCamStatusResult.
						if (_isPacket) {
							niDeviceCamStatusResult = _data;
						}
						if (listener != null) {
							listener.cbCamStatusResult(_deviceId, _isPacket, _data);
						}
					}

					@Override
					public void cbTimelineResult(int _deviceId, boolean _isPacket, NiDeviceTimelineResult _data) {
						if (listener != null) {
							listener.cbTimelineResult(_deviceId, _isPacket, _data);
						}
					}

					@Override
					public void cbOverlapTimeInfoResult(int _deviceId, boolean _isPacket, NiDeviceOverlapTimeInfoResult _data) {
						if (listener != null) {
							listener.cbOverlapTimeInfoResult(_deviceId, _isPacket, _data);
						}
					}

					@Override
					public void cbPbMediaFrame(int _deviceId, boolean _isPacket, NiMediaFrame _data) {
						if (listener != null) {
							listener.cbPbMediaFrame(_deviceId, _isPacket, _data);
						}
					}
					private void printGopFrame(NiMediaFrame _data) {
            if (_data.m_decoderChannel == 0) {

              if (_data.m_video_refFlag == 1) gopCount = 1;
              else gopCount++;
              String gopCountS = String.format("%02d", gopCount);
              debugString = _data.m_video_refFlag + ":" + gopCountS + ":" + System.currentTimeMillis();

              String hexaString = " ";
              for (int hexa=0; hexa<8; hexa++) {
                hexaString += String.format("0x%02X ", _data.m_pEncodeData[hexa]);
              }
              debugString += hexaString;
              HTLog.testPoint(HTLog.TEST_POINT_GOP_FRAME, debugString);
            }
					}

					@Override
					public void cbPbStatus(int _deviceId, boolean _isPacket, NiDevicePbStatus _data) {
						if (listener != null) {
							listener.cbPbStatus(_deviceId, _isPacket, _data);
						}
					}

					@Override
					public void cbMvdMediaFrame(int _deviceId, boolean _isPacket, NiMediaFrame _data) {
						if (listener != null) {
							listener.cbMvdMediaFrame(_deviceId, _isPacket, _data);
						}
					}
			};

    }


		/**
		 * True from createDevice until deleteDevice, unless NiCreateDevice itself returned -1.
		 */
		public boolean canRequest() {
			if (sdkDeviceId != -1) return true;
			else return false;
		}

		public NiDeviceDeviceInfoResult getNiDeviceDeviceInfoResult() {
			return niDeviceDeviceInfoResult;
		}

		public NiDeviceCamStatusResult getNiDeviceCamStatusResult() {
			return niDeviceCamStatusResult;
		}


    /**
     * Runs when the garbage collector finalizes the instance, and only records a test point after
     * the superclass finalizer.
     */
    @Override
    protected void finalize() throws Throwable {

      super.finalize();
      
			HTLog.testPoint(HTLog.TEST_POINT_NI_HELPER, 9);
    }

    //       [CREATE & DELETE]
		public void createDevice(int _index) { // [IMPORTANT] device 기본정보
			
			// Must be set before the two create calls, because both build their SDK parameters
			// from this index.
			deviceModelIndex = _index;

			createSdkDevice();
			createSdkMultiVideoDecoder();

			// Registered after both SDK objects exist, so sdkDeviceId and
			// sdkMultiVideoDecoderIndex are already assigned when any callback reaches this
			// helper.
			NiCallbackManager.getInstance().addOnNiListener(simpleOnListener);

			// Drops the camera status of an earlier device, so getNiDeviceCamStatusResult returns
			// null until a new packet arrives.
			niDeviceCamStatusResult = null;
		}

		public void deleteDevice() {

			// Unregistered first, so callbacks stop reaching the listener before the SDK objects
			// are deleted.
			NiCallbackManager.getInstance().removeOnNiListener(simpleOnListener);

			deleteSdkDevice();
			// Cleared between the two deletes; neither delete reads it, so its place in the order
			// does not matter.
			deviceModelIndex = -1;
			deleteSdkMultiVideoDecoder();

			niDeviceCamStatusResult = null;
		}

			private void createSdkDevice() {
        NiDeviceParam _param = DeviceModelUtil.makeNiDeviceParam(context, deviceModelIndex);

        sdkDeviceId = Ni.getInstance().NiCreateDevice(_param);
			}

			private void deleteSdkDevice() {

        // Passes whatever id is stored, including -1, and then marks the helper as having no
        // device.
        Ni.getInstance().NiDeleteDevice(sdkDeviceId);
        sdkDeviceId = -1;
			}

			private void createSdkMultiVideoDecoder() {
        NiMultiVideoDecoderParam _param = DeviceModelUtil.makeNiMultiVideoDecoderParam(context, deviceModelIndex);

        sdkMultiVideoDecoderIndex = Ni.getInstance().NiCreateMultiVideoDecoder(_param);
			}

			private void deleteSdkMultiVideoDecoder() {

        Ni.getInstance().NiDeleteMultiVideoDecoder(sdkMultiVideoDecoderIndex);
        sdkMultiVideoDecoderIndex = -1;
			}

    //       [CONTROL]
    public void setListener(PlaybackNiHelperListener listener) {
			// Replaces any previous listener; setting null stops the relaying of SDK callbacks.
			this.listener = listener;
		}

    public void reqLogin() {
			// Each request here sends the stored sdkDeviceId, which is -1 before createDevice and
			// after deleteDevice.
			Ni.getInstance().NiReqLogin(sdkDeviceId);
    }

    public void reqAdupLogin(String _userId, String _password) {
			Ni.getInstance().NiReqAdupLogin(sdkDeviceId, _userId, _password);
    }

    public void reqDeviceInfo() {
			Ni.getInstance().NiReqDeviceInfo(sdkDeviceId);
    }

		public void reqOverlapTimeInfo(int _time) {

			// Needs niDeviceDeviceInfoResult to hold a packet device-info result. With ECO the
			// request goes to the SDK; with any type other than ECO or VM, nothing happens.
			if (niDeviceDeviceInfoResult.m_record_fileSystemType == NiCommon.API_FILESYSTEM_TYPE_ECO) {
				Ni.getInstance().NiReqOverlapTimeInfo(sdkDeviceId, _time);
			}
			if (niDeviceDeviceInfoResult.m_record_fileSystemType == NiCommon.API_FILESYSTEM_TYPE_VM) {
				// answer locally with a single overlap index
				NiDeviceOverlapTimeInfoResult _niDeviceOverlapTimeInfoResult = new NiDeviceOverlapTimeInfoResult();
				// Example: _time 1200 gives m_time 1200 and m_timeIndexs {0}. The result is
				// reported with _isPacket true and sdkDeviceId, in the same form as a relayed
				// packet result. listener must be non-null at this point.
				_niDeviceOverlapTimeInfoResult.m_time = _time;
				_niDeviceOverlapTimeInfoResult.m_timeIndexs = new int[1];
				_niDeviceOverlapTimeInfoResult.m_timeIndexs[0] = 0;
				listener.cbOverlapTimeInfoResult(sdkDeviceId, true, _niDeviceOverlapTimeInfoResult);
			}
    }

    public void reqCamStatus() {
			Ni.getInstance().NiReqCamStatus(sdkDeviceId);
    }

    public void reqPbStart(int _startTime, int _overlapIndex, NiDeviceReqMedia[] _playReq) {
			Ni.getInstance().NiReqPbStart(sdkDeviceId, _startTime, _overlapIndex, _playReq);
    }

    public void reqPbStop() {
			Ni.getInstance().NiReqPbStop(sdkDeviceId);
    }

    public void reqPbPause() {
			Ni.getInstance().NiReqPbPause(sdkDeviceId);
    }

    public void reqPbResume() {
			Ni.getInstance().NiReqPbResume(sdkDeviceId);
    }

    public void reqPbTimeChange(int _setTime, int _overlapIndex) {
      Ni.getInstance().NiReqPbTimeChange(sdkDeviceId, _setTime, _overlapIndex);
    }

		public void reqTimeline(TimeLineParam _param) {
			// Unpacks TimeLineParam in the order start, end, interval, as NiReqTimeline takes its
			// arguments.
			Ni.getInstance().NiReqTimeline(sdkDeviceId, _param.startTime, _param.endTime, _param.timeInterval);
		}

		public void reqPbMediaChange(NiDeviceReqMedia[] _playReq) {
			Ni.getInstance().NiReqPbMediaChange(sdkDeviceId, _playReq);
		}

		public void reqPbDirectionChange(int _direction) {
			Ni.getInstance().NiReqPbDirectionChange(sdkDeviceId, _direction);
		}

    public void reqPbSpeedChange(int _speed) {
      Ni.getInstance().NiReqPbSpeedChange(sdkDeviceId, _speed);
    }

		public void reqPbGoFirst() {
			Ni.getInstance().NiReqPbGoFirst(sdkDeviceId);
		}

		public void reqPbGoLast() {
			Ni.getInstance().NiReqPbGoLast(sdkDeviceId);
		}

		public void reqPbStepChange(int direction) {
			Ni.getInstance().NiReqPbStepChange(sdkDeviceId, direction);
		}

		public void reqMvdPushNiMediaFrame(NiMediaFrame _data) {
			// Targets the multi-video decoder index rather than the device id, so
			// createSdkMultiVideoDecoder must have run first.
			Ni.getInstance().NiMvdPushNiMediaFrame(sdkMultiVideoDecoderIndex, _data);
		}

		public int getSeqIdForPb() {
			// Returns Ni's value for the stored device id on each call, without caching it.
			return Ni.getInstance().NiGetSeqIdForPb(sdkDeviceId);
		}

    /**
     * Receives the nine playback callbacks one-to-one from the internal listener, each with the
     * SDK's device id, packet flag and data.
     */
    public interface PlaybackNiHelperListener {
			void cbLoginResult(int _deviceId, boolean _isPacket, NiDeviceLoginResult _data);
	    void cbAdupLoginResult(int _deviceId, boolean _isPacket, NiDeviceAdupLoginResult _data);
	    void cbDeviceInfoResult(int _deviceId, boolean _isPacket, NiDeviceDeviceInfoResult _data);
	    void cbCamStatusResult(int _deviceId, boolean _isPacket, NiDeviceCamStatusResult _data);
			void cbTimelineResult(int _deviceId, boolean _isPacket, NiDeviceTimelineResult _data);
	    void cbOverlapTimeInfoResult(int _deviceId, boolean _isPacket, NiDeviceOverlapTimeInfoResult _data);
			void cbPbMediaFrame(int _deviceId, boolean _isPacket, NiMediaFrame _data);
			void cbPbStatus(int _deviceId, boolean _isPacket, NiDevicePbStatus _data);
			void cbMvdMediaFrame(int _deviceId, boolean _isPacket, NiMediaFrame _data);
    }


	  /**
	   * Gives empty bodies to the Ni.OnNiListener callbacks that playback ignores: test, live
	   * frames, push, discovery, arm status, arm control and event list. The subclass in the
	   * constructor then overrides only the nine callbacks it relays.
	   */
	  private static abstract class SimpleOnListener implements Ni.OnNiListener {

      @Override
      public void cbTest(int _deviceId) {

      }

      @Override
      public void cbLiveMediaFrame(int _deviceId, boolean _isPacket, NiMediaFrame _data) {

      }

      @Override
      public void cbPushResult(int _deviceId, boolean _isPacket, NiDevicePushResult _data) {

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
