/*
 * Drives the native device SDK by hand: debug-bar buttons create a device connection and a
 * 16-channel multi-video decoder, send login, device-info and live-start requests, and tear
 * everything down again. The activity registers itself with NiCallbackManager as the
 * Ni.OnNiListener, so replies come back through the cb methods, which mostly log the result. Live
 * frames arriving in cbLiveMediaFrame are pushed into the decoder, and decoded frames come back
 * through cbMvdMediaFrame, where the channel-0 frame is drawn on the GL surface view. mDeviceId0
 * and mMultiVideoDecoderId0 are the handles shared by all these steps.
 */
package com.sylelin.tma.activity.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.sylelin.mobilehtsdk.NativeInterface.NiTest;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Viewer.GLSurfaceViewer.HtGLSurfaceView;

import java.util.Calendar;

public class A02Activity extends AppCompatActivity implements Ni.OnNiListener
{
    private boolean showedDebugBar = true;
    private DebugBar debugBar = null;

    private HtGLSurfaceView htGLSurfaceView = null;

    private ImageView mImageView0 = null;
    private ImageView mImageView1 = null;
    private ImageView mImageView2 = null;
    private ImageView mImageView3 = null;

    /**
     * Handles returned by NiCreateDevice and NiCreateMultiVideoDecoder. Both are -1 until button 0
     * sets them, and every request and delete call passes whatever value they hold at that moment.
     */
    private int mDeviceId0 = -1;
    private int mMultiVideoDecoderId0 = -1;

    /**
     * Latest decoded frame for each decoder channel 0 to 3, written in cbMvdMediaFrame; only
     * mNiMediaFrame0 is read, for drawing.
     */
    private NiMediaFrame mNiMediaFrame0 = null;
    private NiMediaFrame mNiMediaFrame1 = null;
    private NiMediaFrame mNiMediaFrame2 = null;
    private NiMediaFrame mNiMediaFrame3 = null;

