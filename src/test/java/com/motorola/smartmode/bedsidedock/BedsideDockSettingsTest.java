/*
 * Robolectric tests that drive BedsideDockSettings through its real preference dialogs and list
 * item listeners. They check what lands in SmartDockSettings and what a newly opened screen shows
 * afterwards, and a new activity instance stands in for reopening. Ringer mode, screen brightness
 * preview, the weather sub-screen's dock_mode extra and up navigation are checked through the
 * shadows of AudioManager, the dialog window and the started intents.
 */
package com.motorola.smartmode.bedsidedock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.ListView;
import android.widget.SeekBar;

import com.motorola.china.smartmode.R;
import com.motorola.smartmode.providers.SmartDockSettings;
import com.motorola.smartmode.services.weather.WeatherSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BedsideDockSettingsTest {

    private static BedsideDockSettings open() {
        // Each call builds a separate activity that has been created, started and resumed, so its
        // preferences already show what is stored when the test reads them.
        return Robolectric.setupActivity(BedsideDockSettings.class);
    }

    /** Clicks the list and, in its dialog, the entry of the value. */
    private static ListPreference choose(PreferenceActivity screen, String key, String value) {
        ListPreference list = (ListPreference) screen.findPreference(key);
        click(screen, key);
        // The looper is idled so the list's dialog is showing before getLatestDialog fetches it.
        ShadowLooper.idleMainLooper();
        ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The position comes from findIndexOfValue, so the value must be one of the list's entry
        // values; otherwise -1 is passed as the clicked position.
        entries.getOnItemClickListener().onItemClick(entries, null,
                list.findIndexOfValue(value), 0);
        // The second idle lets the change listener and the dialog's dismissal run before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static void click(PreferenceActivity screen, String key) {
        screen.findPreference(key).performClick(screen.getPreferenceScreen());
    }

    private static int stored(Context context, String name) {
        // The default is -1 so that "never stored" differs from every value these tests store, all
        // of which are zero or more.
        return SmartDockSettings.getInt(context.getContentResolver(), name, -1);
    }

    @Test
    public void sleepTimerIsStoredAndShownOnReopening() {
        BedsideDockSettings screen = open();
        choose(screen, "sleep_timer", "30");
        // The stored name differs from the preference key: "sleep_timer" is kept as
        // "bedsidedock_settings_sleep_timer".
        assertEquals(30, stored(screen, "bedsidedock_settings_sleep_timer"));
        assertEquals("30", ((ListPreference) open().findPreference("sleep_timer")).getValue());
    }

    @Test
    public void silentModeSetsAndShowsTheRingerMode() {
        BedsideDockSettings screen = open();
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        ListPreference silent = choose(screen, "silent_mode", "mute");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals("Mute", silent.getSummary());

        // The ringer is changed outside the screen, so the reopened list must take its value and
        // summary from the current ringer mode and not from the earlier "mute" choice.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        silent = (ListPreference) open().findPreference("silent_mode");
        assertEquals("vibrate", silent.getValue());
        assertEquals("Vibrate", silent.getSummary());
    }

    @Test
    public void wallpaperIsStoredAndShownOnReopening() {
        BedsideDockSettings screen = open();
        choose(screen, "wallpaper_select", "2");
        assertEquals(2, stored(screen, "bedsidedock_wallpaper_select"));
        assertEquals("2", ((ListPreference) open().findPreference("wallpaper_select")).getValue());
    }

    @Test
    public void brightnessDialogPreviewsStoresOnOkAndKeepsOnCancel() {
        BedsideDockSettings screen = open();
        click(screen, "night_mode_brightness");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.seekbar);
        // Nothing is stored yet, so the dialog opens at brightness 41, with the seek bar offset by
        // MINIMUM_BACKLIGHT. The window previews it as 41/200 of full brightness.
        assertEquals(41 - BrightnessPreference.MINIMUM_BACKLIGHT, seekBar.getProgress());
        assertEquals(41 / 200f, dialog.getWindow().getAttributes().screenBrightness, 0.0001f);

        // For progress 98 to mean brightness 100 here, the offset MINIMUM_BACKLIGHT has to be 2.
        // The preview follows the bar before anything is saved.
        seekBar.setProgress(98);
        assertEquals(100 / 200f, dialog.getWindow().getAttributes().screenBrightness, 0.0001f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(100, stored(screen, "bedsidedock_night_mode_brightness"));

        click(screen, "night_mode_brightness");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        seekBar = dialog.findViewById(R.id.seekbar);
        // Reopening shows the saved 100 as progress 98. The cancelled change to 10 must leave the
        // stored 100 in place.
        assertEquals(98, seekBar.getProgress());
        seekBar.setProgress(10);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(100, stored(screen, "bedsidedock_night_mode_brightness"));
    }

    @Test
    public void weatherEntryOpensWeatherSettingsWhereTheUnitIsKept() {
        BedsideDockSettings screen = open();
        click(screen, "weather_settings");
        // The weather entry starts its screen for a result, so it appears only among the
        // started-for-result intents.
        ShadowActivity.IntentForResult started = shadowOf(screen)
                .getNextStartedActivityForResult();
        assertEquals(WeatherSettingsActivity.class.getName(),
                started.intent.getComponent().getClassName());
        assertEquals(SmartDockSettings.DOCK_MODE_BEDSIDE,
                started.intent.getIntExtra("dock_mode", -1));

        // Both instances are built from the same intent, so both read dock_mode 1 and use the same
        // setting name. This is what lets the second instance show the unit that the first one
        // chose.
        WeatherSettingsActivity weather = Robolectric.buildActivity(WeatherSettingsActivity.class,
                started.intent).setup().get();
        choose(weather, "temperature_unit", "1");
        weather = Robolectric.buildActivity(WeatherSettingsActivity.class, started.intent).setup()
                .get();
        assertEquals("1", ((ListPreference) weather.findPreference("temperature_unit")).getValue());
    }

    @Test
    public void upReturnsToTheDock() {
        BedsideDockSettings screen = open();
        // android.R.id.home is the item id of the action bar's up button.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(BedsideDock.class.getName(), intent.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, so any other flag added to the
        // intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertTrue(screen.isFinishing());
    }
}
