/*
 * Constants for push notifications: string keys for registration requests and replies, int command
 * codes, and the keys and event codes found in an incoming push message. Event types come in two
 * families. Personal events use codes 0 to 8. IoT events sit inside the 500 to 599 band. Each
 * event has a string name and a matching int code, which must be paired by constant and not by
 * position, because the int values do not follow declaration order everywhere.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

public interface PktPushControl {
    /**
     * Field keys for push registration. Each value equals the constant's suffix, so a field is
     * found only by the exact uppercase string.
     */
    public static final String API_PUSH_KEY_RESULT              ="RESULT";
    public static final String API_PUSH_KEY_MOBILE_ID           ="MOBILE_ID";
    public static final String API_PUSH_KEY_MOBILE_PLATFORM     ="MOBILE_PLATFORM";
    public static final String API_PUSH_KEY_MAC_ADDRESS         ="MAC_ADDRESS";
    public static final String API_PUSH_KEY_PUSH_REGISTRATION_TOKEN ="PUSH_REGISTRATION_TOKEN";
    public static final String API_PUSH_KEY_PUSH_SERVER_KEY     ="PUSH_SERVER_KEY";
    public static final String API_PUSH_KEY_MOBILE_PUSH_SERVER     ="MOBILE_PUSH_SERVER";
    public static final String API_PUSH_KEY_ERROR_STR           ="ERROR_STR";
    /**
     * Command codes run from 0 (NONE) to 5. NOTI_CLEAR here is a command, separate from the IoT
     * event of the same name further down.
     */
    public static final int API_PUSH_CMD_NONE                   = 0;
    public static final int API_PUSH_CMD_REGISTER               = 1;
    public static final int API_PUSH_CMD_DEREGISTER             = 2;
    public static final int API_PUSH_CMD_CHECKED_REGISTERED     = 3;
    public static final int API_PUSH_CMD_TEST_MESSAGE           = 4;
    public static final int API_PUSH_CMD_NOTI_CLEAR             = 5;

    /**
     * Keys in a push message payload. PUSH_MSG_KEY_MAC_ADDRESS below has the same string value as
     * API_PUSH_KEY_MAC_ADDRESS above, so both groups name the same field.
     */
    public static final String PUSH_MSG_KEY_MSG  = "MSG";
    public static final String PUSH_MSG_KEY_CH  = "CH";
    public static final String PUSH_MSG_KEY_EVENT_RECORD  = "EVENT_RECORD";
    /**
     * Only these two values are defined for the EVENT_RECORD field.
     */
    public static final int API_PUSH_MSG_RECORD_FALSE = 0; //이벤트발생했는데 녹화가 안돌고 있는 경우
    public static final int API_PUSH_MSG_RECORD_TRUE = 1;  //이벤트 발생하면서 녹화가 돌고 있는 경우
    public static final String PUSH_MSG_KEY_EVENT_TYPE  = "EVENT_TYPE";

    /* Push에서 EventType으로 성격이 다른 2개의 범주가 있음 (Personal & IOT)*/
    /* 1. Personal */
    public static final String API_PUSH_MSG_EVENT_STR_BASIC_MOTION = "MOTION";
    public static final String API_PUSH_MSG_EVENT_STR_BASIC_SENSOR = "SENSOR";
    public static final String API_PUSH_MSG_EVENT_STR_BASIC_VLOSS = "VLOSS";
    public static final String API_PUSH_MSG_EVENT_STR_BASIC_SYSTEM_RESTART = "SYSTEM_RESTART";
    public static final String API_PUSH_MSG_EVENT_STR_BASIC_USER_LOGIN = "USER_LOGIN";
    public static final String API_PUSH_MSG_EVENT_STR_BASIC_RECORD_TRANSACTION = "RECORD_TRANSACTION";
    public static final String API_PUSH_MSG_EVENT_STR_BASIC_DISK_ERR = "DISK_ERR";
    public static final String API_PUSH_MSG_EVENT_STR_BASIC_DISK_FULL = "DISK_FULL";

    public static final String API_PUSH_MSG_EVENT_STR_BASIC_SMART_ERROR = "SMART_ERROR";

    /**
     * Personal event codes run 0 through 8 in the same order as the string names above, so the
     * name at position n maps to code n.
     */
    public static final int API_PUSH_MSG_EVENT_INT_BASIC_MOTION = 0;
    public static final int API_PUSH_MSG_EVENT_INT_BASIC_SENSOR = 1;
    public static final int API_PUSH_MSG_EVENT_INT_BASIC_VLOSS = 2;
    public static final int API_PUSH_MSG_EVENT_INT_BASIC_SYSTEM_RESTART = 3;
    public static final int API_PUSH_MSG_EVENT_INT_BASIC_USER_LOGIN = 4;
    public static final int API_PUSH_MSG_EVENT_INT_BASIC_RECORD_TRANSACTION = 5;
    public static final int API_PUSH_MSG_EVENT_INT_BASIC_DISK_ERR = 6;
    public static final int API_PUSH_MSG_EVENT_INT_BASIC_DISK_FULL = 7;

    public static final int API_PUSH_MSG_EVENT_INT_BASIC_SMART_ERROR = 8;

    /* 2. IOT */
    public static final String API_PUSH_MSG_EVENT_STR_IOT_THERMOSTAT = "THERMOSTAT";
    /**
     * IoT names are compared as exact strings. OUT OF RANGE, FIRE BELL and DOOR STATE contain
     * spaces, so they must not be trimmed or rewritten with underscores before comparison.
     */
    public static final String API_PUSH_MSG_EVENT_STR_IOT_DOOR = "DOOR";
    public static final String API_PUSH_MSG_EVENT_STR_IOT_OUT_OF_RANGE = "OUT OF RANGE";
    public static final String API_PUSH_MSG_EVENT_STR_IOT_CONTACT = "CONTACT";
    public static final String API_PUSH_MSG_EVENT_STR_IOT_AUDIO = "AUDIO";
    public static final String API_PUSH_MSG_EVENT_STR_IOT_IOT_MOTION = "IOT_MOTION";
    public static final String API_PUSH_MSG_EVENT_STR_IOT_SMOKE = "SMOKE";
    public static final String API_PUSH_MSG_EVENT_STR_IOT_BELL = "BELL";
    public static final String API_PUSH_MSG_EVENT_STR_IOT_FIRE_BELL = "FIRE BELL";

    public static final String API_PUSH_MSG_EVENT_STR_IOT_DOOR_STATE = "DOOR STATE";
    public static final String API_PUSH_MSG_EVENT_STR_IOT_POWER = "POWER";
    public static final String API_PUSH_MSG_EVENT_STR_IOT_NOTI_CLEAR = "NOTI_CLEAR";
    public static final String API_PUSH_MSG_EVENT_STR_IOT_DEADNODE = "DEADNODE";
    public static final String API_PUSH_MSG_EVENT_STR_IOT_NAMEPLATE = "NAMEPLATE";

    /**
     * EVENT_TIME and EVENT_TIME_T are separate keys. The constant named PUSH_MSG_KEY_TIME_T holds
     * the string EVENT_TIME_T.
     */
    public static final String PUSH_MSG_KEY_NAME_CH  = "NAME_CH";
    public static final String PUSH_MSG_KEY_EVENT_TIME  = "EVENT_TIME";
    public static final String PUSH_MSG_KEY_TIME_T  = "EVENT_TIME_T"; //UTC 타임

    public static final String PUSH_MSG_KEY_STR_BODY= "STR_BODY";
    public static final String PUSH_MSG_KEY_STR_TITLE="STR_TITLE";
    public static final String PUSH_MSG_KEY_MAC_ADDRESS="MAC_ADDRESS";
    public static final String PUSH_MSG_KEY_NAME_DEVICE="NAME_DEVICE";

    /**
     * Two status values: NEW is 0 and OLD is 1.
     */
    public static final int API_PUSH_MSG_STATUS_NEW = 0;
    public static final int API_PUSH_MSG_STATUS_OLD = 1;

    /**
     * IoT codes lie strictly between START (500) and END (599), so a range test on those two
     * markers separates IoT events from the personal codes 0 to 8.
     */
    public static final int API_PUSH_MSG_EVENT_INT_IOT_START            =500;
    public static final int API_PUSH_MSG_EVENT_INT_IOT_THERMOSTAT       =501; //"THERMOSTAT";
    public static final int API_PUSH_MSG_EVENT_INT_IOT_DOOR             =502; //"DOOR";
    public static final int API_PUSH_MSG_EVENT_INT_IOT_OUT_OF_RANGE     =503; //"OUT OF RANGE";
    public static final int API_PUSH_MSG_EVENT_INT_IOT_CONTACT          =504;
    public static final int API_PUSH_MSG_EVENT_INT_IOT_AUDIO            =505;   //"AUDIO";
    /**
     * IOT_MOTION is 507 while SMOKE, declared after it, is 506. The string list also puts
     * IOT_MOTION before SMOKE, so a table built by declaration position would swap these two
     * codes.
     */
    public static final int API_PUSH_MSG_EVENT_INT_IOT_IOT_MOTION       =507;    //"IOT_MOTION";
    public static final int API_PUSH_MSG_EVENT_INT_IOT_SMOKE            =506;    //"SMOKE";
    public static final int API_PUSH_MSG_EVENT_INT_IOT_BELL             =508;    //"BELL";
    public static final int API_PUSH_MSG_EVENT_INT_IOT_FIRE_BELL             =509; //"FIRE BELL"
    public static final int API_PUSH_MSG_EVENT_INT_IOT_DOOR_STATE             =510; //"DOOR STATE";

    public static final int API_PUSH_MSG_EVENT_INT_IOT_POWER             =511; //"POWER";
    public static final int API_PUSH_MSG_EVENT_INT_IOT_NOTI_CLEAR             =512; //"NOTI_CLEAR";
    public static final int API_PUSH_MSG_EVENT_INT_IOT_DEADNODE             =513; //"DEADNODE";
    public static final int API_PUSH_MSG_EVENT_INT_IOT_NAMEPLATE             =514; //"NAMEPLATE";

    public static final int API_PUSH_MSG_EVENT_INT_IOT_END            =599;

    /**
     * 0xFFFF lies outside both the personal range and the IoT band, so it cannot collide with any
     * event code.
     */
    public static final int API_PUSH_MSG_EVENT_INT_UNKNOWN              =0xFFFF;



}
