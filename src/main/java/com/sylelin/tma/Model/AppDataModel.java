/*
 * Holds the app's shared constant values: debug switches, view-type codes, dewarp and playback
 * speed indices, viewer counts, language indices, default text for the device form, and a timeline
 * span of 6 * 60 * 60 = 21600 seconds. The class has no state and no methods, so callers compare
 * their own values against these fields.
 */
package com.sylelin.tma.Model;

import com.sylelin.tma.Model.Brand.BrandManager;

public class AppDataModel {

    /**
     * These are compile-time constants, so their values are copied into each class that reads
     * them; changing a switch takes effect only after those classes are rebuilt.
     */
    public static final boolean TEST_ACTIVITY_ACTION_ASSERT = false;
    public static final boolean TEST_LOG_MHTSDK_NATIVE      = true;
    public static final boolean TEST_LOG_MHTSDK_JAVA        = true;
    public static final boolean TEST_LOG_APP_JAVA           = true;
    public static final boolean TEST_DUPLICATED_MAC         = false;

    /**
     * These codes start at 1001 and overlap another group here (TYPE_SPEED_PICKER_FORWARD is also
     * 1001), so a value only means something together with the group it came from.
     */
    public static final int  VIEW_TYPE_LIVE                 = 1001;
    public static final int  VIEW_TYPE_PB                   = 1002;
    public static final int  VIEW_TYPE_EVENT_SEARCH         = 1003;
    public static final int  VIEW_TYPE_TIME_SEARCH          = 1004;

    // DewarpMenu
    public static final int TYPE_DEWARP_PANOMORPH_CEILING = 0;
    /**
     * Dewarp modes are numbered 0 to 4 with no gaps, starting from the ceiling panomorph mode
     * above.
     */
    public static final int TYPE_DEWARP_PANOMORPH_WALL    = 1;
    public static final int TYPE_DEWARP_QUAD_CEILING      = 2;
    public static final int TYPE_DEWARP_QUAD_WALL         = 3;
    public static final int TYPE_DEWARP_GLOBAL_PTZ        = 4;

    /***************************************************************************
     * playback
     ***************************************************************************/
    public static final int TYPE_PLAYBACK_PLUS_64       = 0;
    /**
     * Speed indices run from 0 to 20 and mirror around pause at 10: a forward speed at index i has
     * its reverse twin at 20 - i, for example x1 at 6 and 14, and x64 at 0 and 20.
     */
    public static final int TYPE_PLAYBACK_PLUS_32       = 1;
    public static final int TYPE_PLAYBACK_PLUS_16       = 2;
    public static final int TYPE_PLAYBACK_PLUS_8        = 3;
    public static final int TYPE_PLAYBACK_PLUS_4        = 4;
    public static final int TYPE_PLAYBACK_PLUS_2        = 5;
    public static final int TYPE_PLAYBACK_PLUS_1        = 6;
    public static final int TYPE_PLAYBACK_PLUS_1_2      = 7;
    public static final int TYPE_PLAYBACK_PLUS_1_4      = 8;
    public static final int TYPE_PLAYBACK_PLUS_1_8      = 9;
    /**
     * Pause sits exactly in the middle of the 21 indices, so indices below 10 play forward and
     * indices above 10 play in reverse.
     */
    public static final int TYPE_PLAYBACK_PAUSE         = 10;
    public static final int TYPE_PLAYBACK_MINUS_1_8     = 11;
    public static final int TYPE_PLAYBACK_MINUS_1_4     = 12;
    public static final int TYPE_PLAYBACK_MINUS_1_2     = 13;
    public static final int TYPE_PLAYBACK_MINUS_1       = 14;
    public static final int TYPE_PLAYBACK_MINUS_2       = 15;
    public static final int TYPE_PLAYBACK_MINUS_4       = 16;
    public static final int TYPE_PLAYBACK_MINUS_8       = 17;
    public static final int TYPE_PLAYBACK_MINUS_16      = 18;
    public static final int TYPE_PLAYBACK_MINUS_32      = 19;
    public static final int TYPE_PLAYBACK_MINUS_64      = 20;


    /***************************************************************************
     * general
     ***************************************************************************/
    public static final int VAL_FLING_VELOCITY_X_MIN = 2000;

    /***************************************************************************
     * device
     ***************************************************************************/
    public static final String STR_DEF_DEVICE_NAME          = "Device Name";
    public static final String STR_DEF_DEVICE_ID            = "admin";
    public static final String STR_DEF_DEVICE_PW            = "admin";
    /**
     * Unlike its neighbours, this value is not a compile-time constant. It is read from
     * BrandManager.getInstance() when AppDataModel is initialized, and the first read of this
     * field triggers that; reading only the inlined constants does not.
     */
    public static final String STR_DEF_DEVICE_PORT          = BrandManager.getInstance().getDevicePortString();
    public static final String STR_DEF_DEVICE_HINT_DVRNS_ID = "DVRNS ID";
    public static final String STR_DEF_DEVICE_HINT_P2P_ID   = "P2P ID";
    public static final String STR_DEF_DEVICE_HINT_IP_DOMAIN   = "IP/Domain";

    /***************************************************************************
     * live
     ***************************************************************************/
    public static final int  VAL_VIEWER_COUNT_1             = 1;
    /**
     * Each value equals the number of viewers it names, so it can be used directly as a count.
     */
    public static final int  VAL_VIEWER_COUNT_2             = 2;
    public static final int  VAL_VIEWER_COUNT_4             = 4;
    public static final int  VAL_VIEWER_COUNT_8             = 8;
    public static final int  VAL_VIEWER_COUNT_16            = 16;

    /***************************************************************************
     * playback
     ***************************************************************************/
    public static final int TYPE_SPEED_PICKER_REWIND = 1000;
    /**
     * The direction codes 1000 and 1001 sit apart from the speed indices 0 to 20, so a direction
     * code cannot be mistaken for a speed.
     */
    public static final int TYPE_SPEED_PICKER_FORWARD = 1001;

    public static final int VAL_SELECT_LANGUAGE_EN = 0;
    public static final int VAL_SELECT_LANGUAGE_KO = 1;
    public static final int VAL_SELECT_LANGUAGE_JP = 2;


    /***************************************************************************
     * U.I adapter
     ***************************************************************************/
    public static final int VAL_TIME_LINE_SECOND_UNIT_VIEW = 6 * 60 * 60;


}
