/*
 * Settings screen for the bedside dock, built from a preference XML resource. The sleep timer and
 * wallpaper choices are kept as integers in SmartDockSettings and shown through ListPreferences
 * whose values are those integers as strings. The silent-mode choice is not stored here: it is
 * read from and written to the phone's ringer mode through AudioManager. Changes come back through
 * onPreferenceChange or an inline listener for the wallpaper. The weather entry opens
 * WeatherSettingsActivity for a result, and the Up button returns to BedsideDock.
 */
package com.motorola.smartmode.bedsidedock;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.motorola.china.smartmode.R;
import com.motorola.smartmode.providers.SmartDockSettings;
import com.motorola.smartmode.services.weather.WeatherSettingsActivity;

public class BedsideDockSettings extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    private static final String WALLPAPER_SELECT = "wallpaper_select";

    private static final String WEATHER_SETTING = "weather_settings";

    private static final String KEY_SLEEP_TIMER = "sleep_timer";

    private static final String KEY_SILENT_MODE = "silent_mode";

    private static final String SILENT_MODE_OFF = "off";

    private static final String SILENT_MODE_VIBRATE = "vibrate";

    private static final String SILENT_MODE_MUTE = "mute";

    private static final int REQUEST_WEATHER_SETTINGS = 1;

    private ListPreference mSleepTimer = null;

    private ListPreference mWallpaperPref = null;

    private ListPreference mSilentMode;

    private AudioManager mAudioManager = null;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        addPreferencesFromResource(R.layout.bedside_dock_settings);

        mSleepTimer = (ListPreference) findPreference(KEY_SLEEP_TIMER);
        mSleepTimer.setOnPreferenceChangeListener(this);

        // The stored integer is turned into a string because ListPreference matches its values as
        // strings; with nothing stored, the default 0 becomes "0".
        String key = String.valueOf(SmartDockSettings.getInt(getContentResolver(),
                "bedsidedock_settings_sleep_timer", 0));

        mSleepTimer.setValue(key);

        mSilentMode = (ListPreference) findPreference(KEY_SILENT_MODE);
        mSilentMode.setOnPreferenceChangeListener(this);
        // mAudioManager must be set before getPhoneSilentModeSettingValue runs two lines down,
        // since that method reads the ringer mode through it.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        mSilentMode.setValue(getPhoneSilentModeSettingValue());
        // The summary uses the entry label that matches the value just set, so at creation it
        // shows the current ringer mode rather than anything this screen persisted.
        mSilentMode.setSummary(mSilentMode.getEntry());

        key = String.valueOf(SmartDockSettings.getInt(getContentResolver(),
                "bedsidedock_wallpaper_select", 0));
        mWallpaperPref = (ListPreference) findPreference(WALLPAPER_SELECT);
        mWallpaperPref.setValue(key);
        mWallpaperPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Compares against the stored number so that SmartDockSettings is written only on
                // a real change; parseInt throws NumberFormatException if a list value is not an
                // integer string.
                int oldValue = SmartDockSettings.getInt(getContentResolver(),
                        "bedsidedock_wallpaper_select", 0);
                int newint = Integer.parseInt((String) newValue);
                if (newint != oldValue) {
                    SmartDockSettings.putInt(getContentResolver(),
                            "bedsidedock_wallpaper_select", newint);
                }
                // Returning true lets the ListPreference accept the new value too.
                return true;
            }
        });

        // Show the Up button in the action bar.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP,
                    ActionBar.DISPLAY_HOME_AS_UP);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // no op
    }

    @Override
    public void onDestroy() {
        // Closes WeatherSettingsActivity if it is still open from the startActivityForResult call
        // made with this request code.
        finishActivity(REQUEST_WEATHER_SETTINGS);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing BedsideDock back to the top by
                // finishing the activities above it, and finish() then removes this screen as
                // well.
                Intent intent = new Intent(this, BedsideDock.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                // Unhandled items return false so other menu handling can run.
                handled = false;
        }
        return handled;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        if (preference == mSleepTimer) {
            // List values must be integer strings, or parseInt throws NumberFormatException.
            int value = Integer.parseInt((String) newValue);
            SmartDockSettings.putInt(getContentResolver(),
                    "bedsidedock_settings_sleep_timer", value);
        }
        else if (preference == mSilentMode) {
            // Any value other than the mute or vibrate strings sets the normal ringer mode.
            setPhoneSilentSettingValue(newValue.toString());
            if (mSilentMode != null) {
                // Reads the mode back from AudioManager instead of using newValue, so the summary
                // shows what the system reports after the change.
                mSilentMode.setValue(getPhoneSilentModeSettingValue());
                mSilentMode.setSummary(mSilentMode.getEntry());
            }
        }

        return true;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        final String key = preference.getKey();
        boolean handled = true;

        if (WEATHER_SETTING.equals(key)) {
            Intent intent = new Intent();
            intent.setClass(this, WeatherSettingsActivity.class);
            // The extra tells the weather settings which dock mode opened it.
            intent.putExtra("dock_mode", SmartDockSettings.DOCK_MODE_BEDSIDE);
            startActivityForResult(intent, REQUEST_WEATHER_SETTINGS);
        }
        else {
            // All other preferences fall through to the framework's default click handling.
            handled = super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        return handled;
    }


    /**
     * Maps a silent-mode list value to a ringer mode: "mute" gives RINGER_MODE_SILENT, "vibrate"
     * gives RINGER_MODE_VIBRATE, and anything else, including "off", gives RINGER_MODE_NORMAL.
     * newValue must not be null.
     */
    private void setPhoneSilentSettingValue(String newValue) {

        int ringerMode = AudioManager.RINGER_MODE_NORMAL;
        if (newValue.equals(SILENT_MODE_MUTE)) {
            ringerMode = AudioManager.RINGER_MODE_SILENT;
        } else if (newValue.equals(SILENT_MODE_VIBRATE)) {
            ringerMode = AudioManager.RINGER_MODE_VIBRATE;
        }
        mAudioManager.setRingerMode(ringerMode);

    }

    /**
     * Inverse of setPhoneSilentSettingValue: turns the current ringer mode into a list value,
     * falling back to "off" for any mode not listed.
     */
    private String getPhoneSilentModeSettingValue() {

        String silentmode = SILENT_MODE_OFF;
        switch (mAudioManager.getRingerMode()) {

            case AudioManager.RINGER_MODE_SILENT:
                silentmode = SILENT_MODE_MUTE;
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                silentmode = SILENT_MODE_VIBRATE;
                break;

            case AudioManager.RINGER_MODE_NORMAL:
                silentmode = SILENT_MODE_OFF;
                break;

            default:
                silentmode = SILENT_MODE_OFF;
                break;

        }

        return silentmode;
    }

}
