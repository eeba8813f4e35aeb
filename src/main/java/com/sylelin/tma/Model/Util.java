/*
 * Static helpers shared across the app, in four groups. One group builds state-dependent
 * backgrounds and text colors for six press/select/enable combinations, and another converts
 * between dp and px and between Unix seconds and Calendar. A third group assembles the device
 * identity and FCM token used in push-registration parameters. The last maps event logs and event
 * types to list items, labels and icons. Persistent state lives outside this class, in the
 * XMobilePreferences and XMobileDbHandler singletons. getFcmToken stores the token asynchronously,
 * and getNiDevicePushParam reads whatever token is stored at that moment, so registration needs
 * the fetch to have completed first.
 */
package com.sylelin.tma.Model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceEventListResultEventLog;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePushParam;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.EventModel;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.Model.Preference.XMobilePreferencesUtil;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Item.EventItem;
import com.jungpasa.common.commonVar;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds no fields; every member is static.
 */
public class Util {
    /**
     * Each state set names pressed, selected and enabled explicitly, so a view matches at most one
     * set. The "Off" colors go to disabled states and the "On" colors to pressed states. A pressed
     * but disabled view matches none of the six sets.
     */
    public static StateListDrawable getStateListDrawable(
            final int idleColor, final int selectedColor, final int idleColorOff, final int selectedColorOff, final int idleColorOn, final int selectedColorOn
    ){
        // 1. 상태별 배경 Drawable 생성
        StateListDrawable stateListDrawable = new StateListDrawable();

        // 2. 상태별 배경 Drawable 에 따른 상태 구현
        // 일반
        int[] light_idle      = { -android.R.attr.state_pressed, -android.R.attr.state_selected, android.R.attr.state_enabled};
        // 일반 선택
        int[] light_selected  = { -android.R.attr.state_pressed, android.R.attr.state_selected,  android.R.attr.state_enabled};
        // 비활성
        int[] light_off       = { -android.R.attr.state_pressed, -android.R.attr.state_selected, -android.R.attr.state_enabled};
        // 비활성 선택
        int[] light_on        = { -android.R.attr.state_pressed, android.R.attr.state_selected,  -android.R.attr.state_enabled };
        // 클릭
        int[] light_idle_on   = { android.R.attr.state_pressed, -android.R.attr.state_selected, android.R.attr.state_enabled};
        // 클릭 선택
        int[] light_selected_on = { android.R.attr.state_pressed, android.R.attr.state_selected, android.R.attr.state_enabled};

        // 3. 상태별 배경 Drawable 에 따른 배경색 구현
        // 일반
        stateListDrawable.addState(light_idle,       new ColorDrawable(idleColor));
        // 일반 선택
        stateListDrawable.addState(light_selected,   new ColorDrawable(selectedColor));
        // 비활성
        stateListDrawable.addState(light_off,        new ColorDrawable(idleColorOff));
        // 비활성 선택
        stateListDrawable.addState(light_on,         new ColorDrawable(selectedColorOff));
        // 클릭
        stateListDrawable.addState(light_idle_on,    new ColorDrawable(idleColorOn));
        // 클릭 선택
        stateListDrawable.addState(light_selected_on,new ColorDrawable(selectedColorOn));

        return stateListDrawable;
    }

