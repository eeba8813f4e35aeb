package com.sylelin.tma.activity.presenter.Video.PresenterModel;

import android.app.Activity;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceCamStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceReqMedia;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.View.Viewer.GLSurfaceViewer.YuvRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * PresenterModel class for video player, save and update activity status and content, prepare data
 */
public class VideoPresenterModel
{
    // kind of video display activity
    protected int activityAction = 11;

    // count of viewer
    protected int viewerCount;

    // number of device channels
    protected int deviceChannelCount = 1;

    // page index - start from 0
    protected int selectedPageIndex = 0;

    // toggled between 1 and 2
    protected int scaleType = YuvRenderer.TYPE_SCALE_FIT_CENTER;

    // true if hide loading icon after frame response
    protected boolean isHideLoadingOnFrameResponse = false;

    // stream type requested for each channel
    protected int videoStreamType = NiCommon.NI_VIDEO_STREAM_TYPE_SECOND;

    // check if new CamTitle is arrived
    protected boolean hasNewCamTitle = false;

    public VideoPresenterModel(final int initViewerCount)
    {
        viewerCount = initViewerCount;
    }

    public int getActivityAction()
    {
        return activityAction;
    }
    public void setActivityAction(final int value)
    {
        activityAction = value;
    }

    public int getViewerCount()
    {
        return viewerCount;
    }

    public void setViewerCount(final int value)
    {
        viewerCount = value;
    }

    /**
     * Rounds up so a partial last page still counts. For example, 10 channels at 4 viewers gives 2
     * full pages plus 1, so 3 pages. A viewer count of 0 throws ArithmeticException.
     */
    public int getPageCount()
    {
        int count = deviceChannelCount / viewerCount;
        // final page contains those left over channels , count + 1 to show them
        if (deviceChannelCount % viewerCount > 0)
            ++count;
        return count;
    }

    public int getDeviceChannelCount()
    {
        return deviceChannelCount;
    }

    public void setDeviceChannelCount(final int value)
    {
        deviceChannelCount = value;
    }

    public void setSelectedPageIndex(final int value)
    {
        selectedPageIndex = value;
    }

    public int getSelectedPageIndex()
    {
        return selectedPageIndex;
    }


    /**
     * method name : setPreSelectedPageIndex<br>
     * description : set previous page index , call getPageCount() to check how many page exist<br>
     * parameters  : void<br>
     * return      : void<br>
     */
    public void setPreSelectedPageIndex()
    {
        // Steps back one page and wraps from page 0 to the last page, for example from 0 to 2 when
        // there are 3 pages.
        int pageCount = getPageCount();
        if (selectedPageIndex-1 < 0)
            selectedPageIndex = pageCount - 1;
        else
            selectedPageIndex --;
    }


    /**
     * method name : setNextSelectedPageIndex<br>
     * description : set next page index , call getPageCount() to check how many page exist<br>
     * parameters  : void<br>
     * return      : void<br>
     */
    public void setNextSelectedPageIndex()
    {
        // Steps forward one page and wraps from the last page back to 0.
        int pageCount = getPageCount();
        if (selectedPageIndex+1 > pageCount-1)
            selectedPageIndex = 0;
        else
            selectedPageIndex ++;
    }

    /**
     * method name : getViewerTitle<br>
     * description : get mark message of channel focused<br>
     * parameters  : int viewerIndex , NiDeviceCamStatusResult niDeviceCamStatusResult<br>
     * return      : String viewerTitle - channel position to show on screen
     */
    public String getViewerTitle(final int viewerIndex , NiDeviceCamStatusResult niDeviceCamStatusResult)
    {
        // The channel index is 0-based. The title adds 1, so viewer 1 on page 2 at 4 viewers gives
        // channel 9 and the title "CH 10".
        int deviceChannelIndex = viewerIndexToDeviceChannelIndex(viewerIndex);

        String viewerTitle = String.format("CH %d" , deviceChannelIndex + 1);
        // This check always passes for a viewerIndex from 0 to viewerCount-1, because it only
        // confirms the channel lies on the current page.
        if (isValidDeviceChannel(deviceChannelIndex))
        {
            if (BrandManager.getInstance().shouldShowDeviceChannelTitle())
            {
                try
                {
                    String deviceChannelTitle = getDeviceChannelTitle(deviceChannelIndex , niDeviceCamStatusResult);
                    viewerTitle += " " + deviceChannelTitle;
                }
                catch(ArrayIndexOutOfBoundsException e)
                {
                    niDeviceCamStatusResult.print();
                }
            }
        }

        return viewerTitle;
    }

    private String getDeviceChannelTitle(final int deviceChannelIndex, NiDeviceCamStatusResult niDeviceCamStatusResult)
    {
        // With a null status the name part is empty, which leaves a trailing space in the title.
        return niDeviceCamStatusResult!=null ? niDeviceCamStatusResult.camStatuses[deviceChannelIndex].name : "";
    }

