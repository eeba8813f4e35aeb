/*
 * Checks the app shell: the first start taking over a former version's SQLite database and ini
 * file, the menu's permission requests and bars, and the building of the developer and skeleton
 * screens. Each test runs in a new process. The migration tests write the old files into the files
 * directory before anything starts. The results are then read back through several views of the
 * data: XMobilePreferences, the raw "xmobile" SharedPreferences, the moved database opened
 * directly, and XMobileDbHandler. Permission answers are sent back as the activity result Android
 * gives for a permission request.
 */
package com.sylelin.tma.shell;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sylelin.tma.AppSteps;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.Model.QtDataFileMigration;
import com.sylelin.tma.R;
import com.sylelin.tma.activity.test.A00Activity;
import com.sylelin.tma.activity.test.A01Activity;
import com.sylelin.tma.activity.test.A02Activity;
import com.sylelin.tma.activity.test.A03Activity;
import com.sylelin.tma.activity.test.A04Activity;
import com.sylelin.tma.activity.test.A05Activity;
import com.sylelin.tma.activity.test.A06Activity;
import com.sylelin.tma.activity.test.A07Activity;
import com.sylelin.tma.activity.view.SkeletonActivity;
import com.sylelin.tma.activity.view.device.DeviceListActivity;
import com.sylelin.tma.activity.view.notification.NotificationActivity;
import com.sylelin.tma.activity.view.setup.SetupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import launcher.AppLauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void newProcess() {
        AppSteps.newProcess();
    }

    /** A former version's xmobile.db and xmobile.ini are taken over at start, then deleted. */
    @Test
    public void startMigratesTheFormerVersionsFiles() throws Exception {
        Context app = AppSteps.app();
        File oldDb = new File(app.getFilesDir(), "xmobile.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(oldDb, null);
        // The old schema is recreated with the same tables and columns, so the migration meets the
        // layout it reads.
        db.execSQL("CREATE TABLE _object (id integer primary key autoincrement, _dev_type integer, _dev_name varchar,"
                + " _dev_info varchar, _dev_ip varchar, _dev_port varchar, _dev_id varchar, _dev_pw varchar,"
                + " _dev_pushEnable integer, _dev_mac varchar, _dev_connect_type TEXT, _dev_p2p_id TEXT,"
                + " _dev_channel_total integer, _dev_dvrns_id TEXT)");
        db.execSQL("CREATE TABLE _event (id integer primary key autoincrement, _evt_channel integer, _evt_device integer,"
                + " _evt_status integer, _evt_data varchar, _evt_type integer, _evt_mac varchar, _evt_time varchar,"
                + " _evt_record integer, _evt_device_name varchar, _evt_regid varchar, _evt_reserve1 integer,"
                + " _evt_reserve2 varchar, _evt_name_device TEXT, _evt_name_ch TEXT, _evt_time_t INTEGER)");
        // A single device whose id and password are stored as plain text.
        db.execSQL("INSERT INTO _object (_dev_type, _dev_name, _dev_ip, _dev_port, _dev_id, _dev_pw, _dev_pushEnable,"
                + " _dev_mac, _dev_connect_type, _dev_channel_total) VALUES (0, 'Shop', '127.0.0.1', '9350', 'admin',"
                + " '1234', 0, '00:11:22:33:44:55', 0, 4)");
        // The old database is version 4; the moved one must be version 5.
        db.setVersion(4);
        db.close();
        File ini = new File(app.getFilesDir(), "xmobile.ini");
        // LANG=2 is checked through the device list's title text, and the other four keys through
        // XMobilePreferences.
        write(ini, "[General]\nCALL_NUMBER=0212345678\nDATA_TYPE=1\nEVENT_MAX_INDEX=2\nNOTIFICATION_MAX_INDEX=7\nLANG=2\n");

        // Launching from the launcher intent runs the migration before any screen shows the data.
        Activity shown = AppLauncher.launch(AppSteps.launcher());

        assertEquals(DeviceListActivity.class, shown.getClass());
        List<String> texts = AppLauncher.visibleTexts(shown.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Shop"));
        assertTrue(texts.toString(), texts.contains("デバイス"));
        // The old database and the ini file are both removed once the migration has taken them
        // over.
        assertFalse(oldDb.exists());
        assertFalse(ini.exists());
        XMobilePreferences pref = XMobilePreferences.getInstance();
        assertEquals("0212345678", pref.getCallNumber(app));
        assertEquals(1, pref.getDataType(app));
        assertEquals(2, pref.getEventMaxIndex(app));
        assertEquals(7, pref.getNotiMaxIndex(app));

        SQLiteDatabase moved = SQLiteDatabase.openDatabase(app.getDatabasePath("xmobile.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(5, moved.getVersion());
        Cursor row = moved.rawQuery("SELECT _dev_id, _dev_pw FROM _object", null);
        assertTrue(row.moveToFirst());
        // In the moved file the id and password are no longer the plain values, yet
        // XMobileDbHandler returns "admin" and "1234". The handler therefore turns the stored form
        // back into the plain values.
        assertNotEquals("admin", row.getString(0));
        assertNotEquals("1234", row.getString(1));
        row.close();
        moved.close();
        DeviceModel device = XMobileDbHandler.getInstance().selectDeviceList(app).get(0);
        assertEquals("admin", device.getDevId());
        assertEquals("1234", device.getDevPw());
    }

    /** The migration's rules: only the five kept ini keys are taken, a line with a second "=" is skipped, LANG becomes the language. */
    @Test
    public void iniKeysNotKeptAreDroppedAndLangIsTheLanguage() throws Exception {
        Context app = AppSteps.app();
        File ini = new File(app.getFilesDir(), "xmobile.ini");
        // The ini holds three keys that are not kept, a CALL_NUMBER line with a second "=", a
        // blank line and LANG=1. None of these lines may stop the migration.
        write(ini, "[General]\nFCM_TOKEN=old-token\nSELECT_DEVICE_INDEX=3\nPERMISSION_NOTICE=1\nCALL_NUMBER=02=1234\n\nLANG=1\n");

        // The migration is run directly, with no screen started.
        new QtDataFileMigration(app).migration();

        // Reads the raw SharedPreferences, so `contains` shows that a key was never written, which
        // a getter's default value would hide.
        SharedPreferences stored = app.getSharedPreferences("xmobile", Context.MODE_PRIVATE);
        assertFalse(stored.contains(XMobilePreferences.KEY_FCM_TOKEN));
        assertFalse(stored.contains(XMobilePreferences.KEY_SELECT_DEVICE_INDEX));
        assertFalse(stored.contains(XMobilePreferences.KEY_PERMISSION_NOTICE));
        assertFalse(stored.contains(XMobilePreferences.KEY_CALL_NUMBER));
        assertEquals(1, XMobilePreferences.getInstance().getSelectLanguage(app));
        assertFalse(ini.exists());
    }

    /** The menu asks for the camera, then storage; its bars open the device list, notifications and setup. */
    @Test
    public void menuAsksPermissionsAndItsBarsOpenTheirScreens() {
        Activity menu = Screens.startToMenu();

        ShadowActivity shadow = shadowOf(menu);
        // The storage request shows up only after the camera request has been granted and
        // answered.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
        shadowOf(AppSteps.app()).grantPermissions(Manifest.permission.CAMERA);
        answerPermissionRequest(menu, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);

        Screens.tap(menu, R.id.functionButton_0, R.id.linearLayout_layout_function_button);
        Intent devices = AppLauncher.nextStarted();
        assertEquals(DeviceListActivity.class.getName(), devices.getComponent().getClassName());
        // The default of true makes the test fail if the extra is missing, so the menu must pass
        // false.
        assertFalse(devices.getBooleanExtra("IS_FIRST", true));
        Screens.tap(menu, R.id.functionButton_1, R.id.linearLayout_layout_function_button);
        assertEquals(NotificationActivity.class, AppSteps.next().getClass());
        Screens.tap(menu, R.id.functionButton_3, R.id.linearLayout_layout_function_button);
        assertEquals(SetupActivity.class, AppSteps.next().getClass());
    }

    /** The developer screens and the skeleton open when started. */
    @Test
    public void developerScreensOpen() {
        Class<?>[] screens = {A00Activity.class, A01Activity.class, A02Activity.class, A03Activity.class, A04Activity.class,
                A05Activity.class, A06Activity.class, A07Activity.class, SkeletonActivity.class};
        Activity shown = null;
        for (Class<?> screen : screens) {
            // setup() runs the activity through create, start and resume. Each screen must show
            // its debugBar and must not finish itself while starting.
            shown = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertNotNull(screen.getSimpleName(), shown.findViewById(R.id.debugBar));
            assertFalse(screen.getSimpleName(), shown.isFinishing());
        }
        // Only the last screen built, SkeletonActivity, is checked for its own name in its visible
        // texts.
        assertTrue(AppLauncher.visibleTexts(shown.getWindow().getDecorView()).contains("SkeletonActivity"));
    }

    /** The system's answer to the activity's pending permission request, delivered as Android delivers it. */
    private static void answerPermissionRequest(Activity activity, String permission, int result) {
        // The permission request is found as a screen started for a result with the
        // request-permissions action. It is answered with the permission name and result arrays in
        // the extras that Android uses.
        ShadowActivity.IntentForResult asked = Screens.startedForResult(activity,
                intent -> "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
    }

    /**
     * try-with-resources closes the writer, which flushes the text to the file before the app
     * reads it.
     */
    private static void write(File file, String text) throws Exception {
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }
}
