/*
 * Drives the app end to end under Robolectric to check push handling and the notification screens.
 * Each test starts from AppSteps.newProcess and stores recorders by name. It then taps through the
 * menu, list, settings, delete and arm screens while ShadowNi recorders answer. Pushes arrive two
 * ways: from a recorder through ShadowNi.sendPush, or as a RemoteMessage handed straight to the
 * messaging service. Afterwards the tests read back the event database, the posted notifications
 * and the recycler rows. The private helpers hold no state and look views up anew in the activity
 * they are given, so rows are fetched again after every change that rebinds a list.
 */
package com.sylelin.tma.notify;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.sylelin.tma.AppSteps;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.Model.Database.EventModel;
import com.sylelin.tma.Model.Database.EventModelUtil;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.MyFirebaseMessagingService;
import com.sylelin.tma.R;
import com.sylelin.tma.activity.view.MenuActivity;
import com.sylelin.tma.activity.view.arm.ArmActivity;
import com.sylelin.tma.activity.view.notification.NotificationActivity;
import com.sylelin.tma.activity.view.notification.NotificationDeleteActivity;
import com.sylelin.tma.activity.view.notification.NotificationRegisterActivity;
import com.sylelin.tma.activity.view.video.MultiLiveActivity;
import com.sylelin.tma.activity.view.video.MultiPlaybackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import launcher.AppLauncher;
import recorder.Recorder;
import recorder.ShadowNi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push, the notification list, push settings, deleting and arming, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    /**
     * Every test starts here; counts asserted below, such as exactly one stored event or one
     * posted notification, assume nothing is left from an earlier test.
     */
    @Before
    public void newProcess() {
        AppSteps.newProcess();
    }

    /** A recorder holding this app's registration sends an event: stored, notified; the notification opens the list. */
    @Test
    public void recorderPushIsStoredNotifiedAndOpensTheList() {
        // Office is stored with push off, so the toggle on the settings screen is what registers
        // this app on the recorder before the push is sent.
        AppSteps.store("office", false);
        Activity settings = openSettings(openList());
        toggle(settings);
        // The recorder's own clock is used so the stored time_t can be compared exactly with the
        // time that was sent.
        int time = ShadowNi.deviceNow();

        // sendPush yields one delivery because the toggle registered the app; the MOTION push on
        // channel 3 is stored as type 0 and keeps channel 3 and the sent time.
        assertEquals(1, ShadowNi.sendPush("office", "MOTION", 3, time));
        List<EventModel> events = XMobileDbHandler.getInstance().selectEventList(AppSteps.app());
        assertEquals(1, events.size());
        assertEquals(0, events.get(0).getType());
        assertEquals(3, events.get(0).getChannel());
        assertEquals(time, events.get(0).getTime_t());
        // The notification text joins the recorder name with the channel number and that channel's
        // name, giving "Office NVR(CH3. Parking)".
        List<Notification> posted = shadowOf(AppSteps.app().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("MOTION", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Office NVR(CH3. Parking)", shadowOf(posted.get(0)).getContentText());

        // The notification's PendingIntent targets MenuActivity, not the list; opening it must
        // forward to NotificationActivity, which the next activity check proves.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MenuActivity.class.getName(), tap.getComponent().getClassName());
        AppSteps.open(tap);
        Activity list = AppSteps.next();
        assertEquals(NotificationActivity.class, list.getClass());
        // The row shows the type text, the source text and the stored time string, and its badge
        // stays visible while the event is unread.
        View row = Steps.rows(list.findViewById(R.id.recyclerView)).get(0);
        assertEquals(Arrays.asList("Motion", "Office NVR(CH3. Parking)", events.get(0).getTime()), Steps.texts(row));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView_item_notification_badge).getVisibility());
    }

    /** A push is kept only from a stored recorder with push on and with every required key. */
    @Test
    public void pushIsDroppedFromUnknownRecordersPushOffRecordersAndIncompleteMessages() {
        // Office is stored with push on and shop with push off, so only office pushes can be kept.
        AppSteps.store("office", true);
        AppSteps.store("shop", false);
        String office = ShadowNi.recorder("office").getMac();

        // There are five deliveries: a complete office push, a complete push from the push-off
        // recorder, one from a MAC no stored recorder has, and one whose MAC differs only in
        // letter case. The last is a push lacking the CH, NAME_DEVICE and EVENT_TIME_T keys. Only
        // the first is expected to survive, so MAC matching is exact, letter case included.
        deliver(push(office, "SYSTEM_RESTART", "0").build());
        deliver(push(ShadowNi.recorder("shop").getMac(), "MOTION", "1").build());
        deliver(push("02:5A:10:00:99:99", "MOTION", "1").build());
        deliver(push(office.toLowerCase(), "MOTION", "1").build());
        deliver(new RemoteMessage.Builder("token").addData("MAC_ADDRESS", office).addData("EVENT_TYPE", "MOTION")
                .addData("EVENT_TIME", "2026-03-03 08:15:00").addData("EVENT_RECORD", "true").build());

        List<EventModel> events = XMobileDbHandler.getInstance().selectEventList(AppSteps.app());
        assertEquals(1, events.size());
        assertEquals(office, events.get(0).getMac());
        // SYSTEM_RESTART is stored as type 3, and its first text reads "System Restart". One
        // notification is posted, for that push alone.
        assertEquals(3, events.get(0).getType());
        assertEquals("System Restart", EventModelUtil.getEventItemText0(AppSteps.app(), events.get(0)));
        assertEquals(1, shadowOf(AppSteps.app().getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    /** Rows newest first; a tap marks the row read and offers Live, Playback, Clear (IoT events) and Call. */
    @Test
    public void notificationTapMarksItReadAndOpensLivePlaybackClearAndCall() {
        // The stored id is what the Live and Playback intents must carry as keyDeviceModelId.
        int id = AppSteps.store("office", false);
        Activity list = openList();
        toggle(openSettings(list));
        // This number is what the Call button later dials as a tel: URI.
        XMobilePreferences.getInstance().setCallNumber(AppSteps.app(), "0212345678");
        int time = ShadowNi.deviceNow();
        // The restart is sent 600 seconds before the smoke event, so the smoke row sorts first.
        // The SMOKE push on channel 2 is shown as "IOT2. Reception" rather than a CH label.
        ShadowNi.sendPush("office", "SYSTEM_RESTART", 0, time - 600);
        ShadowNi.sendPush("office", "SMOKE", 2, time);
        Recorder office = ShadowNi.recorder("office");
        // The SMOKE push leaves an alarm pending on the recorder; it stays pending until Clear
        // Notification is pressed at the end of the test.
        assertTrue(office.isAlarmPending());

        // The action bar's second button is tapped before the rows are read; the assertions then
        // expect both pushes listed, newest first.
        AppSteps.tap(list.findViewById(R.id.actionBar), R.id.imageButton_layout_action_bar_2);
        List<View> rows = Steps.rows(list.findViewById(R.id.recyclerView));
        assertEquals(Arrays.asList("Smoke", "Office NVR(IOT2. Reception)"), Steps.texts(rows.get(0)).subList(0, 2));
        assertEquals(Arrays.asList("System Restart", "Office NVR"), Steps.texts(rows.get(1)).subList(0, 2));

        // Tapping row 1 (the restart) marks it read: status becomes 1 in the database and its
        // badge goes GONE. The database list is compared at index 1 because it is ordered like the
        // rows.
        Dialog functions = tapRow(list, 1);
        assertEquals(1, XMobileDbHandler.getInstance().selectEventList(AppSteps.app()).get(1).getStatus());
        assertEquals(View.GONE, Steps.rows(list.findViewById(R.id.recyclerView)).get(1)
                .findViewById(R.id.imageView_item_notification_badge).getVisibility());
        // The restart is not an IoT event, so its dialog offers no Clear button, only Live,
        // Playback and Call.
        assertEquals(Arrays.asList("Live", "Playback", "Call"), Steps.texts(functions.getWindow().getDecorView()));
        // Button 1 is Playback. It opens MultiPlaybackActivity for the stored device at the
        // event's own time, time - 600, with keyGoHomeType 1.
        Steps.press(functions.findViewById(R.id.textButton_dialog_notification_function_1));
        Intent playback = AppLauncher.nextStarted();
        assertEquals(MultiPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(1, playback.getIntExtra("keyGoHomeType", 0));
        assertEquals(id, playback.getIntExtra("keyDeviceModelId", -1));
        assertEquals(time - 600, playback.getIntExtra("keyPlaybackTime", 0));

        // tapRow is called again before each button, so every press acts on the dialog that the
        // latest tap produced.
        Steps.press(tapRow(list, 1).findViewById(R.id.textButton_dialog_notification_function_0));
        Intent live = AppLauncher.nextStarted();
        assertEquals(MultiLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(id, live.getIntExtra("keyDeviceModelId", -1));

        Steps.press(tapRow(list, 1).findViewById(R.id.textButton_dialog_notification_function_5));
        // Call goes to the system dialer through ACTION_DIAL, so it is read from the application's
        // started activities rather than from AppLauncher.
        Intent call = shadowOf(AppSteps.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0212345678", call.getDataString());

        // Row 0 is the smoke event. Its dialog adds Clear Notification as button 4, and pressing
        // it clears the recorder's pending alarm.
        functions = tapRow(list, 0);
        assertEquals(Arrays.asList("Live", "Playback", "Clear Notification", "Call"), Steps.texts(functions.getWindow().getDecorView()));
        Steps.press(functions.findViewById(R.id.textButton_dialog_notification_function_4));
        assertFalse(office.isAlarmPending());
    }

    /** The switch registers this app on the recorder (saved on), then unregisters it (saved off). */
    @Test
    public void pushSwitchRegistersThenUnregistersOnTheRecorder() {
        // The settings row shows the recorder name and its address. The switch starts unselected
        // because push was stored off.
        AppSteps.store("office", false);
        Activity settings = openSettings(openList());
        assertEquals(Arrays.asList("Office NVR", "127.0.0.1"), Steps.texts(row(settings)));
        assertFalse(pushSwitch(settings).isSelected());

        toggle(settings);
        Recorder office = ShadowNi.recorder("office");
        // Turning push on leaves exactly one registration on the recorder, with the app's fixed
        // mobile-id prefix, push server "fcm" and the token saved in preferences. The stored flag
        // and the switch both turn on.
        List<String> registered = office.getRegisteredMobileIds();
        assertEquals(1, registered.size());
        Recorder.PushClient client = office.getPushClient(registered.get(0));
        assertTrue(client.getMobileId().startsWith("AND_Titanium_Norbain_"));
        assertEquals("fcm", client.getPushServer());
        assertEquals(XMobilePreferences.getInstance().getTokenKey(AppSteps.app()), client.getToken());
        assertTrue(AppSteps.stored("office").isDevPushEnable());
        assertTrue(pushSwitch(settings).isSelected());

        // A second toggle removes the registration and turns both the stored flag and the switch
        // off again.
        toggle(settings);
        assertFalse(office.hasPushRegistration());
        assertFalse(AppSteps.stored("office").isDevPushEnable());
        assertFalse(pushSwitch(settings).isSelected());
    }

    /** A register the recorder does not answer "ok" (no FCM token to give) is not saved: the switch goes back off. */
    @Test
    public void registerAnsweredNotOkLeavesPushOff() {
        AppSteps.store("office", false);
        Activity settings = openSettings(openList());
        XMobilePreferences.getInstance().setTokenKey(AppSteps.app(), "");

        // After this toggle nothing is registered and the stored flag stays off. The switch is
        // back to unselected, and an alert shows the push-register error string.
        toggle(settings);
        assertFalse(ShadowNi.recorder("office").hasPushRegistration());
        assertFalse(AppSteps.stored("office").isDevPushEnable());
        assertFalse(pushSwitch(settings).isSelected());
        TextView message = Steps.dialog().findViewById(android.R.id.message);
        assertEquals(settings.getString(R.string.popup_alert_msg_ERROR_PUSH_REGISTED), message.getText().toString());
    }

    /** The list keeps the newest rows up to the notification maximum and deletes the older ones. */
    @Test
    public void listIsTrimmedToTheNotificationMaximum() {
        // The maximum is ten and twelve events are stored, so opening the list keeps the newest
        // ten, seconds 12 down to 3. Events 1 and 2 are deleted from the database, not only
        // hidden.
        XMobilePreferences.getInstance().setNotiMaxIndex(AppSteps.app(), XMobilePreferences.VAL_NOTI_MAX_INDEX_10);
        for (int i = 1; i <= 12; i++) {
            // storeEvent writes straight to the database, so no notification is posted and no
            // recorder is involved.
            storeEvent(i);
        }

        List<View> rows = Steps.rows(openList().findViewById(R.id.recyclerView));
        assertEquals(10, rows.size());
        assertEquals("2026-03-03 08:00:12", Steps.texts(rows.get(0)).get(2));
        assertEquals("2026-03-03 08:00:03", Steps.texts(rows.get(9)).get(2));
        List<EventModel> kept = XMobileDbHandler.getInstance().selectEventList(AppSteps.app());
        assertEquals(10, kept.size());
        // time_t equals n, so the oldest kept row, at index 9, has time_t 3.
        assertEquals(3, kept.get(9).getTime_t());
    }

    /** A long press opens the delete screen; the selected row, then all rows, are deleted. */
    @Test
    public void deleteSelectedThenAllNotifications() {
        // Three events, seconds 01 to 03, are listed newest first as 03, 02, 01.
        for (int i = 1; i <= 3; i++) {
            storeEvent(i);
        }
        Activity list = openList();
        // A long press on the first row's layout opens the delete screen, where the delete button
        // starts disabled while nothing is selected.
        Steps.rows(list.findViewById(R.id.recyclerView)).get(0)
                .findViewById(R.id.constraintLayout_item_notification).performLongClick();
        Activity delete = AppSteps.next();
        assertEquals(NotificationDeleteActivity.class, delete.getClass());
        View deleteButton = delete.findViewById(R.id.actionBar).findViewById(R.id.imageButton_layout_action_bar_3);
        assertFalse(deleteButton.isEnabled());

        // Row 1 is the second-02 event. Selecting it sets the title to "1 Selected" and enables
        // delete.
        select(delete, 1);
        assertEquals("1 Selected", title(delete));
        assertTrue(deleteButton.isEnabled());
        deleteButton.performClick();
        // Button 1 of the confirm dialog deletes only the selected row, leaving seconds 03 and 01
        // on the same screen.
        Steps.press(Steps.dialog().findViewById(R.id.textButton_dialog_delete_device_1));
        List<View> rows = Steps.rows(delete.findViewById(R.id.recyclerView));
        assertEquals(2, rows.size());
        assertEquals("2026-03-03 08:00:03", Steps.texts(rows.get(0)).get(2));
        assertEquals("2026-03-03 08:00:01", Steps.texts(rows.get(1)).get(2));

        // One row is selected again, but pressing button 0 deletes every row. The database empties
        // and the textView_no message becomes visible.
        select(delete, 1);
        deleteButton.performClick();
        Steps.press(Steps.dialog().findViewById(R.id.textButton_dialog_delete_device_0));
        assertEquals(0, XMobileDbHandler.getInstance().selectEventList(AppSteps.app()).size());
        assertEquals(View.VISIBLE, delete.findViewById(R.id.textView_no).getVisibility());
    }

    /**
     * The menu's Arm bar (hidden by brand 2, shown by a brand that arms) opens the arm screen; a recorder's
     * arm state is read on tap; the switch asks, then arms (and disarms) it and shows the new state.
     */
    @Test
    public void armSwitchAsksThenArmsAndDisarmsTheRecorder() {
        // The first menu is built under the default brand and hides the Arm bar. A second
        // MenuActivity is built under a brand that arms. The brand is set back right after that,
        // and the already created menu keeps showing the bar.
        AppSteps.store("office", false);
        Activity menu = AppSteps.startToMenu();
        // This takes and discards the intent AppLauncher recorded during start-up, so later
        // nextStarted calls see what the test triggers; openList does the same.
        AppLauncher.nextStarted();
        assertEquals(View.GONE, menu.findViewById(R.id.functionButton_2).getVisibility());
        BrandManager.getInstance().setupBrand(BrandManager.TYPE_BRAND_SYLELIN);
        Activity armingMenu = AppSteps.open(new Intent(menu, MenuActivity.class)).get();
        BrandManager.getInstance().setupBrand(BrandManager.TYPE_BRAND_NORBAIN);
        assertEquals(View.VISIBLE, armingMenu.findViewById(R.id.functionButton_2).getVisibility());
        AppSteps.tap(armingMenu.findViewById(R.id.functionButton_2), R.id.linearLayout_layout_function_button);
        Activity arm = AppSteps.next();
        assertEquals(ArmActivity.class, arm.getClass());
        Recorder office = ShadowNi.recorder("office");

        // The arm state is read only when the row is tapped. Idling lets that read finish, after
        // which the row shows "Disarmed" and the switch is enabled but unselected.
        row(arm).performClick();
        Steps.idle();
        assertEquals(Arrays.asList("Office NVR", "127.0.0.1", "Disarmed"), Steps.texts(row(arm)));
        assertTrue(pushSwitch(arm).isEnabled());
        assertFalse(pushSwitch(arm).isSelected());

        // The alert asks to enable while the recorder is disarmed and to disable while it is
        // armed. Once confirmed, the recorder state, the row's third text and the switch all
        // follow.
        answerArmAlert(arm, R.string.popup_alert_msg_Enable_Function);
        assertEquals(Recorder.ARM_ARMED, office.getArmState());
        assertEquals("Armed", Steps.texts(row(arm)).get(2));
        assertTrue(pushSwitch(arm).isSelected());

        answerArmAlert(arm, R.string.popup_alert_msg_Disable_Function);
        assertEquals(Recorder.ARM_DISARMED, office.getArmState());
        assertEquals("Disarmed", Steps.texts(row(arm)).get(2));
    }

    // ---------------------------------------------------------------------------------------

    /** App start → menu → its Notification bar. */
    private static Activity openList() {
        // Reaches NotificationActivity through the menu's first function button; the class is
        // asserted so that a wrong screen fails here, not in a later lookup.
        Activity menu = AppSteps.startToMenu();
        AppLauncher.nextStarted();
        AppSteps.tap(menu.findViewById(R.id.functionButton_1), R.id.linearLayout_layout_function_button);
        Activity list = AppSteps.next();
        assertEquals(NotificationActivity.class, list.getClass());
        return list;
    }

    /** The list's settings button. */
    private static Activity openSettings(Activity list) {
        // The action bar's third button opens NotificationRegisterActivity, the screen that holds
        // the per-recorder push switch.
        AppSteps.tap(list.findViewById(R.id.actionBar), R.id.imageButton_layout_action_bar_3);
        Activity settings = AppSteps.next();
        assertEquals(NotificationRegisterActivity.class, settings.getClass());
        return settings;
    }

    /**
     * Returns the first row of the screen's recycler; the settings and arm screens list the single
     * stored recorder there.
     */
    private static View row(Activity activity) {
        return Steps.rows(activity.findViewById(R.id.recyclerView)).get(0);
    }

    /**
     * Returns the switch inside that row; its selected state mirrors the saved push flag or the
     * recorder's arm state.
     */
    private static View pushSwitch(Activity activity) {
        return row(activity).findViewById(R.id.switchButton_item_switch_device);
    }

    /**
     * Taps the inner layout of the first row's switch, which flips push for that recorder.
     */
    private static void toggle(Activity settings) {
        AppSteps.tap(pushSwitch(settings), R.id.constraintLayout_layout_switch_button);
    }

    /**
     * Taps the switch and requires the alert text to equal the given string resource. It then
     * presses the positive button and idles, so the recorder call and the row update finish before
     * the caller asserts.
     */
    private static void answerArmAlert(Activity arm, int message) {
        AppSteps.tap(pushSwitch(arm), R.id.constraintLayout_layout_switch_button);
        AlertDialog alert = (AlertDialog) Steps.dialog();
        assertEquals(arm.getString(message), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle();
    }

    /**
     * Taps the row at the given position and returns the dialog Steps.dialog yields next, which in
     * these tests is the function dialog.
     */
    private static Dialog tapRow(Activity list, int position) {
        AppSteps.tap(Steps.rows(list.findViewById(R.id.recyclerView)).get(position), R.id.constraintLayout_item_notification);
        return Steps.dialog();
    }

    /**
     * On the delete screen the same row tap selects the row instead of opening a dialog.
     */
    private static void select(Activity delete, int position) {
        AppSteps.tap(Steps.rows(delete.findViewById(R.id.recyclerView)).get(position), R.id.constraintLayout_item_notification);
    }

    /**
     * Returns the action bar's title, which the delete screen sets to the selection count.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textView_layout_action_bar_0)).getText().toString();
    }

    /**
     * Builds a complete push with MAC, type, text time, record flag, channel, device name and
     * device seconds. Tests that drop keys build the message without this helper.
     */
    private static RemoteMessage.Builder push(String mac, String type, String channel) {
        return new RemoteMessage.Builder("token").addData("MAC_ADDRESS", mac).addData("EVENT_TYPE", type)
                .addData("EVENT_TIME", "2026-03-03 08:15:00").addData("EVENT_RECORD", "true").addData("CH", channel)
                .addData("NAME_DEVICE", "Office NVR").addData("EVENT_TIME_T", "1000");
    }

    /** The host's part of a push: it creates the messaging service and hands it the message. */
    private static void deliver(RemoteMessage message) {
        // This bypasses the recorder and its registration list, so only the service's own checks
        // decide whether the event is stored and notified.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
    }

    /** An office motion event of 2026-03-03 08:00:0n stored as a push stores it. */
    private static void storeEvent(int n) {
        // Builds an unread motion event on channel 1 of the office recorder. Both its time string
        // and its time_t encode n, so row order and trimming can be read off either.
        EventModel event = new EventModel();
        event.setChannel(1);
        event.setStatus(0);
        event.setType(0);
        event.setMac(ShadowNi.recorder("office").getMac());
        event.setTime(String.format("2026-03-03 08:00:%02d", n));
        event.setRecord(1);
        event.setName_device("Office NVR");
        event.setName_ch("Entrance");
        event.setTime_t(n);
        XMobileDbHandler.getInstance().insertEvent(AppSteps.app(), event);
    }
}
