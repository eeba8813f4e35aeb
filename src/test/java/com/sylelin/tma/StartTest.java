/*
 * Checks a first launch from the launcher intent: the screen it ends on, its empty-list text, and
 * the preferences the start leaves behind.
 */
package com.sylelin.tma;

import android.app.Activity;

import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.activity.view.device.DeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launcher.AppLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher icon → splash → menu → device list, with the app's preferences set up. */
    @Test
    public void startShowsTheEmptyDeviceList() {
        // The returned activity is the last screen of the splash, menu and device list chain, and
        // the checks below read its window.
        Activity shown = AppLauncher.launch(AppSteps.launcher());

        assertEquals(DeviceListActivity.class, shown.getClass());
        assertTrue(AppLauncher.visibleTexts(shown.getWindow().getDecorView()).contains("No devices"));
        XMobilePreferences pref = XMobilePreferences.getInstance();
        // A non-empty token key shows that the start created one.
        assertFalse(pref.getTokenKey(shown).isEmpty());
        // Language 0 is English, which the "No devices" text above depends on.
        assertEquals(0, pref.getSelectLanguage(shown));
    }
}