    /**
     * Same six-state mapping as the int overload, but it takes ready-made Drawables instead of
     * wrapping colors in ColorDrawable.
     */
    public static StateListDrawable getStateListDrawable(
            final Drawable idleColor, final Drawable selectedColor, final Drawable idleColorOff, final Drawable selectedColorOff, final Drawable idleColorOn, final Drawable selectedColorOn
    ){
        // 1. 상태별 배경 Drawable 생성
        StateListDrawable stateListDrawable = new StateListDrawable();

        // 2. 상태별 배경 Drawable 에 따른 상태 구현
        // 일반
        int[] light_idle      = { -android.R.attr.state_pressed, -android.R.attr.state_selected, android.R.attr.state_enabled};
        // 일반 선택
        int[] light_selected  = { -android.R.attr.state_pressed, android.R.attr.state_selected,  android.R.attr.state_enabled};
        // 비활성
        int[] light_off       = { -android.R.attr.state_pressed, -android.R.attr.state_selected, -android.R.attr.state_enabled};
        // 비활성 선택
        int[] light_on        = { -android.R.attr.state_pressed, android.R.attr.state_selected,  -android.R.attr.state_enabled };
        // 클릭
        int[] light_idle_on   = { android.R.attr.state_pressed, -android.R.attr.state_selected, android.R.attr.state_enabled};
        // 클릭 선택
        int[] light_selected_on = { android.R.attr.state_pressed, android.R.attr.state_selected, android.R.attr.state_enabled};

        // 3. 상태별 배경 Drawable 에 따른 배경색 구현
        // 일반
        stateListDrawable.addState(light_idle,       idleColor);
        // 일반 선택
        stateListDrawable.addState(light_selected,   selectedColor);
        // 비활성
        stateListDrawable.addState(light_off,        idleColorOff);
        // 비활성 선택
        stateListDrawable.addState(light_on,         selectedColorOff);
        // 클릭
        stateListDrawable.addState(light_idle_on,    idleColorOn);
        // 클릭 선택
        stateListDrawable.addState(light_selected_on,selectedColorOn);

        return stateListDrawable;
    }

    public static ColorStateList getColorStateList(
            Context context,
            final int idleColor, final int selectedColor, final int idleColorOff, final int selectedColorOff, final int idleColorOn, final int selectedColorOn
    ){
        // Rows pair with the colors array below by index, so the two arrays must keep the same
        // order and length.
        int[][] colorStates = new int[][]{
               { -android.R.attr.state_pressed, -android.R.attr.state_selected, android.R.attr.state_enabled}, // 일반
               { -android.R.attr.state_pressed, android.R.attr.state_selected,  android.R.attr.state_enabled}, // 일반 선택
               { -android.R.attr.state_pressed, -android.R.attr.state_selected, -android.R.attr.state_enabled}, // 비활성
               { -android.R.attr.state_pressed, android.R.attr.state_selected,  -android.R.attr.state_enabled }, // 비활성 선택
               { android.R.attr.state_pressed, -android.R.attr.state_selected, android.R.attr.state_enabled}, // 클릭
               { android.R.attr.state_pressed, android.R.attr.state_selected, android.R.attr.state_enabled}  // 클릭 선택
        };

        int[] colors = new int[] {
                idleColor,
                selectedColor,
                idleColorOff,
                selectedColorOff,
                idleColorOn,
                selectedColorOn,
        };

        ColorStateList myList = new ColorStateList(colorStates, colors);

        return myList;
    }

    /**
     * resolveAttribute with resolveRefs=true follows theme references to the final value. If the
     * attribute is absent, tv.data keeps its initial value, 0.
     */
    public static int attrToColor(final Context context, final int attr){
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(attr, tv, true);
        return tv.data;
    }

    /**
     * Accepts a mainly horizontal swipe: at least 260 px sideways, at most 260 px vertical drift,
     * and a horizontal speed of at least AppDataModel.VAL_FLING_VELOCITY_X_MIN. For example,
     * dx=300 and dy=100 pass if the speed is high enough, while dx=200 fails.
     */
    public static boolean isValidFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        float e1_x = e1.getX();
        float e2_x = e2.getX();
        float e1_y = e1.getY();
        float e2_y = e2.getY();

        if(Math.abs(e2_x-e1_x) < 260)
            return false;
        if(Math.abs(e2_y-e1_y) > 260)
            return false;

        if(Math.abs(velocityX) < AppDataModel.VAL_FLING_VELOCITY_X_MIN)
            return false;

