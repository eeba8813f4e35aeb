/*
 * Exercises the time search and event search screens end to end under Robolectric against ShadowNi
 * recorders. Each test stores a recorder and reaches a search screen through the device list's
 * function dialog. It then drives calendars, hour, minute and second grids, a dropdown and date
 * and time dialogs, and checks what is enabled, listed and launched. Times pass through the app as
 * device seconds, which Util converts to and from Calendar. deviceTime and shown wrap those
 * conversions, so expected values come out exactly as the app computes them. The ADUP test keeps
 * the ActivityController so it can pause and resume the same screen.
 */
package com.sylelin.tma.notify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelin.tma.AppSteps;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.TextButton;
import com.sylelin.tma.View.Dialog.AdupDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.view.search.EventSearchActivity;
import com.sylelin.tma.activity.view.search.EventSearchResultActivity;
import com.sylelin.tma.activity.view.search.TimeSearchActivity;
import com.sylelin.tma.activity.view.video.MultiPlaybackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import launcher.AppLauncher;
import recorder.Recorder;
import recorder.ShadowNi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Time search and event search against the recorder stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Each test starts from a fresh process, so the recorder lists, the ADUP state and any started
     * activities from other tests are gone.
     */
    @Before
    public void newProcess() {
        AppSteps.newProcess();
    }

    /** Days with recordings → a day's hours → an hour's minutes → a second; Done plays from there. */
    @Test
    public void timeSearchPlaysTheChosenRecordedSecond() {
        // The stored id must come back as keyDeviceModelId on the playback intent.
        int id = AppSteps.store("office", false);
        Activity search = openFromDeviceList(R.id.textButton_dialog_device_function_2);
        assertEquals(TimeSearchActivity.class, search.getClass());

        // Office recordings in this month enable days 2, 3, 16 and 17. Day 3 enables hours 8 to 17
        // except 12, hour 13 enables minutes 30 to 59, and minute 45 enables every second.
        showMonth(search, 2026, Calendar.MARCH);
        assertEquals(Arrays.asList(2, 3, 16, 17), enabled(search, R.id.searchCalendar));
        pick(search, R.id.searchCalendar, 3);
        assertEquals(Arrays.asList(8, 9, 10, 11, 13, 14, 15, 16, 17), enabled(search, R.id.timeGrid_0));
        pick(search, R.id.timeGrid_0, 13);
        assertEquals(range(30, 59), enabled(search, R.id.timeGrid_1));
        pick(search, R.id.timeGrid_1, 45);
        assertEquals(range(0, 59), enabled(search, R.id.timeGrid_2));
        // Done stays disabled until a second is picked, because only then are all parts of the
        // time chosen.
        TextButton done = search.findViewById(R.id.textButton_done);
        assertFalse(done.isEnabled());
        pick(search, R.id.timeGrid_2, 10);
        assertTrue(done.isEnabled());

        Steps.press(done);
        Intent playback = AppLauncher.nextStarted();
        assertEquals(MultiPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(id, playback.getIntExtra("keyDeviceModelId", -1));
        // The expected time, 13:45:10 on the picked day, is converted the way the app converts a
        // Calendar, so the check does not depend on the local zone.
        assertEquals(deviceTime(2026, Calendar.MARCH, 3, 13, 45, 10), playback.getIntExtra("keyPlaybackTime", 0));
    }

    /** The calendar and grids follow the month and day timelines: spans up to 24:00, empty months, today up to now. */
    @Test
    public void timelineMarksRecordedDaysHoursAndMinutes() {
        AppSteps.store("office", false);
        Activity search = openFromDeviceList(R.id.textButton_dialog_device_function_2);

        showMonth(search, 2026, Calendar.MARCH);
        // Day 16's recording runs past midnight: hours 22 and 23 on the 16th and every minute of
        // hour 23 are enabled.
        pick(search, R.id.searchCalendar, 16);
        assertEquals(Arrays.asList(22, 23), enabled(search, R.id.timeGrid_0));
        pick(search, R.id.timeGrid_0, 23);
        assertEquals(range(0, 59), enabled(search, R.id.timeGrid_1));
        // On day 17 the same recording enables hours 0 to 5. The minute grid is empty again until
        // an hour is picked.
        pick(search, R.id.searchCalendar, 17);
        assertEquals(range(0, 5), enabled(search, R.id.timeGrid_0));
        assertEquals(new ArrayList<Integer>(), enabled(search, R.id.timeGrid_1));

        // The forward arrow moves to the following month, which has no recordings, so no day and
        // no hour is enabled.
        AppSteps.tap(search.findViewById(R.id.searchCalendar), R.id.imageButton_layout_search_calendar_1);
        assertEquals(new ArrayList<Integer>(), enabled(search, R.id.searchCalendar));
        assertEquals(new ArrayList<Integer>(), enabled(search, R.id.timeGrid_0));

        // In the current month the last enabled day is today, and today's hours run only up to the
        // current hour, because the timeline ends at now.
        Calendar now = Calendar.getInstance();
        showMonth(search, now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        int today = now.get(Calendar.DAY_OF_MONTH);
        List<Integer> days = enabled(search, R.id.searchCalendar);
        assertEquals(today, (int) days.get(days.size() - 1));
        pick(search, R.id.searchCalendar, today);
        assertEquals(range(0, now.get(Calendar.HOUR_OF_DAY)), enabled(search, R.id.timeGrid_0));
    }

    /** A recorder that asks for the ADUP login: refused, then accepted, then kept credentials refused on the next visit. */
    @Test
    public void adupLoginIsAskedRetriedAndAskedAgainWhenKeptCredentialsAreRefused() throws Exception {
        // The shop recorder asks for the ADUP login when the search screen opens, so the first
        // dialog is an AdupDialog.
        AppSteps.store("shop", false);
        ActivityController<? extends Activity> controller = openControllerFromDeviceList(R.id.textButton_dialog_device_function_2);
        Activity search = controller.get();
        Recorder shop = ShadowNi.recorder("shop");

        AdupDialog adup = (AdupDialog) Steps.dialog();
        // A wrong password keeps the dialog open with the connection error text instead of closing
        // it.
        adupLogin(adup, shop.getAdupId(), "wrong");
        assertTrue(adup.isShowing());
        String refused = search.getString(R.string.popup_adup_ERROR_CONNECTION);
        assertEquals(refused, ((TextView) adup.findViewById(R.id.textView_dialog_adup)).getText().toString());

        // The right password closes the dialog and loads the current month, in which today is
        // enabled.
        adupLogin(adup, shop.getAdupId(), shop.getAdupPassword());
        assertFalse(adup.isShowing());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertTrue(enabled(search, R.id.searchCalendar).contains(today));

        // The recorder's administrator changes the ADUP password; the screen comes back (restart with kept credentials).
        shop.setAdupPassword("changed");
        // Pausing and resuming reconnects with the kept credentials, which the changed password
        // now refuses. The dialog shows again with the same error, no LoadingDialog is left
        // showing and no day is enabled.
        controller.pause().resume();
        Steps.idle();
        AdupDialog again = (AdupDialog) Steps.dialog();
        assertTrue(again.isShowing());
        assertEquals(refused, ((TextView) again.findViewById(R.id.textView_dialog_adup)).getText().toString());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
        assertEquals(new ArrayList<Integer>(), enabled(search, R.id.searchCalendar));

        // Entering the new password closes the dialog and the current month loads again.
        adupLogin(again, shop.getAdupId(), "changed");
        assertFalse(again.isShowing());
        assertTrue(enabled(search, R.id.searchCalendar).contains(today));
    }

    /** A type and the default range (the last day) → the recorder's events of that type; Done plays the chosen one. */
    @Test
    public void eventSearchListsTheRecordersEventsAndPlaysTheChosenOne() {
        int id = AppSteps.store("office", false);
        Activity criteria = openFromDeviceList(R.id.textButton_dialog_device_function_3);
        assertEquals(EventSearchActivity.class, criteria.getClass());
        // Row 1 of the type list is Motion, and the range is left at its default.
        chooseType(criteria, 1, R.string.event_type_Motion);

        // This counts the office recorder's type-1 events from the last 24 hours (now - 86400
        // device seconds), which is the default range. There are three, and the result rows must
        // follow the recorder's order.
        int now = ShadowNi.deviceNow();
        List<Recorder.Event> motions = new ArrayList<>();
        for (Recorder.Event event : ShadowNi.recorder("office").getEvents()) {
            if (event.getType() == 1 && event.getTime() > now - 24 * 3600) {
                motions.add(event);
            }
        }
        assertEquals(3, motions.size());

        Activity result = next(criteria);
        List<View> rows = Steps.rows(result.findViewById(R.id.recyclerView));
        assertEquals(motions.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            Recorder.Event event = motions.get(i);
            // Recorder channels are zero-based and shown one-based, so channel 0 reads "CH:1"; the
            // time is formatted as the rows show it.
            assertEquals(Arrays.asList("Motion", "CH:" + (event.getChannel() + 1), shown(event.getTime())), Steps.texts(rows.get(i)));
            assertEquals(R.drawable.ic_noti_motion_nor, icon(rows.get(i)));
        }

        TextButton done = result.findViewById(R.id.textButton_done);
        assertFalse(done.isEnabled());
        // Selecting row 1 enables Done, which then plays from that event's device time.
        AppSteps.tap(rows.get(1), R.id.constraintLayout_item_event);
        assertTrue(done.isEnabled());
        Steps.press(done);
        Intent playback = AppLauncher.nextStarted();
        assertEquals(MultiPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(id, playback.getIntExtra("keyDeviceModelId", -1));
        assertEquals(motions.get(1).getTime(), playback.getIntExtra("keyPlaybackTime", 0));
    }

    /** Device seconds count the recorder's wall time as if it were UTC, also while daylight saving time is on here. */
    @Test
    public void deviceTimesAreWallTimesWhileDaylightSavingIsOn() {
        // Picks a zone that is in daylight saving time now. New York is used in its summer months,
        // otherwise Sydney, whose season falls in the other half of the year.
        TimeZone zone = TimeZone.getTimeZone("America/New_York");
        if (!zone.inDaylightTime(new Date())) {
            zone = TimeZone.getTimeZone("Australia/Sydney");
        }
        // The default zone is saved and restored in finally, so later tests keep the original zone
        // even when an assertion here fails.
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(zone);
        try {
            LocalDateTime wall = LocalDate.now(zone.toZoneId()).atTime(8, 15);
            // This is today's 08:15 read as if it were UTC. The app's conversions must return the
            // same wall time and the same seconds, with no hour lost or gained to the summer
            // offset.
            int seconds = (int) wall.toEpochSecond(ZoneOffset.UTC);
            assertEquals(wall.format(DateTimeFormatter.ofPattern("yyyy.MM.dd HH.mm.ss")), shown(seconds));
            assertEquals(seconds, deviceTime(wall.getYear(), wall.getMonthValue() - 1, wall.getDayOfMonth(), 8, 15, 0));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    /** Only events in the chosen range and of the chosen type are listed, with their type's text and icon. */
    @Test
    public void eventSearchKeepsToTheRangeAndType() {
        AppSteps.store("office", false);
        Activity criteria = openFromDeviceList(R.id.textButton_dialog_device_function_3);
        // From 2026-03-03 00:00:00 to 2026-03-04 (now's time of day): the day between the office's 03-02 and 03-17 events.
        chooseDate(criteria, R.id.dateTimeBar_start, 3);
        // Setting the start time to 00:00:00 makes the range begin at the start of day 3 rather
        // than at now's time of day.
        chooseMidnight(criteria, R.id.dateTimeBar_start);
        chooseDate(criteria, R.id.dateTimeBar_end, 4);

        // With no type chosen, all four events of day 3 are listed in time order. Each shows its
        // type's text and icon.
        Activity all = next(criteria);
        List<View> rows = Steps.rows(all.findViewById(R.id.recyclerView));
        assertEquals(4, rows.size());
        assertEquals(Arrays.asList("Motion", "CH:1", "2026.03.03 08.15.00"), Steps.texts(rows.get(0)));
        assertEquals(Arrays.asList("Alarm", "CH:2", "2026.03.03 09.40.30"), Steps.texts(rows.get(1)));
        assertEquals(Arrays.asList("Video Loss", "CH:3", "2026.03.03 14.05.00"), Steps.texts(rows.get(2)));
        assertEquals(Arrays.asList("Motion", "CH:1", "2026.03.03 17.59.10"), Steps.texts(rows.get(3)));
        assertEquals(R.drawable.ic_noti_alarm_nor, icon(rows.get(1)));
        assertEquals(R.drawable.ic_noti_video_loss_nor, icon(rows.get(2)));

        // Back finishes the result screen and leaves the criteria screen as it was, so only the
        // type changes between the searches.
        back(all);
        // Row 4 of the type list is Video Loss, which keeps the single channel-3 event.
        chooseType(criteria, 4, R.string.event_type_Video_Loss);
        Activity videoLoss = next(criteria);
        rows = Steps.rows(videoLoss.findViewById(R.id.recyclerView));
        assertEquals(1, rows.size());
        assertEquals(Arrays.asList("Video Loss", "CH:3", "2026.03.03 14.05.00"), Steps.texts(rows.get(0)));

        back(videoLoss);
        // Row 6 is Bookmark, which matches nothing: no rows are listed and the empty text shows.
        chooseType(criteria, 6, R.string.event_type_Bookmark);
        Activity none = next(criteria);
        assertEquals(0, Steps.rows(none.findViewById(R.id.recyclerView)).size());
        assertEquals(View.VISIBLE, none.findViewById(R.id.textView_no).getVisibility());
    }

    // ---------------------------------------------------------------------------------------

    /** App start → device list → the first recorder's row → one button of its function dialog. */
    private static Activity openFromDeviceList(int functionButtonId) {
        return openControllerFromDeviceList(functionButtonId).get();
    }

    /**
     * Start-up goes through the menu to the device list. The test taps the first row, idles until
     * its function dialog shows, and presses one dialog button. The opened search screen is
     * returned as its controller so a test can pause and resume it.
     */
    private static ActivityController<? extends Activity> openControllerFromDeviceList(int functionButtonId) {
        AppSteps.startToMenu();
        Activity devices = AppSteps.next();
        Steps.rows(devices.findViewById(R.id.recyclerView)).get(0).performClick();
        Steps.idle();
        Steps.press(Steps.dialog().findViewById(functionButtonId));
        return AppSteps.openNext();
    }

    /** The criteria screen's Next → the result screen. */
    private static Activity next(Activity criteria) {
        // Done on the criteria screen runs the search and must open EventSearchResultActivity.
        Steps.press(criteria.findViewById(R.id.textButton_done));
        Activity result = AppSteps.next();
        assertEquals(EventSearchResultActivity.class, result.getClass());
        return result;
    }

    /** The action bar's back button: the result screen closes its session and finishes. */
    private static void back(Activity result) {
        // The action bar's first button is back; the result screen must be finishing afterwards.
        AppSteps.tap(result.findViewById(R.id.actionBar), R.id.imageButton_layout_action_bar_0);
        assertTrue(result.isFinishing());
    }

    private static void showMonth(Activity search, int year, int month) {
        showMonth(search.findViewById(R.id.searchCalendar), year, month);
    }

    /** Steps a calendar with its arrows from the month it shows ("yyyy.MM") to the given one. */
    private static void showMonth(View calendar, int year, int month) {
        // Months are counted as year * 12 + zero-based month. For example, a label ending in ".05"
        // with Calendar.MARCH (2) wanted gives 4 - 2 = 2 with equal years, so the back arrow is
        // tapped twice; a negative count taps the forward arrow.
        String[] shown = ((TextView) calendar.findViewById(R.id.textView_layout_search_calendar_0)).getText().toString().split("\\.");
        int steps = (Integer.parseInt(shown[0]) * 12 + Integer.parseInt(shown[1]) - 1) - (year * 12 + month);
        for (int i = 0; i < Math.abs(steps); i++) {
            AppSteps.tap(calendar, steps > 0 ? R.id.imageButton_layout_search_calendar_0 : R.id.imageButton_layout_search_calendar_1);
        }
    }

    /** The numbers of a calendar's or grid's enabled cells. */
    private static List<Integer> enabled(Activity search, int viewId) {
        List<Integer> numbers = new ArrayList<>();
        for (TextButton cell : cells(search.findViewById(viewId))) {
            // Cells with empty text are skipped so that only numbered cells are returned, in grid
            // order.
            if (cell.isEnabled() && !cell.getText().isEmpty()) {
                numbers.add(Integer.parseInt(cell.getText()));
            }
        }
        return numbers;
    }

    private static void pick(View parent, int viewId, int number) {
        // Presses the first cell whose text equals the number. An absent number fails at once, so
        // a wrong month or day cannot pass silently.
        for (TextButton cell : cells(parent.findViewById(viewId))) {
            if (cell.getText().equals(String.valueOf(number))) {
                Steps.press(cell);
                return;
            }
        }
        throw new AssertionError("no cell " + number);
    }

    /**
     * Searches the activity's whole window, so the calendar or grid id may sit anywhere in its
     * layout.
     */
    private static void pick(Activity search, int viewId, int number) {
        pick(search.getWindow().getDecorView(), viewId, number);
    }

    private static List<TextButton> cells(View view) {
        List<TextButton> cells = new ArrayList<>();
        // The calendar and the time grids keep their cells in differently named inner GridLayouts,
        // and the given view's id chooses which one. Every child is cast to TextButton.
        ViewGroup grid = view.findViewById(view.getId() == R.id.searchCalendar
                ? R.id.gridLayout_layout_search_calendar : R.id.gridLayout_layout_time_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add((TextButton) grid.getChildAt(i));
        }
        return cells;
    }

    /**
     * Both ends are included, so range(30, 59) holds 30 numbers.
     */
    private static List<Integer> range(int first, int last) {
        List<Integer> numbers = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            numbers.add(i);
        }
        return numbers;
    }

    /**
     * Fills the id and password fields, then presses the dialog's second button, which submits the
     * login.
     */
    private static void adupLogin(Dialog adup, String id, String password) {
        ((EditText) adup.findViewById(R.id.editText_dialog_adup_0)).setText(id);
        ((EditText) adup.findViewById(R.id.editText_dialog_adup_1)).setText(password);
        Steps.press(adup.findViewById(R.id.textButton_dialog_adup_1));
    }

    /** Opens the type list (the bar toggles it) and picks one row; the bar then names that type. */
    private static void chooseType(Activity criteria, int row, int label) {
        // The dropdown bar toggles the type list, so the tap is skipped when the list is already
        // visible; otherwise a second call would hide it.
        if (criteria.findViewById(R.id.recyclerView).getVisibility() != View.VISIBLE) {
            AppSteps.tap(criteria.findViewById(R.id.dropdownBar), R.id.linearLayout_layout_dropdown_bar_0);
        }
        AppSteps.tap(Steps.rows(criteria.findViewById(R.id.recyclerView)).get(row), R.id.linearLayout_item_text);
        assertTrue(Steps.texts(criteria.findViewById(R.id.dropdownBar)).contains(criteria.getString(label)));
    }

    /** The date dialog of a bar: a day of March 2026, then OK. */
    private static void chooseDate(Activity criteria, int barId, int day) {
        // Opens the bar's date dialog, moves its calendar to the test month and presses the day,
        // then confirms with button 1.
        AppSteps.tap(criteria.findViewById(barId), R.id.textView_layout_date_time_bar_1);
        Dialog dialog = Steps.dialog();
        showMonth(dialog.findViewById(R.id.searchCalendar), 2026, Calendar.MARCH);
        pick(dialog.getWindow().getDecorView(), R.id.searchCalendar, day);
        Steps.press(dialog.findViewById(R.id.textButton_dialog_date_1));
    }

    /** The time dialog of a bar: each field down to 0, then OK. */
    private static void chooseMidnight(Activity criteria, int barId) {
        AppSteps.tap(criteria.findViewById(barId), R.id.textView_layout_date_time_bar_2);
        Dialog dialog = Steps.dialog();
        // Each pair is a value view and its minus button. Pressing minus as often as the value
        // shows brings hour, minute and second to zero, after which button 0 confirms and the bar
        // reads "00.00.00".
        int[][] fields = {
                {R.id.textView_dialog_time_hour, R.id.textButton_dialog_time_hour_minus},
                {R.id.textView_dialog_time_min, R.id.textButton_dialog_time_min_minus},
                {R.id.textView_dialog_time_sec, R.id.textButton_dialog_time_sec_minus}};
        for (int[] field : fields) {
            TextView value = dialog.findViewById(field[0]);
            for (int n = Integer.parseInt(value.getText().toString()); n > 0; n--) {
                Steps.press(dialog.findViewById(field[1]));
            }
            assertEquals(0, Integer.parseInt(value.getText().toString()));
        }
        Steps.press(dialog.findViewById(R.id.textButton_dialog_time_0));
        assertEquals("00.00.00", ((TextView) criteria.findViewById(barId).findViewById(R.id.textView_layout_date_time_bar_2)).getText().toString());
    }

    /** Device seconds of a local wall-clock time, as the app counts them. */
    private static int deviceTime(int year, int month, int day, int hour, int minute, int second) {
        // Uses the default zone and a zero-based month as Calendar does. The result is whatever
        // Util.calendarToUnixTimestamp makes of this wall time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        return Util.calendarToUnixTimestamp(calendar);
    }

    private static String shown(int deviceTime) {
        // Formats device seconds as the result rows show them, "yyyy.MM.dd HH.mm.ss", after Util
        // turns them back into a Calendar.
        return new SimpleDateFormat("yyyy.MM.dd HH.mm.ss").format(Util.unixTimestampToCalendar(deviceTime).getTime());
    }

    private static int icon(View row) {
        // Robolectric keeps the resource id a drawable was created from, so the row's icon can be
        // compared with a drawable resource.
        ImageView image = row.findViewById(R.id.imageView_item_event_event);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
