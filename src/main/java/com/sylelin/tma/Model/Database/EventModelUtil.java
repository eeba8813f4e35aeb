/*
 * Helpers that turn push-message data into EventModel rows and turn stored rows back into list
 * text and icons. makeEventModel reads the RemoteMessage data map, maps the EVENT_TYPE string
 * through getEventType and the EVENT_RECORD string through getEventRecord to NiCommon integer
 * codes. Those same codes then drive getEventItemText0 (localized label), getEventItemText1
 * (device and channel caption) and pushEventTypeToResourceId (icon). Adding an event type
 * therefore means updating the string table and both switches together, or the new type falls to
 * the unknown label and the default alarm icon.
 */
package com.sylelin.tma.Model.Database;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.tma.R;
import com.jungpasa.common.commonVar;

import java.util.Map;

public class EventModelUtil {

    /**
     * Reads the whole event list from the XMobileDbHandler singleton on every call and logs each
     * row through EventModel.print.
     */
    public static void printEvents(Context context){

        // for log
        for(EventModel event : XMobileDbHandler.getInstance().selectEventList(context)){
            event.print();
        }

    }

    /**
     * Any code without a case falls to the Unknown label. That covers NiCommon's UNKNOWN code from
     * getEventType and the -1 default of an EventModel whose type was never set.
     */
    public static String getEventItemText0(Context context, EventModel eventModel){

        String text = "";
        int type    = eventModel.getType();

        switch(type) {
            // Basic Event Type
            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_MOTION:  text = commonVar.getTextByKey(context, R.string.event_basic_Motion);          break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_SENSOR:  text = commonVar.getTextByKey(context, R.string.event_basic_Sensor);          break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_VLOSS:  text = commonVar.getTextByKey(context, R.string.event_basic_Video_Loss);      break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_SYSTEM_RESTART:  text = commonVar.getTextByKey(context, R.string.event_basic_System_Restart);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_USER_LOGIN:  text = commonVar.getTextByKey(context, R.string.event_basic_User_Login);      break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_RECORD_TRANSACTION:  text = commonVar.getTextByKey(context, R.string.event_basic_Record_Transaction);break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_DISK_ERR:  text = commonVar.getTextByKey(context, R.string.event_basic_Disk_Error);      break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_DISK_FULL:  text = commonVar.getTextByKey(context, R.string.event_basic_Disk_Full);       break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_SMART_ERROR:  text = commonVar.getTextByKey(context, R.string.event_basic_Smart_Error);     break ;

            // IoT only Event Type
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_THERMOSTAT:  text = commonVar.getTextByKey(context, R.string.event_iot_Thermostat);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_DOOR:  text = commonVar.getTextByKey(context, R.string.event_iot_Door);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_OUT_OF_RANGE:  text = commonVar.getTextByKey(context, R.string.event_iot_Out_Of_Range);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_CONTACT:  text = commonVar.getTextByKey(context, R.string.event_iot_Contact);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_AUDIO:  text = commonVar.getTextByKey(context, R.string.event_iot_Audio);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_SMOKE:  text = commonVar.getTextByKey(context, R.string.event_iot_Smoke);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_IOT_MOTION:  text = commonVar.getTextByKey(context, R.string.event_iot_IoT_Motion);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_BELL:  text = commonVar.getTextByKey(context, R.string.event_iot_Bell);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_FIRE_BELL:  text = commonVar.getTextByKey(context, R.string.event_iot_Fire_Bell);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_DOOR_STATE:  text = commonVar.getTextByKey(context, R.string.event_iot_Door_State);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_POWER:  text = commonVar.getTextByKey(context, R.string.event_iot_Power);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_NOTI_CLEAR:  text = commonVar.getTextByKey(context, R.string.event_iot_Noti_Clear);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_DEADNODE:  text = commonVar.getTextByKey(context, R.string.event_iot_Dead_Node);  break ;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_NAMEPLATE:  text = commonVar.getTextByKey(context, R.string.event_iot_Name_Plate);  break ;

            // Unknown type
            default:   text = commonVar.getTextByKey(context, R.string.event_basic_Unknown);          break ;
        }

        return text;
    }

