/*
 * Handles incoming push messages. A message is kept only if its data carries the five required
 * event keys and its MAC_ADDRESS matches a stored device with push enabled. An accepted message
 * becomes an EventModel, is inserted into the database, and is shown as a system notification that
 * opens MenuActivity. The title and text come from the message data; custom STR_TITLE and STR_BODY
 * are used only for event types 501 to 598. Before posting, the oldest active notification is
 * cancelled when 20 or more are shown.
 */
package com.sylelin.tma;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sylelin.mobilehtsdk.NativeInterface.Ni;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.EventModel;
import com.sylelin.tma.Model.Database.EventModelUtil;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.activity.view.MenuActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String NOTI_CHANNEL_ID = "Notification_ID_0";
    private static final String NOTI_CHANNEL_NAME = "Notification";
    private static final String NOTI_CHANNEL_DESCRIPTION = "Notification";
    private static final int NOTI_CENTER_MAX = 20;

    static {
        // This block runs once when the class is loaded, so the three native libraries are loaded
        // in this order and NiMHSDKInit is called before any callback of this service runs.
        System.loadLibrary("htsdk_and");
        System.loadLibrary("IMV1");
        System.loadLibrary("MHTSDK_and");
        Ni.getInstance().NiMHSDKInit();
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        HTLog.debug("token:" + s);
        HTLog.debug("token:" + s);
        HTLog.debug("token:" + s);
        HTLog.debug("token:" + s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        HTLog.debug();
        // Key presence is checked first, so every later lookup of these keys finds an entry.
        // Rejected messages are only logged.
        if (isValidData(remoteMessage) == false) {
            HTLog.debug("call print, not validData");
            printRemoteMessage(remoteMessage);
            return;
        }

        if (isValidDevice(remoteMessage) == false) {
            HTLog.debug("call print, not validDevice");
            printRemoteMessage(remoteMessage);
            return;
        }

        EventModel eventModel = EventModelUtil.makeEventModel(remoteMessage);
        XMobileDbHandler.getInstance().insertEvent(this, eventModel);
        myNotify(remoteMessage);
    }

    private void printRemoteMessage(RemoteMessage remoteMessage) {
        HTLog.debug("remoteMessage.getCollapseKey()=" + remoteMessage.getCollapseKey());
        HTLog.debug("remoteMessage.getFrom()       =" + remoteMessage.getFrom());
        HTLog.debug("remoteMessage.getMessageId()  =" + remoteMessage.getMessageId());
        HTLog.debug("remoteMessage.getMessageType()=" + remoteMessage.getMessageType());
        HTLog.debug("remoteMessage.getSentTime()   =" + remoteMessage.getSentTime());
        HTLog.debug("remoteMessage.getTo()         =" + remoteMessage.getTo());
        HTLog.debug("remoteMessage.getTtl()        =" + remoteMessage.getTtl());

        Map<String, String> data = remoteMessage.getData();
        if (data != null) {
            Object[] objs = data.keySet().toArray();
            for (int i = 0; i < data.size(); i++) {
                HTLog.debug("remoteMessage.data.key=" + objs[i].toString() + ", data.value=" + data.get(objs[i]));
            }
        } else {
            HTLog.debug("remoteMessage.getData()=null");
        }
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            HTLog.debug("remoteMessage.notification.getTitle()=" + notification.getTitle());
            HTLog.debug("remoteMessage.notification.getBody() =" + notification.getBody());
            HTLog.debug("remoteMessage.notification....");
            HTLog.debug("remoteMessage.notification....");
        } else {
            HTLog.debug("remoteMessage.getNotification()=null");
        }
    }

    private boolean isValidData(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // All five keys must be present. Extra keys are allowed and values are not checked here,
        // so an empty value passes.
        if (!data.containsKey("MAC_ADDRESS")) return false;
        if (!data.containsKey("EVENT_TYPE")) return false;
        if (!data.containsKey("EVENT_TIME")) return false;
        if (!data.containsKey("EVENT_RECORD")) return false;
        if (!data.containsKey("CH")) return false;

        return true;
    }

    private boolean isValidDevice(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String pushDataMac = data.get("MAC_ADDRESS");
        HTLog.debug("pushDataMac:" + pushDataMac);
        // Every stored device is scanned in list order. The MAC match is exact and case-sensitive,
        // so "AA:BB" does not match "aa:bb".
        ArrayList<DeviceModel> deviceModels = XMobileDbHandler.getInstance().selectDeviceList(this);
        for (int i = 0; i < deviceModels.size(); i++) {
            DeviceModel deviceModel = deviceModels.get(i);
            String devMac = deviceModel.getDevMac();
            boolean devPushEnable = deviceModel.isDevPushEnable();
            if (devMac.equals(pushDataMac)) {
                // A matching device with push disabled does not stop the scan, so a later entry
                // with the same MAC and push enabled still accepts the message.
                if (devPushEnable == true) {

                    return true;
                }
            }
        }

        return false;
    }

    private void myNotify(RemoteMessage remoteMessage) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        int sdkVersion = Build.VERSION.SDK_INT;
        // Channels exist only from API level O. Creating the same channel id again on every
        // message is allowed by the platform and keeps a single channel.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTI_CHANNEL_ID, NOTI_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(NOTI_CHANNEL_DESCRIPTION);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification.Builder builder = new Notification.Builder(this);

        Intent notificationIntent = new Intent(this, MenuActivity.class);
        // These flags clear any existing task of the app before MenuActivity starts, and the extra
        // marks the launch with keyStartNotification set to true.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("keyStartNotification",true);

        PendingIntent pendingIntent;
        // From API level S a pending intent must state its mutability, hence FLAG_IMMUTABLE; older
        // levels update the extras of an existing one. With request code 0 and the same intent,
        // every notification shares one pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,  PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String title = getNotifyTitle(remoteMessage);
        String text = getNotifyText(remoteMessage);

        builder.setSmallIcon(R.drawable.logo_352);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setSound(defaultSoundUri);
        builder.setStyle(new Notification.BigTextStyle().bigText(text));

        // On API level O and above, a notification without a channel id is not shown, so it is
        // tied to the channel created above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NOTI_CHANNEL_ID);
        }
        // getActiveNotifications needs API level M; below that, no cap is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] notis = notificationManager.getActiveNotifications();
            for (int i = 0; i < notis.length; i++) {
                HTLog.debug("notis[" + i + "]=" + notis[i].toString());
                HTLog.debug("notis[" + i + "]=" + notis[i].getId() + ", " + notis[i].getPostTime());
            }
            // With 20 or more shown, the one with the smallest post time is cancelled, so a new
            // message at 20 leaves the count at 20. Only one is removed per message, so 22 shown
            // drops to 21 before the new one brings it back to 22.
            if (notis.length >= NOTI_CENTER_MAX) {
                HTLog.debug("NOTI_CENTER_MAX");
                int removeId = notis[0].getId();
                long removePostTime = notis[0].getPostTime();
                for (int i = 0; i < notis.length; i++) {
                    long postTime = notis[i].getPostTime();
                    if (postTime < removePostTime) {
                        HTLog.debug(postTime + "<" + removePostTime);
                        removeId = notis[i].getId();
                        removePostTime = notis[i].getPostTime();
                    } else {
                        HTLog.debug(postTime + ">=" + removePostTime);
                    }
                }
                HTLog.debug("Cancel:id" + removeId);
                notificationManager.cancel(removeId);
            }
        }

        Date date = new Date();
        // The id is the millisecond clock cut to its low 32 bits, so it can be negative. Two
        // messages in the same millisecond share an id, and the second replaces the first.
        notificationManager.notify((int) date.getTime(), builder.build());
    }

    private String getNotifyTitle(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // By default the title is the raw EVENT_TYPE string. Only event types in the IoT range
        // that also carry STR_TITLE use that value instead.
        String title = data.get("EVENT_TYPE");
        if (isIotEventType(remoteMessage)) {
            if (hasStrTitle(remoteMessage)) {
                title = data.get("STR_TITLE");
            }
        }
        return title;
    }

    String getNotifyText(RemoteMessage remoteMessage) {
        String text = "";
        Map<String, String> data = remoteMessage.getData();
        // STR_BODY is used only for IoT types; other types always get the text built from the
        // event model, even if STR_BODY is sent.
        if (isIotEventType(remoteMessage)) {
            if (hasStrBody(remoteMessage)) {
                text = data.get("STR_BODY");
            } else {
                text = makeBasicNotifyText(remoteMessage);
            }
        } else {
            text = makeBasicNotifyText(remoteMessage);
        }

        return text;
    }

    private String makeBasicNotifyText(RemoteMessage remoteMessage) {
        // The text is the device name, plus a channel suffix only when the channel is above 0.
        // Device "Gate" with channel 3 named "Door" gives "Gate(CH3. Door)", or "Gate(IOT3. Door)"
        // for an IoT type; channel 0 gives just "Gate".
        EventModel eventModel = EventModelUtil.makeEventModel(remoteMessage);
        eventModel.print();

        StringBuffer sb = new StringBuffer();
        sb.append(eventModel.getName_device());
        if (eventModel.getChannel() > 0) {
            if (isIotEventType(remoteMessage)) {
                sb.append("(IOT");
            } else {
                sb.append("(CH");
            }
            sb.append(eventModel.getChannel());
            sb.append(". ");
            sb.append(eventModel.getName_ch());
            sb.append(")");
        }
        return sb.toString();
    }

    private boolean isIotEventType(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String eventTypeStr = data.get("EVENT_TYPE");
        int eventType = EventModelUtil.getEventType(eventTypeStr);
        // Both bounds are exclusive, so only 501 through 598 count as IoT; 500 and 599 do not.
        if (eventType > 500 && eventType < 599) {
            return true;
        }

        return false;
    }

    private boolean hasStrTitle(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("STR_TITLE");
        // A key present with an empty string still counts as a title, so an empty STR_TITLE
        // produces an empty notification title.
        if (title != null) {
            return true;
        }
        return false;
    }

    private boolean hasStrBody(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("STR_BODY");
        // As above, an empty STR_BODY counts as present and yields empty notification text.
        if (title != null) {
            return true;
        }
        return false;
    }

}