    public int viewerIndexToDeviceChannelForUser(final int viewerIndex)
    {
        return viewerIndexToDeviceChannelIndex(viewerIndex) + 1;    // for display , add 1 to let its start digit from 1
    }

    public int viewerIndexToDeviceChannelIndex(final int viewerIndex)
    {
        // we start device channel from 0 , also start viewerIndex from 0
        return viewerCount * selectedPageIndex + viewerIndex;
    }

    public int deviceChannelIndexToViewerIndex(final int deviceChannel)
    {
        // This is the position within a page and ignores which page it is. For example, channel 6
        // at 4 viewers gives viewer 2.
        return deviceChannel % viewerCount;
    }

    public NiDeviceReqMedia[] getNiDeviceReqMedias()
    {
        List<NiDeviceReqMedia> list = new ArrayList<NiDeviceReqMedia>();
        // A request is made for every viewer slot, even past deviceChannelCount on a partial last
        // page.
        int startDeviceChannelIndex = viewerCount * selectedPageIndex;
        for (int viewerCountIndex = 0 ; viewerCountIndex < viewerCount ; ++viewerCountIndex)
        {
            NiDeviceReqMedia niDeviceReqMedia = new NiDeviceReqMedia();
            niDeviceReqMedia.m_deviceChannel = startDeviceChannelIndex + viewerCountIndex;
            niDeviceReqMedia.m_videoStreamType = videoStreamType;
            list.add(niDeviceReqMedia);
        }
        return list.toArray(new NiDeviceReqMedia[list.size()]);
    }

    public NiDeviceReqMedia[] getNiDeviceReqMedias(boolean useAudio)
    {
        List<NiDeviceReqMedia> list = new ArrayList<NiDeviceReqMedia>();
        int startDeviceChannelIndex = viewerCount * selectedPageIndex;
        for (int viewerCountIndex = 0 ; viewerCountIndex < viewerCount ; ++viewerCountIndex)
        {
            NiDeviceReqMedia niDeviceReqMedia = new NiDeviceReqMedia();
            // Without audio, m_isAudio keeps whatever default NiDeviceReqMedia gives it.
            if (useAudio)
                niDeviceReqMedia.m_isAudio = true;
            niDeviceReqMedia.m_deviceChannel = startDeviceChannelIndex + viewerCountIndex;
            niDeviceReqMedia.m_videoStreamType = videoStreamType;
            list.add(niDeviceReqMedia);
        }
        return list.toArray(new NiDeviceReqMedia[list.size()]);
    }

    public boolean isValidDeviceChannel(final int deviceChannel)
    {
        int startDeviceChannelIndex = selectedPageIndex * viewerCount;
        return (deviceChannel>=startDeviceChannelIndex && deviceChannel<(startDeviceChannelIndex+viewerCount));
    }

    public boolean isAllEmptyPage(NiDeviceCamStatusResult niDeviceCamStatusResult)
    {
        boolean isAllEmpty = true;
        int startDeviceChannelIndex = viewerCount * selectedPageIndex;
        for (int index=startDeviceChannelIndex ; index<(startDeviceChannelIndex+viewerCount) ; ++index)
        {
            // Channels at countCamStatus or above do not exist on the recorder. A null status throws.
            if (index >= niDeviceCamStatusResult.countCamStatus)
                continue;

            if (niDeviceCamStatusResult.camStatuses[index].assigned != 0)
            {
                isAllEmpty = false;
                break;
            }
        }
        return isAllEmpty;
    }

    public int getScaleType()
    {
        return scaleType;
    }

    /**
     * Any value other than 1 switches to 1, so only 1 goes to 2.
     */
    public void setToggleScaleType()
    {
        if (scaleType == YuvRenderer.TYPE_SCALE_FIT_CENTER)
            scaleType = YuvRenderer.TYPE_SCALE_FIT_XY;
        else
            scaleType = YuvRenderer.TYPE_SCALE_FIT_CENTER;
    }

    public boolean isHideLoadingOnFrameResponse()
    {
        return isHideLoadingOnFrameResponse;
    }

    public void setHideLoadingOnFrameResponse(final boolean value)
    {
        isHideLoadingOnFrameResponse = value;
    }

    public int getVideoStreamType()
    {
        return videoStreamType;
    }

    public void setVideoStreamType(int videoStreamType) {
        this.videoStreamType = videoStreamType;
    }

    public boolean getHasNewCamTitle()
    {
        return hasNewCamTitle;
    }
    public void setHasNewCamTitle(boolean hasNewCamTitle)
    {
        this.hasNewCamTitle = hasNewCamTitle;
    }

    public int getOrientation(final Activity activity)
    {
        // Returns the Configuration orientation constant for the activity's current resources.
        return activity.getResources().getConfiguration().orientation;
    }
}