        return true;
    }

    public static int pxToDp(Context context, int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the physical horizontal dpi (xdpi) rather than the logical density. With xdpi
        // 320 the factor is 2, so 100 px becomes 50 dp.
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Inverse of pxToDp with the same xdpi factor: at xdpi 320, 50 dp becomes 100 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     *
     * @param unixTimestamp : 1970/1/1 ~ 현재까지 경과한 시간(초)
     * @return : UnixTimestamp 를 Calendar 로 변경
     */
    public static Calendar unixTimestampToCalendar(int unixTimestamp){
        Calendar calendar = Calendar.getInstance();
        TimeZone timezone = TimeZone.getDefault();
        // Subtracting the raw offset makes the local-zone Calendar fields show UTC wall time. At
        // UTC+9, timestamp 0 becomes -32400000 ms, which reads as 1970-01-01 00:00:00 locally.
        long millis = (long)unixTimestamp*1000 - timezone.getRawOffset();
        if (timezone.useDaylightTime()) {
            if (timezone.inDaylightTime(new Date())) {
                // Removes the DST amount as well so the local fields still show UTC wall time
                // while DST is in effect.
                millis -= timezone.getDSTSavings(); //DST(Daylight Saving Time) 대상이면 millisecond 차감
            }
        }
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     *
     * @param calendar : Calendar
     * @return : UnixTimestamp. 1970/1/1 ~ 현재까지 경과한 시간(초)<p>
     * ex) 1667977213
     */
    public static int calendarToUnixTimestamp(Calendar calendar){
        long millis = calendar.getTimeInMillis();
        TimeZone timezone = TimeZone.getDefault();
        // Inverse of unixTimestampToCalendar: adds the raw offset and the DST amount back, both
        // based on the current date.
        millis = millis + timezone.getRawOffset();
        if (timezone.useDaylightTime()) {
            if (timezone.inDaylightTime(new Date())) {
                millis += timezone.getDSTSavings();
            }
        }
        // Integer division drops the milliseconds, and the cast to int limits the result to 32-bit
        // seconds.
        return (int)(millis/1000);
    }

    public static void printSimpleCalendar(Calendar calendar){
        // MONTH is zero-based, hence the +1.
        HTLog.debug(calendar.get(Calendar.YEAR) + "년 " + (calendar.get(Calendar.MONTH) + 1) + "월 " + calendar.get(Calendar.DATE) + "일");
        HTLog.debug(calendar.get(Calendar.HOUR_OF_DAY) + "시 " + calendar.get(Calendar.MINUTE) + "분 " + calendar.get(Calendar.SECOND) + "초");
    }

    public static void printCalendar(Calendar calendar){
        HTLog.debug("Year : "               + calendar.get(Calendar.YEAR));
        HTLog.debug("Month : "              + (calendar.get(Calendar.MONTH) + 1));
        HTLog.debug("Day of Month : "       + calendar.get(Calendar.DATE));
        HTLog.debug("Sun(1) ~ Sat(7) : "    + calendar.get(Calendar.DAY_OF_WEEK));
        HTLog.debug("Hour(0 ~ 23): "        + calendar.get(Calendar.HOUR_OF_DAY));
        HTLog.debug("Minute(0 ~ 59): "      + calendar.get(Calendar.MINUTE));
        HTLog.debug("Second(0 ~ 59): "      + calendar.get(Calendar.SECOND));

        printSimpleCalendar(calendar);
    }

    /**
     * From Android M on, the MAC is read from the wlan0 interface; before that, from WifiManager.
     * The result can be null or empty, which getMobileId treats as absent.
     */
    public static String getWifiMac(final Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            HTLog.debug("Build.VERSION_CODES.M=true");
            return getWifiMacFromNetworkInterface(context);
        }
        else{
            HTLog.debug("Build.VERSION_CODES.M=false");
            return getWifiMacFromWifiManager(context);
        }
    }

    /**
     * Returns "" only when Wi-Fi is on and fine-location permission is missing. With Wi-Fi off,
     * the MAC is read without a permission check.
     */
    private static String getWifiMacFromWifiManager(final Context context){
        String mobileId;

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm.isWifiEnabled()) {
            HTLog.debug("isWifiEnabled = true");
            WifiInfo wifiInfo = wm.getConnectionInfo();
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                HTLog.debug("is Access Fine location Permission = false");
                mobileId = "";
            }
            else {
                mobileId = wifiInfo.getMacAddress();
            }
        }
        else {
            HTLog.debug("isWifiEnabled = false");
            WifiInfo wifiInfo = wm.getConnectionInfo();
            mobileId = wifiInfo.getMacAddress();
        }

        return mobileId;
    }

    private static String getWifiMacFromNetworkInterface(final Context context){
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the first interface named wlan0, compared case-insensitively, decides the
                // result.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints each byte as two uppercase hex digits, and negative bytes as
                    // their unsigned value, so six bytes give 17 characters after the trailing
                    // colon is removed.
                    res1.append(String.format("%02X", b) + ":");
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no wlan0 interface exists or enumeration throws.
        return null;
    }

    /**
     * Returns at once; the callback later stores the token in preferences, or "" on failure, and
     * returns nothing to the caller.
     */
    public static void getFcmToken(final Context context) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            HTLog.debug("Fetching FCM registration token failed" + task.getException());
                            XMobilePreferences.getInstance().setTokenKey(context, "");
                            return;
                        }

                        // Get new FCM registration token
                        String tokenKey = task.getResult();

                        XMobilePreferences.getInstance().setTokenKey(context, tokenKey);
                    }
                });
    }

    public static void printFcmInfo(final Context context){
        HTLog.debug("token       :" + XMobilePreferences.getInstance().getTokenKey(context));
    }

    public static NiDevicePushParam getNiDevicePushParam(final Context context, int pushCmd){
        NiDevicePushParam param = new NiDevicePushParam();

        // Registration carries the platform, push server, server key and stored token; every other
        // command sends only the command and the mobile id.
        if(pushCmd == NiCommon.API_PUSH_CMD_REGISTER){
            param.cmd = pushCmd;
            param.mobileId = getMobileId(context);
            param.mobilePlatform = "android"; // fix string
            param.mobilePushServer = "fcm";   // fix string
            param.fcmServerKey = XMobilePreferences.getInstance().getFcmServerKey(context);
            param.registrationToken = XMobilePreferences.getInstance().getTokenKey(context);
        }
        else{
            param.cmd = pushCmd;
            param.mobileId = getMobileId(context);
        }

        return param;
    }

    private static String getMobileId(final Context context){
        // The id takes the form "AND_<app name>_<Wi-Fi MAC or ANDROID_ID>"; ANDROID_ID is the
        // fallback whenever no MAC is available.
        String mobileId = "AND" + "_" + BrandManager.getInstance().getAppNameForPush();
        mobileId += "_";

        String wifiMac = getWifiMac(context);
        if(wifiMac == null || wifiMac.isEmpty()){
            // PRS ID (== ANDROID_ID)
            mobileId += getPrsMobileId(context);
        }
        else{
            // WIFI MAC
            mobileId += wifiMac;
        }

        return mobileId;
    }

    public static DeviceModel eventModelToDeviceModel(final Context context, final EventModel eventModel){
        final String mac = eventModel.getMac();
        // Linear search over every stored device; returns the first whose MAC equals the event's,
        // or null if none does.
        for(DeviceModel item : XMobileDbHandler.getInstance().selectDeviceList(context))
            if(mac.equals(item.getDevMac()))
                return item;

        return null;
    }

    public static boolean shouldShowWifiOnlyError(final Context context){
        // True only when the Wi-Fi-only preference is set and mobile data is connected or
        // connecting.
        if(XMobilePreferencesUtil.isWifiOnly(context) && isMobileData(context))
            return true;
        else
            return false;
    }

    public static boolean isMobileData(final Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//mobile data
        NetworkInfo networkInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//wifi

        boolean is3g = networkInfo3g != null && networkInfo3g.isConnectedOrConnecting();
        // The Wi-Fi state is only logged; the result depends on mobile data alone.
        boolean isWifi = networkInfoWifi.isConnectedOrConnecting();
        HTLog.debug("is3g:" + is3g + ", isWifi:" + isWifi);

        return is3g;
    }

    /**
     * Maps a known event type to its localized label via commonVar.getTextByKey; any other value
     * yields "".
     */
    public static String eventTypeToEventTypeString(final Context context, final int eventType){
        int id = 0;
        switch(eventType){
            case NiCommon.API_EVENT_TYPE_ALARM:
                id = R.string.event_type_Alarm;
                break;

            case NiCommon.API_EVENT_TYPE_MOTION:
                id = R.string.event_type_Motion;
                break;

            case NiCommon.API_EVENT_TYPE_VA:
                id = R.string.event_type_VA;
                break;

            case NiCommon.API_EVENT_TYPE_TEXT_POS:
                id = R.string.event_type_Text_POS;
                break;

            case NiCommon.API_EVENT_TYPE_VIDEO_LOSS:
                id = R.string.event_type_Video_Loss;
                break;

            case NiCommon.API_EVENT_TYPE_PANIC:
                id = R.string.event_type_Panic;
                break;

            case NiCommon.API_EVENT_TYPE_BOOKMARK:
                id = R.string.event_type_Bookmark;
                break;

            case NiCommon.API_EVENT_TYPE_OFF:
                id = R.string.event_type_Off;
                break;

            case NiCommon.API_EVENT_TYPE_ALL:
                id = R.string.event_type_All_Event;
                break;

            default:
                return "";
        }

        return commonVar.getTextByKey(context, id);
    }

    /**
     * Builds a list row from an event log: an icon and label from the event type, a one-based
     * channel label and a formatted time.
     */
    public static EventItem eventLogToEventItem(final Context context, final NiDeviceEventListResultEventLog eventLog){
        final int imageResId = getEventItemImageResId(context,    eventLog);
        final String t0 = getEventItemText0(context, eventLog);
        final String t1 = getEventItemText1(        eventLog.channel);
        final String t2 = getEventItemText2(        eventLog.time);

        EventItem eventItem = new EventItem();
        eventItem.setImageResId(imageResId);
        eventItem.setText0(t0);
        eventItem.setText1(t1);
        eventItem.setText2(t2);

        return eventItem;
    }

    private static int getEventItemImageResId(final Context context, final NiDeviceEventListResultEventLog eventLog){
        return eventTypeToEventTypeImageResId(context, eventLog.eventType);
    }

    private static String getEventItemText0(final Context context, final NiDeviceEventListResultEventLog eventLog){
        return eventTypeToEventTypeString(context, eventLog.eventType);
    }

    private static String getEventItemText1(final int channel){
        // Channels are zero-based in the log, so channel 0 is shown as "CH:1".
        int ch = channel + 1;
        return "CH" + ":" + String.valueOf(ch);
    }

    private static String getEventItemText2(final int timestamp){
        // Going through unixTimestampToCalendar means the formatted fields show UTC wall time, for
        // example "1970.01.01 00.00.00" for timestamp 0.
        Calendar calendar = Util.unixTimestampToCalendar(timestamp);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH.mm.ss");
        return sdf.format(calendar.getTime());
    }

    public static String getPrsMobileId(final Context context){
        // Reads ANDROID_ID, which getMobileId uses when no Wi-Fi MAC is available.
        return Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int eventTypeToEventTypeImageResId(final Context context, final int eventType){
        // Every event type other than motion and video loss, including ones not listed, gets the
        // alarm icon.
        int imageResId = R.drawable.ic_noti_alarm_nor;

        switch(eventType){
            case NiCommon.API_EVENT_TYPE_MOTION:     imageResId = R.drawable.ic_noti_motion_nor;     break;
            case NiCommon.API_EVENT_TYPE_ALARM:      imageResId = R.drawable.ic_noti_alarm_nor;      break;
            case NiCommon.API_EVENT_TYPE_VIDEO_LOSS: imageResId = R.drawable.ic_noti_video_loss_nor; break;
        }

        return imageResId;
    }
}