    /**
     * Builds the caption from device name, channel number and channel name. Channel 0 yields just
     * the device name. Otherwise, device "DVR", channel 3 and channel name "Front" give "DVR(CH3.
     * Front)", or "DVR(IOT3. Front)" for an IoT type. Both names are expected to be non-null.
     */
    public static String getEventItemText1(Context context, EventModel eventModel) {

        String _deviceName = eventModel.getName_device();
        String _numStr     = String.valueOf(eventModel.getChannel());
        String _channelName= eventModel.getName_ch();
        String text = "";
        int type   = eventModel.getType();

        int _num = eventModel.getChannel();
        if (_num == 0) {
            text = _deviceName;
        } else {
            text = _deviceName + "(";
            // The range is exclusive, so a type equal to IOT_START or IOT_END itself is labelled
            // "CH".
            if (type > NiCommon.API_PUSH_MSG_EVENT_INT_IOT_START && type < NiCommon.API_PUSH_MSG_EVENT_INT_IOT_END)
                text += "IOT";
            else
                text += "CH";
            text += _numStr + ". " + _channelName + ")";

            // These checks run after the caption is built and discard all of it. For example,
            // device "DVR", channel 2 and an empty channel name give "" rather than "DVR(CH2. )".
            if (_deviceName.isEmpty() == true)
                text = "";
            if (_channelName.isEmpty() == true)
                text = "";
        }

        return text;
    }

    /**
     * Returns the stored text time exactly as the push message delivered it, with no reformatting.
     */
    public static String getEventItemText2(Context context, EventModel eventModel){

        String eventTime = eventModel.getTime();

        return eventTime;
    }

    /**
     * CH, EVENT_TYPE and EVENT_RECORD must be present: a missing CH makes Integer.parseInt throw
     * NumberFormatException, and a missing type or record flag throws NullPointerException inside
     * equals. NAME_DEVICE, NAME_CH and EVENT_TIME_T are optional; when absent, the model keeps its
     * "" and 0 defaults. Index and device are not set and stay -1. MAC_ADDRESS and EVENT_TIME are
     * copied as given, so they become null if absent.
     */
    public static EventModel makeEventModel(RemoteMessage msg){

        EventModel dbEventInfo = new EventModel();

        Map<String, String> dataMap = msg.getData();

        //fill the data
        dbEventInfo.setChannel(Integer.parseInt(dataMap.get("CH")));
        // Every incoming event starts with the NEW status; isOldStatus later checks for the OLD
        // code to tell events that were already seen.
        dbEventInfo.setStatus(NiCommon.API_PUSH_MSG_STATUS_NEW); //new data
        dbEventInfo.setType(EventModelUtil.getEventType(dataMap.get("EVENT_TYPE")));
        dbEventInfo.setMac(dataMap.get("MAC_ADDRESS"));
        dbEventInfo.setTime(dataMap.get("EVENT_TIME"));
        dbEventInfo.setRecord(EventModelUtil.getEventRecord(dataMap.get("EVENT_RECORD")));
        if (null != dataMap.get("NAME_DEVICE"))
            dbEventInfo.setName_device(dataMap.get("NAME_DEVICE"));
        if (null != dataMap.get("NAME_CH"))
            dbEventInfo.setName_ch(dataMap.get("NAME_CH"));
        // EVENT_TIME_T must fit in an int; a larger number throws NumberFormatException instead of
        // being truncated.
        if (null != dataMap.get("EVENT_TIME_T"))
            dbEventInfo.setTime_t(Integer.parseInt(dataMap.get("EVENT_TIME_T")));

        return dbEventInfo;
    }

