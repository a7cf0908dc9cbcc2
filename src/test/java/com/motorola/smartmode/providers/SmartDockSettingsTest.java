/*
 * Checks SmartDockSettings through the application's content resolver and the provider behind it.
 * A value put under a name reads back, a later put under that name replaces it, and a name never
 * put returns the caller's default.
 */
package com.motorola.smartmode.providers;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartDockSettingsTest {

    private final ContentResolver mResolver = RuntimeEnvironment.getApplication()
            .getContentResolver();

    @Test
    public void putIntIsReadBackAndALaterPutReplacesIt() {
        SmartDockSettings.putInt(mResolver, "bedsidedock_settings_sleep_timer", 15);
        assertEquals(15, SmartDockSettings.getInt(mResolver, "bedsidedock_settings_sleep_timer", 0));
        // The second put hits the unique name, so the row is replaced and 30 is read back, not 15.
        SmartDockSettings.putInt(mResolver, "bedsidedock_settings_sleep_timer", 30);
        assertEquals(30, SmartDockSettings.getInt(mResolver, "bedsidedock_settings_sleep_timer", 0));
    }

    @Test
    public void nameNeverPutGivesTheDefault() {
        // Another name is stored first, so the default 7 also shows that getInt matches the exact
        // name rather than returning any stored row.
        SmartDockSettings.putInt(mResolver, "bedsidedock_wallpaper_select", 2);
        assertEquals(7, SmartDockSettings.getInt(mResolver, "bedsidedock_night_mode_brightness", 7));
    }
}
