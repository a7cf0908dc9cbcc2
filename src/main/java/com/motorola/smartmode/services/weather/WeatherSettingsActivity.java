/*
 * Weather settings for the dock mode that opened the screen, given as the dock_mode extra. The
 * temperature unit (0 Celsius, 1 Fahrenheit, the units WeatherGroupView shows) is kept in
 * SmartDockSettings under a name that holds that dock mode, and shown selected on opening.
 */
package com.motorola.smartmode.services.weather;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.motorola.china.smartmode.R;
import com.motorola.smartmode.providers.SmartDockSettings;

public class WeatherSettingsActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    private static final String KEY_TEMPERATURE_UNIT = "temperature_unit";

    private String mUnitSetting;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        addPreferencesFromResource(R.layout.weather_settings);

        int dockMode = getIntent().getIntExtra("dock_mode", SmartDockSettings.DOCK_MODE_BEDSIDE);
        mUnitSetting = "weather_temperature_unit_" + dockMode;

        ListPreference unit = (ListPreference) findPreference(KEY_TEMPERATURE_UNIT);
        unit.setValue(String.valueOf(SmartDockSettings.getInt(getContentResolver(),
                mUnitSetting, 0)));
        unit.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SmartDockSettings.putInt(getContentResolver(), mUnitSetting,
                Integer.parseInt((String) newValue));
        return true;
    }
}