    /**
     * Matching is exact and case-sensitive. Some keys use spaces ("OUT OF RANGE", "FIRE BELL",
     * "DOOR STATE") while others use underscores ("IOT_MOTION", "NOTI_CLEAR"). Any other string
     * maps to the UNKNOWN code, and a null argument throws NullPointerException.
     */
    public static int getEventType(String event) {
        if (event.equals("MOTION")) return NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_MOTION;
        else if (event.equals("SENSOR")) return NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_SENSOR;
        else if (event.equals("VLOSS")) return NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_VLOSS;
        else if (event.equals("SYSTEM_RESTART")) return NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_SYSTEM_RESTART;
        else if (event.equals("USER_LOGIN")) return NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_USER_LOGIN;
        else if (event.equals("RECORD_TRANSACTION")) return NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_RECORD_TRANSACTION;
        else if (event.equals("DISK_ERR")) return NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_DISK_ERR;
        else if (event.equals("DISK_FULL")) return NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_DISK_FULL;
        else if (event.equals("SMART_ERROR")) return NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_SMART_ERROR;
        else if (event.equals("THERMOSTAT")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_THERMOSTAT;
        else if (event.equals("DOOR")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_DOOR;
        else if (event.equals("OUT OF RANGE")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_OUT_OF_RANGE;
        else if (event.equals("CONTACT")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_CONTACT;
        else if (event.equals("AUDIO")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_AUDIO;
        else if (event.equals("SMOKE")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_SMOKE;
        else if (event.equals("IOT_MOTION")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_IOT_MOTION;
        else if (event.equals("BELL")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_BELL;
        else if (event.equals("FIRE BELL")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_FIRE_BELL;
        else if (event.equals("DOOR STATE")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_DOOR_STATE;
        else if (event.equals("POWER")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_POWER;
        else if (event.equals("NOTI_CLEAR")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_NOTI_CLEAR;
        else if (event.equals("DEADNODE")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_DEADNODE;
        else if (event.equals("NAMEPLATE")) return NiCommon.API_PUSH_MSG_EVENT_INT_IOT_NAMEPLATE;
        else
        return NiCommon.API_PUSH_MSG_EVENT_INT_UNKNOWN;
    }

    /**
     * Only the exact string "true" counts as recorded; "TRUE", "1" or "" all map to the FALSE
     * code.
     */
    private static int getEventRecord(String flag) {
        if (flag.equals("true"))
            return NiCommon.API_PUSH_MSG_RECORD_TRUE;
        return NiCommon.API_PUSH_MSG_RECORD_FALSE;
    }

    public static boolean isOldStatus(int status){
        return status == NiCommon.API_PUSH_MSG_STATUS_OLD;
    }

    public static boolean isRecord(int record){
        return record == NiCommon.API_PUSH_MSG_RECORD_TRUE;
    }

    /**
     * Each case picks a pair of drawables, _nor and _dim. Several types share a pair: basic and
     * IoT motion share the motion icons, and bell, fire bell and nameplate share the trigger
     * icons. Types with no case, such as sensor, system restart, record transaction, notification
     * clear, dead node and unknown, get the alarm pair from the default branch.
     */
    public static int pushEventTypeToResourceId(int eventType, boolean activated){

        int resource_on  = R.drawable.ic_noti_motion_nor;
        int resource_off = R.drawable.ic_noti_motion_dim;

        switch(eventType){
            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_MOTION      :
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_IOT_MOTION    : {
                resource_on  = R.drawable.ic_noti_motion_nor;
                resource_off = R.drawable.ic_noti_motion_dim;
            }                             break;

            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_OUT_OF_RANGE  : {
                resource_on  = R.drawable.ic_noti_out_nor;
                resource_off = R.drawable.ic_noti_out_dim;
            }                             break;

            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_CONTACT       : {
                resource_on  = R.drawable.ic_noti_tampering_nor;
                resource_off = R.drawable.ic_noti_tampering_dim;
            }                             break;

            // These three cases have no break between them, so all three reach the trigger icons
            // below.
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_BELL          : 										// Fall down
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_FIRE_BELL     : 										// Fall down
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_NAMEPLATE     :
            {
                resource_on  = R.drawable.ic_noti_trigger_nor;
                resource_off = R.drawable.ic_noti_trigger_dim;
            } break;

            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_VLOSS       : {
                resource_on  = R.drawable.ic_noti_video_loss_nor;
                resource_off = R.drawable.ic_noti_video_loss_dim;
            }                             break;

            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_DOOR          : {
                resource_on  = R.drawable.ic_noti_door_close_nor;
                resource_off = R.drawable.ic_noti_door_close_dim;
            }                             break;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_DOOR_STATE    : {
                resource_on  = R.drawable.ic_noti_door_state_nor;
                resource_off = R.drawable.ic_noti_door_state_dim;
            }                             break;

            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_SMOKE         : {
                resource_on  = R.drawable.ic_noti_fire_nor;
                resource_off = R.drawable.ic_noti_fire_dim;
            }                             break;

            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_DISK_ERR    : {
                resource_on  = R.drawable.ic_noti_hdd_err_nor;
                resource_off = R.drawable.ic_noti_hdd_err_dim;
            }                             break;

            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_DISK_FULL   : {
                resource_on  = R.drawable.ic_noti_hdd_full_nor;
                resource_off = R.drawable.ic_noti_hdd_full_dim;
            }                             break;

            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_THERMOSTAT    : {
                resource_on  = R.drawable.ic_noti_temp_nor;
                resource_off = R.drawable.ic_noti_temp_dim;
            }                             break;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_POWER         : {
                resource_on  = R.drawable.ic_noti_power_nor;
                resource_off = R.drawable.ic_noti_power_dim;
            }                             break;

            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_USER_LOGIN  : {
                resource_on  = R.drawable.ic_noti_login_nor;
                resource_off = R.drawable.ic_noti_login_dim;
            }                             break;

            case NiCommon.API_PUSH_MSG_EVENT_INT_BASIC_SMART_ERROR :  {
                resource_on  = R.drawable.ic_noti_err_nor;
                resource_off = R.drawable.ic_noti_err_dim;
            } break;
            case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_AUDIO         : {
                resource_on  = R.drawable.ic_noti_audio_nor;
                resource_off = R.drawable.ic_noti_audio_dim;
            }                             break;
            default                                                : {
                resource_on  = R.drawable.ic_noti_alarm_nor;
                resource_off = R.drawable.ic_noti_alarm_dim;
            }                             break;
        }

        // For example, IOT_SMOKE with activated true returns ic_noti_fire_nor, and with activated
        // false returns ic_noti_fire_dim.
        return (activated ? resource_on : resource_off);
    }

}
