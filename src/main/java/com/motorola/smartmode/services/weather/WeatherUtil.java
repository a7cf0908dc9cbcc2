/*
 * The weather conditions by id, the ids that JSON forecasts carry as cond_id (1 to 22), each with
 * the little icon that WeatherGroupView picks for that cond_id. Day and night share one icon.
 */
package com.motorola.smartmode.services.weather;

import android.content.Context;

import com.motorola.smartmode.bedsidedock.WeatherGroupView;

public class WeatherUtil {

    /**
     * For each condition id - 1, the index of its little icon in
     * WeatherGroupView.mWeatherSmallIconIds, the icon that the view picks for that cond_id.
     */
    private static final int[] ICON_INDEXES = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 3, 15, 16, 17, 18, 17, 17
    };

    private static WeatherUtil sSingleton;

    private final Condition[] mConditions = new Condition[ICON_INDEXES.length];

    private WeatherUtil() {
        for (int i = 0; i < ICON_INDEXES.length; i++) {
            mConditions[i] = new Condition(WeatherGroupView.mWeatherSmallIconIds[ICON_INDEXES[i]]);
        }
    }

    public static synchronized WeatherUtil singleton(Context context) {
        if (sSingleton == null) {
            sSingleton = new WeatherUtil();
        }
        return sSingleton;
    }

    /**
     * The condition of a known id, or null for 0 and unknown ids.
     */
    public Condition getCondition(int id, boolean isDaylight) {
        return (id > 0 && id <= mConditions.length) ? mConditions[id - 1] : null;
    }

    public static class Condition {

        private final int mLittleIcon;

        Condition(int littleIcon) {
            mLittleIcon = littleIcon;
        }

        public int getLittleIcon() {
            return mLittleIcon;
        }
    }
}
