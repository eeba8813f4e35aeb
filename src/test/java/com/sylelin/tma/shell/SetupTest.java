/*
 * Drives the Setup screen and checks each setting from end to end: a tap on a Setup bar or switch,
 * the value written to XMobilePreferences, the text the bar then shows, and how another part of
 * the app then behaves. Every test starts in a new process, taps the menu's functionButton_3 and
 * keeps the screen that tap opens as `setup`. The menu activity stays alive beside Setup. It
 * serves as the Context for preference and database reads, and its buttons are tapped to reach the
 * other screens. Private helpers pick a list row, count a list's adapter items, read a bar's
 * second text and feed a scan result back to Setup.
 */
package com.sylelin.tma.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.sylelin.tma.AppSteps;
import com.sylelin.tma.Model.Database.EventModel;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.TwoTextBar;
import com.sylelin.tma.activity.view.device.DeviceListActivity;
import com.sylelin.tma.activity.view.notification.NotificationActivity;
import com.sylelin.tma.activity.view.search.EventSearchResultActivity;
import com.sylelin.tma.activity.view.search.TimeSearchActivity;
import com.sylelin.tma.activity.view.setup.LanguageActivity;
import com.sylelin.tma.activity.view.setup.OpenSourceActivity;
import com.sylelin.tma.activity.view.setup.StartupActivity;
import com.sylelin.tma.activity.view.setup.VersionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import launcher.AppLauncher;
import recorder.ShadowNi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric simulates the activities, dialogs and main looper in the JVM, so posted work runs
 * only when a test idles the looper.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /**
     * The clickable inner layout of a TwoTextBar; taps go to it rather than to the bar view
     * itself.
     */
    private static final int BAR = R.id.linearLayout_layout_two_text_bar;
    /**
     * The clickable inner layout of a switch bar; the first test also reads its selected state.
     */
    private static final int SWITCH = R.id.constraintLayout_layout_switch_button;

    private Activity menu = null;
    /**
     * A controller rather than an Activity, so tests can drive Setup's lifecycle with
     * `setup.pause().resume()` before they read a bar.
     */
    private ActivityController<? extends Activity> setup = null;

    @Before
    public void startAtSetup() {
        // The tap on the menu starts a screen, and `openNext()` creates it so that `setup` holds
        // it.
        AppSteps.newProcess();
        menu = Screens.startToMenu();
        Screens.tap(menu, R.id.functionButton_3, R.id.linearLayout_layout_function_button);
        setup = AppSteps.openNext();
    }

    /** The Wi-Fi-only switch is stored, and a recorder's live view then answers with the Wi-Fi-only alert on mobile data. */
    @Test
    public void wifiOnlyIsStoredAndHonoured() {
        // Stores one recorder, so the device list opened later has a row at child position 0 to
        // click.
        AppSteps.store("office", false);

        // The switch bar's inner layout takes the tap, and the same view's isSelected state is
        // checked below.
        Screens.tap(setup.get(), R.id.textSwitchBar_0, SWITCH);

        assertEquals(XMobilePreferences.VAL_DATA_TYPE_WIFI_ONLY, XMobilePreferences.getInstance().getDataType(menu));
        assertTrue(setup.get().findViewById(R.id.textSwitchBar_0).findViewById(SWITCH).isSelected());
        // The menu is still alive behind Setup, so its device list button can be tapped without
        // leaving Setup.
        Screens.tap(menu, R.id.functionButton_0, R.id.linearLayout_layout_function_button);
        Activity devices = AppSteps.next();
        ((RecyclerView) devices.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The first button of the device function dialog asks for the live view.
        AppSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textButton_dialog_device_function_0), R.id.linearLayout_layout_text_button);
        // Robolectric's phone is on mobile data.
        assertTrue(AppLauncher.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Wi-Fi Only Mode"));
        // Nothing was started, so the alert replaced the live view.
        assertNull(AppLauncher.nextStarted());
    }

    /** The notification max stores the chosen row, Setup shows it, and the notification list keeps that many. */
    @Test
    public void notificationMaxIsStoredAndHonoured() {
        // Twelve events with distinct times, seconds 11 to 22 and time_t 1772532001 to 1772532012.
        // That is two more than the 10 that row 0 of the chooser allows, so a count of 10 later
        // shows the limit was applied.
        for (int i = 1; i <= 12; i++) {
            EventModel event = new EventModel();
            event.setChannel(1);
            event.setType(0);
            event.setTime("2026-03-03 10:00:" + (10 + i));
            event.setTime_t(1772532000 + i);
            event.setName_device("Office NVR");
            XMobileDbHandler.getInstance().insertEvent(menu, event);
        }

        // Opens the chooser for the notification max; row 0 is the choice shown below as "10".
        Screens.tap(setup.get(), R.id.twoTextBar_0, BAR);
        pickRow(AppSteps.next(), 0);
        // Pausing and resuming Setup runs its onResume again before the bar's second text is read.
        setup.pause().resume();

        assertEquals(0, XMobilePreferences.getInstance().getNotiMaxIndex(menu));
        assertEquals("10", secondText(R.id.twoTextBar_0));
        Screens.tap(menu, R.id.functionButton_1, R.id.linearLayout_layout_function_button);
        Activity notifications = AppSteps.next();
        assertEquals(NotificationActivity.class, notifications.getClass());
        // The adapter count counts every row, including rows not laid out on screen.
        assertEquals(10, rowCount(notifications));
        // The database also holds only 10 events, so the two oldest or extra events were deleted,
        // not just hidden from the list.
        assertEquals(10, XMobileDbHandler.getInstance().selectEventList(menu).size());
    }

    /** The event max stores the chosen row, Setup shows it, and an event search lists that many of the recorder's events. */
    @Test
    public void eventMaxIsStoredAndHonoured() {
        // The stored recorder's id is passed to the result screen as keyDeviceModelId.
        int recorder = AppSteps.store("office", false);

        Screens.tap(setup.get(), R.id.twoTextBar_1, BAR);
        pickRow(AppSteps.next(), 0);
        setup.pause().resume();

        assertEquals(0, XMobilePreferences.getInstance().getEventMaxIndex(menu));
        assertEquals("10", secondText(R.id.twoTextBar_1));
        // Calendar.getInstance() keeps the current time's milliseconds, but the 2000–2037 range is
        // wide enough that this does not matter.
        Calendar start = Calendar.getInstance();
        start.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar end = Calendar.getInstance();
        end.set(2037, Calendar.DECEMBER, 31, 0, 0, 0);
        Activity results = AppLauncher.create(new Intent(menu, EventSearchResultActivity.class)
                .putExtra("keyDeviceModelId", recorder)
                .putExtra("keyEventType", 65535)
                .putExtra("keyStartCalendar", start)
                .putExtra("keyEndCalendar", end));
        // Runs the work posted to the main looper during the next three seconds, which includes
        // delayed answers, so the search results are in before the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(10, rowCount(results));
    }

    /** The phone-number dialog stores the number, Version shows the version name, Open source lists the libraries and opens the browser. */
    @Test
    public void phoneNumberVersionAndOpenSource() {
        // The phone bar opens a dialog instead of a screen, so the latest dialog is the one that
        // takes the number.
        Screens.tap(setup.get(), R.id.twoTextBar_phone, BAR);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_dialog_phone_number_0)).setText("0212345678");
        // The dialog's second text button confirms; the number is then both stored and shown on
        // the bar.
        AppSteps.tap(dialog.findViewById(R.id.textButton_dialog_phone_number_1), R.id.linearLayout_layout_text_button);
        assertEquals("0212345678", XMobilePreferences.getInstance().getCallNumber(menu));
        assertEquals("0212345678", secondText(R.id.twoTextBar_phone));

        // Setup is still alive after each `next()`, so its bars can be tapped again to open
        // Version and then Open source.
        Screens.tap(setup.get(), R.id.textBar_1, R.id.linearLayout_layout_text_bar);
        Activity version = AppSteps.next();
        assertEquals(VersionActivity.class, version.getClass());
        assertEquals("1.9.1.20220928", ((TextView) version.findViewById(R.id.textView_1)).getText().toString());

        Screens.tap(setup.get(), R.id.textBar_0, R.id.linearLayout_layout_text_bar);
        Activity openSource = AppSteps.next();
        assertEquals(OpenSourceActivity.class, openSource.getClass());
        List<String> shown = AppLauncher.visibleTexts(openSource.getWindow().getDecorView());
        // Using the shown list as the failure message prints every text found when a library name
        // is missing.
        assertTrue(shown.toString(), shown.containsAll(List.of("QT", "5.9.3", "LGPLv3", "FFMPEG", "Asio", "Apache-2.0")));
        Screens.tap(openSource, R.id.textButton_11, R.id.linearLayout_layout_text_button);
        // The browser intent is read from the application's shadow, where this start is recorded.
        Intent browser = shadowOf(AppSteps.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://www.ffmpeg.org/legal.html"), browser.getData());
    }

    /** Choosing Korean stores it and restarts the app at MainActivity, whose screens then show Korean. */
    @Test
    public void chosenLanguageRestartsTheAppInIt() {
        Screens.tap(setup.get(), R.id.twoTextBar_2, BAR);
        Activity language = AppSteps.next();
        assertEquals(LanguageActivity.class, language.getClass());

        // textBar_1 is the Korean row, stored as language index 1.
        Screens.tap(language, R.id.textBar_1, R.id.linearLayout_layout_text_bar);

        assertEquals(1, XMobilePreferences.getInstance().getSelectLanguage(language));
        assertTrue(language.isFinishing());
        // The restart intent targets the launcher's component, and launching it runs the start
        // chain up to the screen that shows.
        Intent restart = AppLauncher.nextStarted();
        assertEquals(AppSteps.launcher().getComponent(), restart.getComponent());
        Activity shown = AppLauncher.launch(restart);
        assertEquals(DeviceListActivity.class, shown.getClass());
        List<String> texts = AppLauncher.visibleTexts(shown.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("장치", "장치가 없습니다")));
    }

    /** The scanned password-reset QR text is decrypted with the mobile id; one that does not decrypt shows the QR error. */
    @Test
    public void passwordResetQrShowsTheDecryptedTextOrTheError() {
        String mobileId = "5f3c9a1e7b2d4c60";
        // Sets ANDROID_ID so the app reads a known mobile id as the key for decrypting the scanned
        // text.
        Settings.Secure.putString(AppSteps.app().getContentResolver(), Settings.Secure.ANDROID_ID, mobileId);

        Screens.tap(setup.get(), R.id.twoTextBar_5, BAR);

        // Skips any other screens started for a result and keeps the scanner start. A start with
        // no component compares as null and so does not match.
        ShadowActivity.IntentForResult scan = Screens.startedForResult(setup.get(),
                intent -> CaptureActivity.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // Text encoded with the same mobile id decrypts back to the plain text, which the bar then
        // shows.
        scanned(scan, ShadowNi.encodePrs("Reset code 4821", mobileId));
        assertEquals("Reset code 4821", secondText(R.id.twoTextBar_5));
        // The same scan request is answered again with text encoded under a different id; it does
        // not decrypt, so the bar's text is replaced by the QR error.
        scanned(scan, ShadowNi.encodePrs("Reset code 4821", "another phone"));
        assertEquals("Could not read the QR code.", secondText(R.id.twoTextBar_5));
    }

    /** A recorder and a screen chosen in Startup view open at the next start. */
    @Test
    public void startupViewOpensTheChosenScreenAtTheNextStart() {
        int recorder = AppSteps.store("office", false);
        Activity startup = chooseStartupRecorder();

        // The "ts" switch picks the time search screen, which is stored as view type 1004 for the
        // chosen recorder.
        Screens.tap(startup, R.id.twoTextSwitchBar_ts, SWITCH);

        assertEquals(recorder, XMobilePreferences.getInstance().getSelectDeviceIndex(menu));
        assertEquals(1004, XMobilePreferences.getInstance().getSelectDeviceViewtype(menu));
        // The next start's device list opens TimeSearchActivity for the stored recorder id.
        Intent opened = nextStartOpens();
        assertEquals(TimeSearchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(recorder, opened.getIntExtra("keyDeviceModelId", -1));
    }

    /** Startup view's rule: tapping the chosen recorder's switch clears the startup view, and the next start stays on the device list. */
    @Test
    public void startupViewClearedLeavesTheDeviceList() {
        AppSteps.store("office", false);
        Activity startup = chooseStartupRecorder();

        // Switch 0 is the one used to choose the recorder; tapping it a second time clears the
        // choice.
        Screens.tap(startup, R.id.twoTextSwitchBar_0, SWITCH);

        // -1 for the index and 0 for the view type mean no startup view is stored, and the
        // "SELECTED" mark disappears from the row.
        assertEquals(-1, XMobilePreferences.getInstance().getSelectDeviceIndex(menu));
        assertEquals(0, XMobilePreferences.getInstance().getSelectDeviceViewtype(menu));
        List<String> shown = AppLauncher.visibleTexts(startup.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("SELECTED"));
        // A null result means the device list started nothing on its own.
        assertNull(nextStartOpens());
    }

    /** Opens Startup view and picks the only recorder in its dialog; live is then the chosen screen. */
    private Activity chooseStartupRecorder() {
        // Switch 0 opens a dialog whose body holds a button for each stored recorder. Child 0 is
        // the only one, because each caller stores exactly one recorder. Choosing it stores view
        // type 1001 and shows the recorder's name.
        Screens.tap(setup.get(), R.id.twoTextBar_startup, BAR);
        Activity startup = AppSteps.next();
        assertEquals(StartupActivity.class, startup.getClass());
        Screens.tap(startup, R.id.twoTextSwitchBar_0, SWITCH);
        ViewGroup body = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_startup_body);
        AppSteps.tap(body.getChildAt(0), R.id.linearLayout_layout_text_button);
        assertEquals(1001, XMobilePreferences.getInstance().getSelectDeviceViewtype(menu));
        assertTrue(AppLauncher.visibleTexts(startup.getWindow().getDecorView()).contains("Office NVR"));
        return startup;
    }

    /** Starts the app again from the launcher up to the device list, and returns what the list opens by itself. */
    private static Intent nextStartOpens() {
        // Each create runs the screen started by the previous one, read from nextStarted(). The
        // third screen must be the device list. Whatever that list starts by itself is returned,
        // or null if it starts nothing.
        AppLauncher.create(AppSteps.launcher());
        AppLauncher.create(AppLauncher.nextStarted());
        Activity devices = AppLauncher.create(AppLauncher.nextStarted());
        assertEquals(DeviceListActivity.class, devices.getClass());
        return AppLauncher.nextStarted();
    }

    /**
     * Answers the scan request with RESULT_OK and the text under Intents.Scan.RESULT, the extra
     * the scanner library sets. The looper is then idled so that Setup's handling of the result
     * finishes before the bar is read.
     */
    private void scanned(ShadowActivity.IntentForResult scan, String text) {
        shadowOf(setup.get()).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls and then idles so the RecyclerView lays out and binds the row. Without this,
     * findViewHolderForAdapterPosition can return null for a row that has not been laid out.
     */
    private static void pickRow(Activity list, int row) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        rows.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        AppSteps.tap(rows.findViewHolderForAdapterPosition(row).itemView, R.id.linearLayout_item_text);
    }

    /**
     * Uses the adapter's item count, so rows off screen are counted as well.
     */
    private static int rowCount(Activity list) {
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /**
     * Reads from the current Setup instance, after any pause and resume.
     */
    private String secondText(int barId) {
        TwoTextBar bar = setup.get().findViewById(barId);
        return ((TextView) bar.findViewById(R.id.textView_layout_two_text_bar_1)).getText().toString();
    }
}