    private int mOverlapTime = 0;
    private int mOverlapTimeIndex = 0;
    private Calendar mLastCalendar = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a02);

        debugBar = findViewById(R.id.debugBar);

        htGLSurfaceView = findViewById(R.id.htGLSurfaceView);

        // Only imageView0 is bound; the other three image views stay null.
        mImageView0 = findViewById(R.id.imageView0);

        initDebugBar();
    }

    // DebugBar
    private void initDebugBar()
    {
        if (showedDebugBar == false) {
            debugBar.setVisibility(View.GONE);
        }
        debugBar.setListener(new DebugBar.DebugBarListener()
        {
            // The listener is registered first, and the decoder is created before any live
            // request, because cbLiveMediaFrame forwards every frame to mMultiVideoDecoderId0.
            @Override
            public void onClicked0()
            {
                testAddOnNiListener();

                testCreateDeviceStatic();

                testNiCreateMultiVideoDecoder();
            }

            // Teardown runs in the reverse order of button 0: decoder, then device, then listener,
            // so this activity stays registered until the device is gone.
            @Override
            public void onClicked1()
            {
                testNiDeleteMultiVideoDecoder();

                testDeleteDevice();

                testRemoveOnNiListener();
            }

            @Override
            public void onClicked2()
            {
            }

            // Buttons 3 to 6 each send one request against mDeviceId0 and expect button 0 to have
            // run first; their answers arrive through the matching cb methods below.
            @Override
            public void onClicked3()
            {
                testNiReqAdupLogin();
            }

            @Override
            public void onClicked4()
            {
                testNiReqLogin();
            }

            @Override
            public void onClicked5()
            {
                testNiReqDeviceInfo();
            }

            @Override
            public void onClicked6()
            {
                testNiReqLiveStart();
            }

            @Override
            public void onClicked7()
            {
                testNiTest();
            }
        });
    }

    private void testNiTest()
    {
        new NiTest();
    }

    private void testAddOnNiListener()
    {
        NiCallbackManager.getInstance().addOnNiListener(this);
    }

    private void testRemoveOnNiListener()
    {
        NiCallbackManager.getInstance().removeOnNiListener(this);
    }

    private void testCreateDeviceStatic()
    {
        // Static connection: the address, port and account are given directly, while the DVRNS and
        // P2P ids stay empty.
        NiDeviceParam niDeviceParam = new NiDeviceParam();
        niDeviceParam.m_interfaceType = NiCommon.NI_INTERFACE_TYPE_HTSDK;
        niDeviceParam.m_connectType = NiCommon.NI_CONNECT_TYPE_STATIC;
        niDeviceParam.m_ip = "10.50.20.21";
        niDeviceParam.m_port = "9350";
        niDeviceParam.m_id = "tester1";
        niDeviceParam.m_pw = "PASSWORD_PLACEHOLDER";
        niDeviceParam.m_dvrnsId = "";
        niDeviceParam.m_p2pId = "";

        // The returned id is logged so the handle can be checked, and it is kept for every later
        // request.
        mDeviceId0 = Ni.getInstance().NiCreateDevice(niDeviceParam);

        HTLog.debug(String.format("mDeviceId0(%d)", mDeviceId0));
    }

    /**
     * Same as the static variant but selects the P2P connect type, naming the device by its P2P id
     * with no port.
     */
    private void testCreateDeviceP2p()
    {
        NiDeviceParam niDeviceParam = new NiDeviceParam();
        niDeviceParam.m_interfaceType = NiCommon.NI_INTERFACE_TYPE_HTSDK;
        niDeviceParam.m_connectType = NiCommon.NI_CONNECT_TYPE_P2P;
        niDeviceParam.m_ip = "p2p.relay.example";
        niDeviceParam.m_port = "";
        niDeviceParam.m_id = "admin";
        niDeviceParam.m_pw = "PASSWORD_PLACEHOLDER";
        niDeviceParam.m_dvrnsId = "";
        niDeviceParam.m_p2pId = "P2P_ID_PLACEHOLDER";

        mDeviceId0 = Ni.getInstance().NiCreateDevice(niDeviceParam);

        HTLog.debug(String.format("mDeviceId0(%d)", mDeviceId0));
    }

    /**
     * DVRNS variant: no address or port; the device is named by its DVRNS id instead.
     */
    private void testCreateDeviceDvrns()
    {
        NiDeviceParam niDeviceParam = new NiDeviceParam();
        niDeviceParam.m_interfaceType = NiCommon.NI_INTERFACE_TYPE_HTSDK;
        niDeviceParam.m_connectType = NiCommon.NI_CONNECT_TYPE_DVRNS;
        niDeviceParam.m_ip = "";
        niDeviceParam.m_port = "";
        niDeviceParam.m_id = "admin";
        niDeviceParam.m_pw = "PASSWORD_PLACEHOLDER";
        niDeviceParam.m_dvrnsId = "DVRNS_ID_PLACEHOLDER";
        niDeviceParam.m_p2pId = "";

        mDeviceId0 = Ni.getInstance().NiCreateDevice(niDeviceParam);

        HTLog.debug(String.format("mDeviceId0(%d)", mDeviceId0));
    }

    private void testDeleteDevice()
    {
        Ni.getInstance().NiDeleteDevice(mDeviceId0);
    }

    private void testNiCreateMultiVideoDecoder()
    {
        NiMultiVideoDecoderParam niMultiVideoDecoderParam = new NiMultiVideoDecoderParam();
        // Sixteen decoder channels, more than the four device channels requested by
        // testNiReqLiveStart; cbMvdMediaFrame keeps only channels 0 to 3.
        niMultiVideoDecoderParam.m_videoChannelTotal = 16;

        mMultiVideoDecoderId0 = Ni.getInstance().NiCreateMultiVideoDecoder(niMultiVideoDecoderParam);

        HTLog.debug(String.format("mMultiVideoDecoderId0(%d)", mMultiVideoDecoderId0));
    }

    private void testNiDeleteMultiVideoDecoder()
    {
        Ni.getInstance().NiDeleteMultiVideoDecoder(mMultiVideoDecoderId0);
    }

    private void testNiReqLogin()
    {
        Ni.getInstance().NiReqLogin(mDeviceId0);
    }

    private void testNiReqAdupLogin()
    {
        Ni.getInstance().NiReqAdupLogin(mDeviceId0, "tester2", "PASSWORD_PLACEHOLDER");
    }

    private void testNiReqDeviceInfo()
    {
        Ni.getInstance().NiReqDeviceInfo(mDeviceId0);
    }

    private void testNiReqLiveStart()
    {
        // Each array slot needs its own NiDeviceReqMedia object, since a new array holds only
        // nulls. Slot i requests device channel i, so channels 0 to 3 are started in one call.
        NiDeviceReqMedia[] niDeviceReqMedias = new NiDeviceReqMedia[4];
        for (int i = 0; i < niDeviceReqMedias.length; i++) {
            niDeviceReqMedias[i] = new NiDeviceReqMedia();
        }

        niDeviceReqMedias[0].m_deviceChannel = 0;
        niDeviceReqMedias[1].m_deviceChannel = 1;
        niDeviceReqMedias[2].m_deviceChannel = 2;
        niDeviceReqMedias[3].m_deviceChannel = 3;

        Ni.getInstance().NiReqLiveStart(mDeviceId0, niDeviceReqMedias);
    }

    @Override
    public void cbTest(int deviceId)
    {
        HTLog.debug(String.format("deviceId(%d)", deviceId));
    }

    /**
     * Each result callback below follows the same pattern: log the device id and flag, stop when
     * isPacket is false, and otherwise print the result; res is dereferenced only after that
     * check.
     */
    @Override
    public void cbLoginResult(int deviceId, boolean isPacket, NiDeviceLoginResult res)
    {
        HTLog.debug(String.format("deviceId(%d), isPacket(%b)", deviceId, isPacket));
        if (isPacket == false) {
            HTLog.debug(String.format("packet error"));
            return;
        }

        res.print();
    }

    @Override
    public void cbAdupLoginResult(int deviceId, boolean isPacket, NiDeviceAdupLoginResult res)
    {
        HTLog.debug(String.format("deviceId(%d), isPacket(%b)", deviceId, isPacket));
        if (isPacket == false) {
            HTLog.debug(String.format("packet error"));
            return;
        }

        res.print();
    }

    @Override
    public void cbDeviceInfoResult(int deviceId, boolean isPacket, NiDeviceDeviceInfoResult res)
    {
        HTLog.debug(String.format("deviceId(%d), isPacket(%b)", deviceId, isPacket));
        if (isPacket == false) {
            HTLog.debug(String.format("packet error"));
            return;
        }

        res.print();
    }

    @Override
    public void cbTimelineResult(int deviceId, boolean isPacket, NiDeviceTimelineResult res)
    {
        HTLog.debug(String.format("deviceId(%d), isPacket(%b)", deviceId, isPacket));
        if (isPacket == false) {
            HTLog.debug(String.format("packet error"));
            return;
        }

        res.print();
    }

    @Override
    public void cbOverlapTimeInfoResult(int deviceId, boolean isPacket, NiDeviceOverlapTimeInfoResult res)
    {
        HTLog.debug(String.format("deviceId(%d), isPacket(%b)", deviceId, isPacket));
        if (isPacket == false) {
            HTLog.debug(String.format("packet error"));
            return;
        }

        res.print();
    }

    @Override
    public void cbArmCtrlResult(int deviceId, boolean isPacket, NiDeviceArmCtrlResult res)
    {

    }

    @Override
    public void cbArmStatusResult(int deviceId, boolean isPacket, NiDeviceArmStatusResult res)
    {

    }

    @Override
    public void cbCamStatusResult(int deviceId, boolean isPacket, NiDeviceCamStatusResult res)
    {

    }

    /**
     * Routes each live frame into the multi-video decoder. A frame whose m_seqId is below the
     * current live sequence id is logged as old but, unlike in cbMvdMediaFrame, is still pushed
     * for decoding.
     */
    @Override
    public void cbLiveMediaFrame(int deviceId, boolean isPacket, NiMediaFrame mediaFrame)
    {
        if (isPacket == false) {
            HTLog.debug(String.format("packet error"));
            return;
        }

        // The sequence id is looked up for mDeviceId0, not for the callback's deviceId argument.
        int seqId = Ni.getInstance().NiGetSeqIdForLive(mDeviceId0);

        if (mediaFrame.m_seqId < seqId) {
            HTLog.debug(String.format("old data"));
        }

        // decode each device channel into the decoder channel of the same index
        mediaFrame.m_decoderChannel = mediaFrame.m_deviceChannel;
        // Channel 0 is decoded to YUV420P and every other channel to an RGB24 bitmap. For example,
        // a frame from device channel 2 goes to decoder channel 2 as RGB24.
        if (mediaFrame.m_deviceChannel == 0) {
            mediaFrame.m_video_decodePixFmt = NiCommon.NI_VIDEO_DECODE_PIX_FMT_YUV420P;
        } else {
            mediaFrame.m_video_decodePixFmt = NiCommon.NI_VIDEO_DECODE_PIX_FMT_BITMAP_RGB24;
        }

        // cbMvdMediaFrame picks a storage slot from m_decoderChannel, so the assignment above
        // decides where the decoded frame ends up.
        Ni.getInstance().NiMvdPushNiMediaFrame(mMultiVideoDecoderId0, mediaFrame);
    }

    /**
     * Playback frames are only logged and checked; nothing is decoded.
     */
    @Override
    public void cbPbMediaFrame(int deviceId, boolean isPacket, NiMediaFrame mediaFrame)
    {
        HTLog.debug(String.format("deviceId(%d), isPacket(%b)", deviceId, isPacket));
        if (isPacket == false) {
            HTLog.debug(String.format("packet error"));
            return;
        }
    }

    @Override
    public void cbPbStatus(int deviceId, boolean isPacket, NiDevicePbStatus niDevicePbstatus)
    {
        HTLog.debug(String.format("deviceId(%d), isPacket(%b)", deviceId, isPacket));
        if (isPacket == false) {
            HTLog.debug(String.format("packet error"));
            return;
        }

        niDevicePbstatus.print();
    }

    @Override
    public void cbPushResult(int deviceId, boolean isPacket, NiDevicePushResult res)
    {

    }

    @Override
    public void cbEventListResult(int deviceId, boolean isPacket, NiDeviceEventListResult res)
    {

    }

    @Override
    public void cbDiscoveryResult(int deviceId, boolean isPacket, NiDeviceDiscoveryResult res)
    {

    }

    /**
     * A Handler created without a looper argument binds to the looper of the thread that
     * constructs the activity. A message whose what is 0 redraws the stored channel-0 frame on
     * that thread.
     */
    final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0) {
                htGLSurfaceView.drawNiMediaFrame(mNiMediaFrame0);
            }
        }
    };

    /**
     * Keeps the newest decoded frame for each channel and draws channel 0. Frames behind the live
     * sequence id are dropped, a decoder channel outside 0 to 3 is ignored, and a queue size above
     * 1000 is only logged.
     */
    @Override
    public void cbMvdMediaFrame(int multiVideoDecoderId, boolean isPacket, NiMediaFrame mediaFrame)
    {
        if (isPacket == false) {
            HTLog.debug(String.format("packet error"));
            return;
        }

        if (mediaFrame.m_mvd_queueSize > 1000) {
            HTLog.debug(String.format("m_mvd_queueSize (%d)", mediaFrame.m_mvd_queueSize));
        }

        int seqId = Ni.getInstance().NiGetSeqIdForLive(mDeviceId0);

        if (mediaFrame.m_seqId < seqId) {
            HTLog.debug(String.format("old data"));
            return;
        }

        // Example: a frame on decoder channel 2 is stored in mNiMediaFrame2 and not drawn, while
        // one on channel 5 returns without being stored.
        int decoderChannel = mediaFrame.m_decoderChannel;

        if (decoderChannel == 0) {
            mNiMediaFrame0 = mediaFrame;
        } else if (decoderChannel == 1) {
            mNiMediaFrame1 = mediaFrame;
        } else if (decoderChannel == 2) {
            mNiMediaFrame2 = mediaFrame;
        } else if (decoderChannel == 3) {
            mNiMediaFrame3 = mediaFrame;
        } else {
            return;
        }

        // drawNiMediaFrame is called directly on whatever thread delivers this callback, not
        // through the handler above.
        if (decoderChannel == 0) {
            htGLSurfaceView.drawNiMediaFrame(mNiMediaFrame0);
        }
    }
}
