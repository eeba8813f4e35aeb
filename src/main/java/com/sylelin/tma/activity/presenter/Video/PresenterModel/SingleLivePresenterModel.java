/*
 * Holds the single live view's state and links it to the PTZ and dewarp screens. getIntent and
 * updateInputBundle pair up through shared keys. getPtzIntent and getDewarpIntent pass the current
 * page index out. The index comes back under the shared "keySelectedDeviceChannelIndex" key, and
 * updatePtzActivityResult or updateDewarpActivityResult divide it by getViewerCount to get a page.
 * An audio flag sits beside this state and can be set or flipped. Run updateInputBundle first, so
 * that the go-home type and device model id passed to the other screens are not the default 0.
 */
package com.sylelin.tma.activity.presenter.Video.PresenterModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.view.video.SingleLiveActivity;

public class SingleLivePresenterModel extends LivePresenterModel implements GoHome
{
    public static final String KEY_INPUT_GO_HOME_TYPE_INT               = "keyGoHomeType";
    public static final String KEY_INPUT_DEVICE_MODEL_ID_INT            = "keyDeviceModelId";
    public static final String KEY_INPUT_SELECTED_DEVICE_CH_INDEX_INT   = "keySelectedDeviceChannelIndex";
    public static final String KEY_INPUT_IS_MASTER_SESSION_BOOL         = "keyIsMasterSession";

    public static Intent getIntent(final Activity sourceActivity , final int goHomeType , final int deviceModelId , final int selectedDeviceChannelIndex , final boolean isMasterSession)
    {
        Intent intent = new Intent(sourceActivity , SingleLiveActivity.class);
        intent.putExtra(KEY_INPUT_GO_HOME_TYPE_INT              , goHomeType);
        intent.putExtra(KEY_INPUT_DEVICE_MODEL_ID_INT           , deviceModelId);
        intent.putExtra(KEY_INPUT_SELECTED_DEVICE_CH_INDEX_INT  , selectedDeviceChannelIndex);
        intent.putExtra(KEY_INPUT_IS_MASTER_SESSION_BOOL        , isMasterSession);
        return intent;
    }

    public static final String KEY_RESULT_SELECTED_DEVICE_CH_INDEX_INT = "keySelectedDeviceChannelIndex";

    /**
     * The two codes are distinct values, so a result can be told apart as coming from the PTZ
     * screen or the dewarp screen.
     */
    public static final int REQUEST_CODE_PTZ        = 1;
    public static final int REQUEST_CODE_DEWARP     = 2;

    private int     bundleGoHomeType    = 0;
    private int     bundleDeviceModelId = 0;
    private boolean bundleIsMasterSession = false;

    private boolean selectedAudio = false;

    public SingleLivePresenterModel(final int viewerCount)
    {
        super(viewerCount);

        // This model asks for the second stream, while the PTZ and playback models ask for the
        // main stream.
        videoStreamType = NiCommon.NI_VIDEO_STREAM_TYPE_SECOND;
    }

    public void updateInputBundle(final Bundle bundle)
    {
        int bundleGoHomeType = bundle.getInt(KEY_INPUT_GO_HOME_TYPE_INT);
        int bundleDeviceModelId = bundle.getInt(KEY_INPUT_DEVICE_MODEL_ID_INT);
        int bundleSelectedDeviceChannelIndex = bundle.getInt(KEY_INPUT_SELECTED_DEVICE_CH_INDEX_INT);
        // getBoolean gives false for an absent key, so a missing extra means not a master session.
        boolean bundleIsMasterSession = bundle.getBoolean(KEY_INPUT_IS_MASTER_SESSION_BOOL);

        HTLog.debug("bundleGoHomeType                   :" + bundleGoHomeType);
        HTLog.debug("bundleDeviceModelId                :" + bundleDeviceModelId);
        HTLog.debug("bundleSelectedDeviceChannelIndex   :" + bundleSelectedDeviceChannelIndex);
        HTLog.debug("bundleIsMasterSession              :" + bundleIsMasterSession);

        this.bundleGoHomeType = bundleGoHomeType;
        this.bundleDeviceModelId = bundleDeviceModelId;
        setSelectedPageIndex(bundleSelectedDeviceChannelIndex);
        this.bundleIsMasterSession = bundleIsMasterSession;
    }

    public void updatePtzActivityResult(final Bundle bundle)
    {
        // the result holds a device channel index, converted here to a page index
        int bundleSelectedDeviceChannelIndex = bundle.getInt(KEY_RESULT_SELECTED_DEVICE_CH_INDEX_INT);

        HTLog.debug("bundleSelectedDeviceChannelIndex:" + bundleSelectedDeviceChannelIndex);

        // Integer division: index 6 with 4 viewers gives page 1 (channels 4 to 7), and with 1
        // viewer the page equals the index. A viewer count of 0 throws ArithmeticException.
        setSelectedPageIndex(bundleSelectedDeviceChannelIndex / getViewerCount());
    }

    public void updateDewarpActivityResult(final Bundle bundle)
    {
        // the result holds a device channel index, converted here to a page index
        int bundleSelectedDeviceChannelIndex = bundle.getInt(KEY_RESULT_SELECTED_DEVICE_CH_INDEX_INT);

        HTLog.debug("bundleSelectedDeviceChannelIndex:" + bundleSelectedDeviceChannelIndex);

        // Same conversion as the PTZ result; for example, index 2 with 4 viewers gives page 0.
        setSelectedPageIndex(bundleSelectedDeviceChannelIndex / getViewerCount());
    }

    public Intent getResultIntent()
    {
        Intent intent = new Intent();
        // The page index is written under the channel key, just as PtzPresenterModel does.
        intent.putExtra(KEY_RESULT_SELECTED_DEVICE_CH_INDEX_INT , getSelectedPageIndex());
        return intent;
    }

    public int getBundleDeviceModelId()
    {
        return bundleDeviceModelId;
    }

    public boolean getBundleIsMasterSession()
    {
        return bundleIsMasterSession;
    }

    public Intent getPtzIntent(final Activity activity)
    {
        // Passes the page index where a channel index is expected. PtzPresenterModel keeps it as
        // its page and returns it in its result, which updatePtzActivityResult then divides by the
        // viewer count.
        return PtzPresenterModel.getIntent(activity , bundleGoHomeType , getBundleDeviceModelId() , getSelectedPageIndex());
    }

    public Intent getDewarpIntent(final Activity activity)
    {
        // Gets the same arguments as getPtzIntent, including the page index passed as the channel
        // index.
        return DewarpPresenterModel.getIntent(activity , bundleGoHomeType , getBundleDeviceModelId() , getSelectedPageIndex());
    }

    @Override
    public Intent getGoHomeIntent(final Activity sourceActivity)
    {
        return GoHomeModel.getGoHomeIntent(sourceActivity , bundleGoHomeType);
    }

    public void setSelectedAudio(boolean selectedAudio) {
        this.selectedAudio = selectedAudio;
    }

    public void toggledAudio() {
        // Flips the flag; it starts false unless setSelectedAudio changed it.
        this.selectedAudio = !this.selectedAudio;
    }

    public boolean getSelectedAudio() {
        return this.selectedAudio;
    }
}
