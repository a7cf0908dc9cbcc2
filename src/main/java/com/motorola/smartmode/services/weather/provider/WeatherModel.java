/*
 * One forecast as values under keys: the caller fills it with put, and WeatherGroupView reads it.
 * Temperatures are kept in Celsius; toFahrenheit converts one for display.
 */
package com.motorola.smartmode.services.weather.provider;

import java.util.EnumMap;

public class WeatherModel {

    public enum Key {
        TEXT_CITY,
        TEXT_WEATHER_DESCRIPTION,
        INT_TEMP,
        INT_TEMP_HIGH,
        INT_TEMP_LOW,
        BOOL_DAYLIGHT,
        INT_WEATHER_ICON
    }

    private final EnumMap<Key, Object> mValues = new EnumMap<Key, Object>(Key.class);

    public WeatherModel put(Key key, Object value) {
        mValues.put(key, value);
        return this;
    }

    public String getString(Key key) {
        return (String) mValues.get(key);
    }

    public Integer getInteger(Key key) {
        return (Integer) mValues.get(key);
    }

    public boolean getBoolean(Key key, boolean def) {
        Boolean value = (Boolean) mValues.get(key);
        return (value == null) ? def : value;
    }

    public static int toFahrenheit(int celsius) {
        return Math.round(celsius * 9 / 5f) + 32;
    }
}
