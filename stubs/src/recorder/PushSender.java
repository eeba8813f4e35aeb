package recorder;

import com.google.firebase.messaging.RemoteMessage;
import com.sylelin.tma.MyFirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/*
 * Stands in for the push path from a recorder to the phone: the recorder's push server call and
 * Firebase Cloud Messaging's delivery. For each mobile id that holds a registration on the
 * recorder it builds the RemoteMessage the recorder's event becomes (the data keys
 * MyFirebaseMessagingService reads) and hands it over the way Android does: the system creates
 * the messaging service and calls onMessageReceived.
 */
final class PushSender {

    private PushSender() {
    }

    /**
     * Delivers one message per registered client; returns how many were delivered.
     *
     * @param channel 1-based camera number, 0 for the recorder itself
     * @param time    device seconds
     */
    static int deliver(Recorder recorder, List<Recorder.PushClient> clients, String eventType, int channel, int time) {
        int delivered = 0;
        for (Recorder.PushClient client : clients) {
            RemoteMessage message = build(recorder, client, eventType, channel, time);
            // A fresh service handles each message on the caller's thread, while Firebase calls
            // onMessageReceived on a background thread of a running service.
            ServiceController<MyFirebaseMessagingService> controller =
                    Robolectric.buildService(MyFirebaseMessagingService.class).create();
            controller.get().onMessageReceived(message);
            controller.destroy();
            delivered++;
        }
        return delivered;
    }

    static RemoteMessage build(Recorder recorder, Recorder.PushClient client, String eventType, int channel, int time) {
        Recorder.Camera camera = recorder.camera(channel - 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String eventTime = format.format(Recorders.toCalendar(time).getTime());
        boolean recorded = channel > 0 && recorder.isRecorded(channel - 1, time);

        return new RemoteMessage.Builder(client.getToken())
                .addData("MAC_ADDRESS", recorder.getMac())
                .addData("EVENT_TYPE", eventType)
                .addData("EVENT_TIME", eventTime)
                .addData("EVENT_RECORD", recorded ? "true" : "false")
                .addData("CH", String.valueOf(channel))
                .addData("NAME_DEVICE", recorder.getName())
                .addData("NAME_CH", camera == null ? "" : camera.getName())
                .addData("EVENT_TIME_T", String.valueOf(time))
                .build();
    }
}
