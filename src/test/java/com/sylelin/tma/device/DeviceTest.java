/*
 * Drives recorder management through the real screens, with recorders answered through ShadowNi.
 * startApp walks splash and menu to the device list and keeps the list's controller in list, so
 * returnToList can pause and resume it to reload rows after another screen saved or deleted. Rows
 * come either straight from XMobileDbHandler through store and model, or through an add screen
 * that logs in to a ShadowNi recorder before saving. The private helpers type into field bars by
 * bar id, tap TextButtons, and read the error line, visible texts and list rows. resetStoredState
 * runs before and after every test, so brand and singletons start fresh.
 */
package com.sylelin.tma.device;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.sylelin.mobilehtsdk.NativeInterface.Ni;
import com.sylelin.tma.AppSteps;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.Database.XMobileDbHelper;
import com.sylelin.tma.R;
import com.sylelin.tma.activity.view.device.AddDVRNSActivity;
import com.sylelin.tma.activity.view.device.AddDiscoveryActivity;
import com.sylelin.tma.activity.view.device.AddP2PActivity;
import com.sylelin.tma.activity.view.device.AddStaticActivity;
import com.sylelin.tma.activity.view.device.DeviceListActivity;
import com.sylelin.tma.activity.view.device.DeviceListDeleteActivity;
import com.sylelin.tma.activity.view.device.DiscoveryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.AppLauncher;
import recorder.Recorder;
import recorder.ShadowNi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recorder management: from the app's start to the device list and its add, edit and delete screens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Null until startApp runs, so openAdd and returnToList must come after it.
     */
    private ActivityController<DeviceListActivity> list = null;

    // The app's database helper and its brand are process-wide singletons: they outlive each test.
    @Before
    @After
    public void resetStoredState() {
        // The brand decides which add entries the "+" dialog shows, so a test that switches brand
        // must not carry it into the next.
        BrandManager.getInstance().setupBrand(BrandManager.TYPE_BRAND_NORBAIN);
        // Drops the database, callback and video singletons, so the next getInstance builds them
        // again for this test.
        AppSteps.newProcess();
    }

    /** The empty state, then stored recorders as rows, named by connect type, after a return to the list. */
    @Test
    public void listShowsStoredRecordersByConnectType() {
        DeviceListActivity shown = startApp();
        assertTrue(texts(shown).contains("No devices"));
        assertEquals(0, rows(shown));

        // Stored after the list was created, so the rows only show once returnToList reloads.
        // Connect types 0, 1 and 2 are static address, P2P and DVRNS.
        store(model(0, "Front", "Office NVR", "127.0.0.1", "", "", "02:00:00:00:00:01"));
        store(model(1, "Home", "", "", "P2P-HOME", "", "02:00:00:00:00:02"));
        store(model(2, "Farm", "", "", "", "farm-dvr", "02:00:00:00:00:03"));
        returnToList();

        assertFalse(texts(shown).contains("No devices"));
        // A static row shows name, info and IP. The P2P and DVRNS rows show two texts each: the
        // name and the ID of their connect type.
        assertEquals(Arrays.asList("Front", "Office NVR", "127.0.0.1"), row(shown, 0));
        assertEquals(Arrays.asList("Home", "P2P-HOME"), row(shown, 1));
        assertEquals(Arrays.asList("Farm", "farm-dvr"), row(shown, 2));
        ImageView icon = rowView(shown, 0).findViewById(R.id.imageView_item_check_device_0);
        // Every device type maps to the same recorder icon.
        assertEquals(R.drawable.ic_devices_nvr, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** "+" → IP Address → Next: login, device info, saved with the id and password encrypted. */
    @Test
    public void addByStaticAddressSavesTheRecorder() {
        // The add screen must match this recorder's port and password to log in.
        Recorder office = ShadowNi.recorder("office");
        startApp();
        AddStaticActivity add = (AddStaticActivity) openAdd(R.id.textButton_dialog_add_device_0);
        // Bars 0, 1, 2 and 4 are name, IP, port and password. Bar 3 is not typed, and the stored
        // ID below is "admin".
        type(add, R.id.textFieldsBar_0, "Front desk");
        type(add, R.id.textFieldsBar_1, "127.0.0.1");
        type(add, R.id.textFieldsBar_2, String.valueOf(office.getPort()));
        type(add, R.id.textFieldsBar_4, office.getPassword());
        next(add);

        // Finishing shows that the save passed and the screen closed itself.
        assertTrue(add.isFinishing());
        returnToList();
        // The second text is the recorder's own name, as the row shows it after the save.
        assertEquals(Arrays.asList("Front desk", office.getName(), "127.0.0.1"), row(list.get(), 0));
        // Read from the table directly, because selectDevice hands back the ID and password
        // already decrypted.
        try (Cursor stored = XMobileDbHelper.getInstance(add).getReadableDatabase().rawQuery(
                "SELECT _dev_id, _dev_pw, _dev_mac, _dev_channel_total, _dev_connect_type FROM _object", null)) {
            assertTrue(stored.moveToFirst());
            assertEquals(Ni.getInstance().NiPrivacyEncryption("admin"), stored.getString(0));
            assertEquals(Ni.getInstance().NiPrivacyEncryption(office.getPassword()), stored.getString(1));
            // Fails if the encryption returned the password unchanged.
            assertNotEquals(office.getPassword(), stored.getString(1));
            assertEquals(office.getMac(), stored.getString(2));
            assertEquals(office.getChannelCount(), stored.getInt(3));
            // 0 is the static-address connect type.
            assertEquals(0, stored.getInt(4));
        }
    }

    /** Adding by static address: an empty field, a port that is not a number, a wrong password, no answer, a MAC already stored. */
    @Test
    public void addByStaticAddressShowsEachError() {
        Recorder office = ShadowNi.recorder("office");
        startApp();
        AddStaticActivity add = (AddStaticActivity) openAdd(R.id.textButton_dialog_add_device_0);

        // The IP is filled first, so the only empty field is the name.
        type(add, R.id.textFieldsBar_1, "127.0.0.1");
        // A name of only a space counts as empty.
        type(add, R.id.textFieldsBar_0, " ");
        next(add);
        assertEquals("Enter the device name.", error(add));

        type(add, R.id.textFieldsBar_0, "Front desk");
        // "93a0" is not a number, so the port check stops the save before any login.
        type(add, R.id.textFieldsBar_2, "93a0");
        next(add);
        assertEquals("The port is not valid.", error(add));

        type(add, R.id.textFieldsBar_2, String.valueOf(office.getPort()));
        // The right port with a wrong password fails at the login.
        type(add, R.id.textFieldsBar_4, "wrong");
        next(add);
        assertEquals("Connection failed. Check the ID and password.", error(add));

        // Port 1 gets no answer and shows the same message as a wrong password.
        type(add, R.id.textFieldsBar_2, "1");
        type(add, R.id.textFieldsBar_4, office.getPassword());
        next(add);
        assertEquals("Connection failed. Check the ID and password.", error(add));

        // A P2P row with the office MAC: the duplicate check matches the MAC, whatever the connect
        // type or address.
        store(model(1, "Same recorder", "", "", office.getP2pId(), "", office.getMac()));
        type(add, R.id.textFieldsBar_2, String.valueOf(office.getPort()));
        next(add);
        assertEquals("This device is already registered.", error(add));
        // The refused add keeps the screen open and leaves only the row stored above.
        assertFalse(add.isFinishing());
        assertEquals(1, XMobileDbHandler.getInstance().selectDeviceList(add).size());
    }

    /** "+" → P2P: an empty P2P ID is refused, the scanned QR code fills it, Next saves the recorder. */
    @Test
    public void addByP2pIdFromScannedQrCode() {
        Recorder shop = ShadowNi.recorder("shop");
        startApp();
        // On the P2P screen, bar 1 is the P2P ID, bar 2 the ID and bar 3 the password.
        AddP2PActivity add = (AddP2PActivity) openAdd(R.id.textButton_dialog_add_device_3);
        type(add, R.id.textFieldsBar_0, "Shop");
        type(add, R.id.textFieldsBar_2, shop.getUserId());
        type(add, R.id.textFieldsBar_3, shop.getPassword());
        next(add);
        assertEquals("Enter the P2P ID.", error(add));

        tap(add.findViewById(R.id.qrButton));
        // The QR button starts the barcode capture screen. receiveResult returns its SCAN_RESULT
        // extra as the scanner would.
        Intent scan = shadowOf(add).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", shop.getP2pId()));
        assertEquals(shop.getP2pId(), field(add, R.id.textFieldsBar_1));
        // With the scanned ID in bar 1, the same Next now saves.
        next(add);

        assertTrue(add.isFinishing());
        returnToList();
        assertEquals(Arrays.asList("Shop", shop.getP2pId()), row(list.get(), 0));
    }

    /** "+" → DVRNS → Next: the recorder named by its DVRNS ID is saved. */
    @Test
    public void addByDvrnsIdSavesTheRecorder() {
        Recorder garage = ShadowNi.recorder("garage");
        startApp();
        // On the DVRNS screen, bar 1 is the DVRNS ID and bar 3 the password; the ID bar is left as
        // it opens.
        AddDVRNSActivity add = (AddDVRNSActivity) openAdd(R.id.textButton_dialog_add_device_2);
        type(add, R.id.textFieldsBar_0, "Garage");
        type(add, R.id.textFieldsBar_1, garage.getDvrnsId());
        type(add, R.id.textFieldsBar_3, garage.getPassword());
        next(add);

        assertTrue(add.isFinishing());
        returnToList();
        assertEquals(Arrays.asList("Garage", garage.getDvrnsId()), row(list.get(), 0));
        // 2 is the DVRNS connect type.
        assertEquals(2, XMobileDbHandler.getInstance().selectDeviceList(add).get(0).getDevConnectType());
    }

    /** Discovery, hidden for brand 2, lists the recorders; rescan clears; pick one → AddDiscovery prefilled → saved. */
    @Test
    public void discoveryFindsRecordersAndAddsOne() {
        Recorder office = ShadowNi.recorder("office");
        startApp();
        list.get().findViewById(R.id.imageButton_layout_action_bar_3).performClick();
        // Under the brand set in resetStoredState, the discovery entry is GONE.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.textButton_dialog_add_device_1).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // openAdd taps "+" again, so the new dialog is built under this brand.
        BrandManager.getInstance().setupBrand(BrandManager.TYPE_BRAND_SMARTEC);
        DiscoveryActivity discovery = (DiscoveryActivity) openAdd(R.id.textButton_dialog_add_device_1);
        // Lets the discovery results posted to the main looper arrive.
        idle();
        // One row for each recorder ShadowNi knows.
        assertEquals(ShadowNi.recorders().size(), rows(discovery));
        List<String> first = row(discovery, 0);
        assertEquals(office.getName(), first.get(0));
        // A discovery row shows name, model and a third text, which the prefilled IP field takes
        // below.
        assertEquals(office.getModel(), first.get(1));
        View add = discovery.findViewById(R.id.textButton_done);
        // Done stays disabled until a row is picked.
        assertFalse(add.isEnabled());
        rowView(discovery, 0).performClick();
        idle();
        assertTrue(add.isEnabled());

        // Rescan drops the selection and disables Done until a row is picked again.
        discovery.findViewById(R.id.imageButton_layout_action_bar_3).performClick();
        assertFalse(add.isEnabled());
        idle();
        assertEquals(ShadowNi.recorders().size(), rows(discovery));

        rowView(discovery, 0).performClick();
        idle();
        tap(add);
        // Only the add screen is created here; the discovery screen stays open under it until
        // closed below.
        AddDiscoveryActivity prefilled = (AddDiscoveryActivity) AppLauncher.create(AppLauncher.nextStarted());
        assertEquals(office.getName(), field(prefilled, R.id.textFieldsBar_0));
        // The IP field gets the row's third text, and the port the recorder's port.
        assertEquals(first.get(2), field(prefilled, R.id.textFieldsBar_1));
        assertEquals(String.valueOf(office.getPort()), field(prefilled, R.id.textFieldsBar_2));
        type(prefilled, R.id.textFieldsBar_4, office.getPassword());
        next(prefilled);

        assertTrue(prefilled.isFinishing());
        // Action bar button 0 closes discovery.
        discovery.findViewById(R.id.imageButton_layout_action_bar_0).performClick();
        assertTrue(discovery.isFinishing());
        returnToList();
        // The name comes prefilled from discovery, and the info is the recorder's name, as in the
        // static add.
        assertEquals(Arrays.asList(office.getName(), office.getName(), first.get(2)), row(list.get(), 0));
    }

    /** Tap a row → function dialog → Edit → the add screen prefilled → saved as an update, push flag kept. */
    @Test
    public void editUpdatesTheStoredRecorder() {
        // Stored before startApp so the list shows the row when first created; push is on to check
        // that the edit keeps it.
        Recorder office = ShadowNi.recorder("office");
        DeviceModel stored = model(0, "Front", office.getName(), "127.0.0.1", "", "", office.getMac());
        stored.setDevPort(String.valueOf(office.getPort()));
        stored.setDevPw(office.getPassword());
        stored.setDevPushEnable(true);
        store(stored);
        DeviceListActivity shown = startApp();

        // Tapping a row opens the bottom function dialog, whose entry 1 is Edit.
        rowView(shown, 0).performClick();
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textButton_dialog_device_bottom_function_1));
        // Edit reuses the static-address screen, titled "Edit IP Address".
        AddStaticActivity edit = (AddStaticActivity) AppLauncher.create(AppLauncher.nextStarted());
        assertTrue(texts(edit).contains("Edit IP Address"));
        assertEquals("Front", field(edit, R.id.textFieldsBar_0));
        // The password field shows the stored password in plain text.
        assertEquals(office.getPassword(), field(edit, R.id.textFieldsBar_4));
        type(edit, R.id.textFieldsBar_0, "Reception");
        next(edit);

        assertTrue(edit.isFinishing());
        returnToList();
        assertEquals(Arrays.asList("Reception", office.getName(), "127.0.0.1"), row(shown, 0));
        ArrayList<DeviceModel> models = XMobileDbHandler.getInstance().selectDeviceList(shown);
        // One row shows that the save updated the row rather than adding a second.
        assertEquals(1, models.size());
        // Push was not part of the edit and is still on.
        assertTrue(models.get(0).isDevPushEnable());
    }

    /** Long-press → delete screen: rows toggle, the selected ones go, then all. */
    @Test
    public void deleteRemovesSelectedThenAllRecorders() {
        store(model(0, "Front", "", "127.0.0.1", "", "", "02:00:00:00:00:01"));
        store(model(1, "Home", "", "", "P2P-HOME", "", "02:00:00:00:00:02"));
        store(model(2, "Farm", "", "", "", "farm-dvr", "02:00:00:00:00:03"));
        DeviceListActivity shown = startApp();

        // A long-press on any row opens the delete screen with every row listed.
        rowView(shown, 1).performLongClick();
        idle();
        DeviceListDeleteActivity delete = (DeviceListDeleteActivity) AppLauncher.create(AppLauncher.nextStarted());
        View trash = delete.findViewById(R.id.imageButton_layout_action_bar_3);
        assertEquals(3, rows(delete));
        // The trash stays disabled while nothing is selected.
        assertFalse(trash.isEnabled());
        // Rows 0, 1, 1: row 1 is checked and unchecked again, so only row 0 ("Front") stays
        // selected.
        for (int index : new int[] {0, 1, 1}) {
            rowView(delete, index).performClick();
            idle();
        }
        assertTrue(texts(delete).contains("1 Selected"));
        assertTrue(trash.isEnabled());

        trash.performClick();
        // Entry 1 of the confirm dialog deletes only the selected rows.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textButton_dialog_delete_device_1));
        // "Front" is gone and "Home" moves up to the first row.
        assertEquals(Arrays.asList("Home", "P2P-HOME"), row(delete, 0));
        assertEquals(2, rows(delete));

        rowView(delete, 0).performClick();
        idle();
        trash.performClick();
        // Entry 0 deletes every row: one row was selected, yet both go.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textButton_dialog_delete_device_0));
        assertEquals(0, rows(delete));

        returnToList();
        // Back on the list, the reload finds no rows and shows the empty text.
        assertTrue(texts(shown).contains("No devices"));
    }

    // The app's start: splash → menu → the device list, kept as a controller to return to it.
    private DeviceListActivity startApp() {
        // The splash and the menu are only created. The list is opened through AppSteps.open so
        // its controller can be kept.
        AppLauncher.create(AppSteps.launcher());
        AppLauncher.create(AppLauncher.nextStarted());
        Intent next = AppLauncher.nextStarted();
        // The menu must have started the device list, or the tests would drive the wrong screen.
        assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
        list = AppSteps.open(next);
        idle();
        return list.get();
    }

    /** "+" on the device list, then one entry of the add dialog; returns the screen it opens. */
    private Activity openAdd(int dialogButton) {
        // "+" is action bar button 3 of the device list.
        list.get().findViewById(R.id.imageButton_layout_action_bar_3).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(dialogButton));
        // Returns the screen the chosen dialog entry started.
        return AppLauncher.create(AppLauncher.nextStarted());
    }

    private void returnToList() {
        // Pause then resume, as when a screen on top of the list closes. Resume is where the list
        // reloads its rows, and idle lets that work run.
        list.pause().resume();
        idle();
    }

    /**
     * Inserts straight into the database, skipping the add screens and their recorder login.
     */
    private static void store(DeviceModel model) {
        XMobileDbHandler.getInstance().insertDevice(RuntimeEnvironment.getApplication(), model);
    }

    /**
     * Port "9350", ID and password "admin", type 4 and 4 channels are fixed; only the fields the
     * tests compare are parameters.
     */
    private static DeviceModel model(int connectType, String name, String info, String ip, String p2pId, String dvrnsId, String mac) {
        DeviceModel model = new DeviceModel();
        model.setDevConnectType(connectType);
        model.setDevName(name);
        model.setDevInfo(info);
        model.setDevIp(ip);
        model.setDevPort("9350");
        model.setDevP2pId(p2pId);
        model.setDevDvrnsId(dvrnsId);
        model.setDevId("admin");
        model.setDevPw("admin");
        model.setDevType(4);
        model.setDevMac(mac);
        model.setDevChannelTotal(4);
        return model;
    }

    private static void idle() {
        // Advances the main looper clock by 200 ms, so delayed posts run too, not only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** A TextButton is clicked through its inner layout, as a finger would. */
    private static void tap(View textButton) {
        // The click goes to the inner layout, then idle runs the work it posts.
        textButton.findViewById(R.id.linearLayout_layout_text_button).performClick();
        idle();
    }

    private static void next(Activity screen) {
        // Done is the TextButton that saves on every add screen.
        tap(screen.findViewById(R.id.textButton_done));
    }

    /**
     * Each field bar wraps one EditText under the same inner id, so the bar id alone picks the
     * field.
     */
    private static void type(Activity screen, int bar, String text) {
        ((EditText) screen.findViewById(bar).findViewById(R.id.editText_layout_text_fields_bar_0)).setText(text);
    }

    private static String field(Activity screen, int bar) {
        return ((EditText) screen.findViewById(bar).findViewById(R.id.editText_layout_text_fields_bar_0)).getText().toString();
    }

    private static String error(Activity screen) {
        // Each add screen shows one error line, and the checks above read only its latest message.
        return ((TextView) screen.findViewById(R.id.textView_error)).getText().toString();
    }

    private static List<String> texts(Activity screen) {
        return AppLauncher.visibleTexts(screen.getWindow().getDecorView());
    }

    private static int rows(Activity screen) {
        RecyclerView recyclerView = screen.findViewById(R.id.recyclerView);
        // A hidden list, as in the empty state, counts as no rows. getChildCount counts only
        // laid-out rows, which equals the row count while all rows fit on screen, as the few rows
        // here do.
        return recyclerView.getVisibility() == View.VISIBLE ? recyclerView.getChildCount() : 0;
    }

    private static View rowView(Activity screen, int index) {
        // The index is the on-screen child position, which matches the row's place in the list
        // while nothing is scrolled off.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(index);
    }

    private static List<String> row(Activity screen, int index) {
        // The texts of one row, in screen order.
        return AppLauncher.visibleTexts(rowView(screen, index));
    }
}
