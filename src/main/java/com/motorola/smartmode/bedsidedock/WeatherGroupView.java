/*
 * Compound view that inflates weather_groupview and shows one forecast at a time from a list, or a
 * placeholder with an add-city prompt when the list is empty. Forecasts are added from either a
 * WeatherModel or a JSONObject, each converted into a WeatherForcast that holds display-ready
 * strings and an icon resource. showNextWeatherData and displayForcast choose an index and call
 * bindView, which fills the views and sets the view state. The displayed index is saved to
 * SharedPreferences in onDestroy and read back on construction, so the same forecast can be shown
 * after the view is recreated. A static lock guards list changes and binding across all instances.
 */
package com.motorola.smartmode.bedsidedock;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.motorola.china.smartmode.R;
import com.motorola.smartmode.services.weather.WeatherUtil;
import com.motorola.smartmode.services.weather.provider.WeatherModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class WeatherGroupView extends LinearLayout {
    
    private static boolean LOG_ENABLE = true;

    private static String TAG = "WeatherGroupView";

    private static String PREF_NAME = "WeatherGroupView";

    /**
     * Sentinel for a missing temperature; it is always replaced by ERROR_TEXT before anything is
     * displayed.
     */
    private static int ERROR_INT = Integer.MAX_VALUE;

    private static String ERROR_TEXT = "--";

    private static int DEFAULT_ICON = R.drawable.ic_weather_partlycloudy;

    private static String EMPTY_TEXT = "";
    
    private static final String CT_SYMBOL = "\u00B0C";

    private static final String FT_SYMBOL = "\u00B0F";

    /**
     * Static, so every WeatherGroupView instance shares this one lock.
     */
    private static Object LockObject = new Object();

    /**
     * Small weather icons, indexed by condition id.
     */
    public static final int[] mWeatherSmallIconIds = {
            R.drawable.ic_weather_medium_snow,
            R.drawable.ic_weather_flurry,
            R.drawable.ic_weather_snow_shower,
            R.drawable.ic_weather_wintery_mix,
            R.drawable.ic_weather_rainstorm,
            R.drawable.ic_weather_downfall,
            R.drawable.ic_weather_medium_rain,
            R.drawable.ic_weather_drizzle,
            R.drawable.ic_weather_shower,
            R.drawable.ic_weather_thunderstorms_rain,
            R.drawable.ic_weather_overcast,
            R.drawable.ic_weather_cloudy,
            R.drawable.ic_weather_sunny_day,
            R.drawable.ic_weather_fog,
            R.drawable.ic_weather_heavy_snow,
            R.drawable.ic_weather_hail,
            R.drawable.ic_weather_sandstorm,
            R.drawable.ic_weather_floatsand,
            R.drawable.ic_weather_yangsha,
            R.drawable.widget_weather_icon_server_alert
    };

    private ImageView mWeatherIconView;

    private TextView mTemperatureView;

    private TextView mTemperatureHView;

    private TextView mTemperatureLView;

    private TextView mCityView;

    private TextView mConditionView;
    
    private TextView mAddCityView;
    
    private LinearLayout mCityConditionlayout;
    private LinearLayout mAddCitylayout;

    /**
     * Stays WEATHER_VIEW_STATE_DEFAULT until bindView runs with a non-empty list, then becomes
     * WEATHER_VIEW_STATE_ACTIVE; it returns to DEFAULT whenever a bind finds the list empty.
     */
    private int mWeatherViewState;

    public final int WEATHER_VIEW_STATE_DEFAULT = 0;

    public final int WEATHER_VIEW_STATE_ACTIVE = 1;

    /**
     * Index of the forecast on screen. It can point past the end of the list, in which case
     * bindView shows the first entry without changing this field.
     */
    private int mForcastDisplayed = 0;

    private ArrayList<WeatherForcast> mWeatherForcastList;

    public WeatherGroupView(Context context) {
        super(context);
        mWeatherForcastList = new ArrayList<WeatherForcast>();
        initWeatherGroupView();
    }

    public WeatherGroupView(Context context, AttributeSet set) {
        super(context, set);
        mWeatherForcastList = new ArrayList<WeatherForcast>();
        initWeatherGroupView();
    }

    private static void LOG(String str) {
        if (LOG_ENABLE) {
            Log.d(TAG, str);
        }
    }

    private void initWeatherGroupView() {
        LOG("initWeatherGroupView");
        View.inflate(getContext(), R.layout.weather_groupview, this);
        mWeatherViewState = WEATHER_VIEW_STATE_DEFAULT;
        mWeatherIconView = findViewById(R.id.icon_contition);
        mTemperatureView = findViewById(R.id.txt_tempetature);
        mTemperatureHView = findViewById(R.id.txt_tempetature_h);
        mTemperatureLView = findViewById(R.id.txt_tempetature_l);
        mCityView = findViewById(R.id.txt_city);
        mConditionView = findViewById(R.id.txt_condition);
        mCityConditionlayout = findViewById(R.id.city_condition);
        mAddCitylayout = findViewById(R.id.add_city);
        mAddCityView = findViewById(R.id.txt_add_city);
        // Restores the index saved by onDestroy, or 0 when nothing has been saved.
        mForcastDisplayed = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt("mForcastDisplayed", 0);
    }

    public int getCurrentForcastIndex() {
        return mForcastDisplayed;
    }

    public void setCurrentForcastIndex(int pos) {
        // No range check here; bindView later falls back to 0 for an out-of-range index.
        mForcastDisplayed = pos;
    }

    public int getWeatherViewState() {
        return mWeatherViewState;
    }

    public int getWeatherForcastListSize() {
        return mWeatherForcastList.size();
    }

    public void addWeatherForcast(JSONObject json) {
        synchronized (LockObject) {
            mWeatherForcastList.add(new WeatherForcast(json));
        }
    }

    public void addWeatherForcast(WeatherModel model, int unit) {
        synchronized (LockObject) {
            mWeatherForcastList.add(new WeatherForcast(model, unit));
        }
    }

    public void clearWeatherForcast() {
        synchronized (LockObject) {
            mWeatherForcastList.clear();
        }
    }

    public void showNextWeatherData() {
        LOG("showNextWeatherData");
        synchronized (LockObject) {
            if (mWeatherForcastList.size() > 0) {
                // Wraps around: with 3 forecasts, index 2 advances to 0.
                mForcastDisplayed = (mForcastDisplayed + 1) % mWeatherForcastList.size();
            } else {
                // With an empty list the index resets to 0 and bindView shows the placeholder.
                mForcastDisplayed = 0;
            }
            bindView(mForcastDisplayed);
        }
    }

    public void displayForcast() {
        synchronized (LockObject) {
            bindView(mForcastDisplayed);
        }
    }

    public void displayForcast(int position) {
        synchronized (LockObject) {
            // Out-of-range positions, for example 5 with 3 forecasts, become 0, and the corrected
            // value is kept in mForcastDisplayed.
            if (position < 0 || position >= mWeatherForcastList.size()) {
                position = 0;
            }
            mForcastDisplayed = position;
            bindView(mForcastDisplayed);
        }
    }

    /**
     * Placeholder for an empty list: the default icon, "--" for temperature and condition, and the
     * add-city layout shown in place of the city and condition layout.
     */
    private void bindEmptyView() {
        mWeatherIconView.setImageResource(DEFAULT_ICON);
        mTemperatureView.setText(ERROR_TEXT);
        mTemperatureHView.setText(EMPTY_TEXT);
        mTemperatureLView.setText(EMPTY_TEXT);
        mCityView.setText(EMPTY_TEXT);
        mConditionView.setText(ERROR_TEXT);
        mCityConditionlayout.setVisibility(View.GONE);
        mAddCitylayout.setVisibility(View.VISIBLE);
        mAddCityView.setText(R.string.default_city);
    }

    private void bindView(int position) {
        if (mWeatherForcastList.size() <= 0) {
            mWeatherViewState = WEATHER_VIEW_STATE_DEFAULT;
            bindEmptyView();
        } else {
            mWeatherViewState = WEATHER_VIEW_STATE_ACTIVE;
            // Clamps locally only, so displayForcast() with a stale saved index shows entry 0 but
            // leaves mForcastDisplayed unchanged.
            if (position < 0 || position >= mWeatherForcastList.size()) {
                position = 0;
            }
            
            mCityConditionlayout.setVisibility(View.VISIBLE);
            mAddCitylayout.setVisibility(View.GONE);
            
            WeatherForcast forcast = mWeatherForcastList.get(position);
            if (forcast != null) {

                // update weather icon
                mWeatherIconView.setImageResource(forcast.mIconID);

                // mUnit 0 means Celsius; any other value gets the Fahrenheit symbol.
                boolean isCelsius = (forcast.mUnit == 0);
                String str = forcast.mTemperature + (isCelsius ? CT_SYMBOL : FT_SYMBOL);
                mTemperatureView.setText(str);

                str = forcast.mTemperatureH + (isCelsius ? CT_SYMBOL : FT_SYMBOL);
                mTemperatureHView.setText(str);

                str = forcast.mTemperatureL + (isCelsius ? CT_SYMBOL : FT_SYMBOL);
                mTemperatureLView.setText(str);
                mCityView.setText(forcast.mCity);
                mConditionView.setText(forcast.mCondition);
                // Focus moves to the condition text after every bind, and setVisibility does the
                // same whenever the view is shown again.
                mConditionView.requestFocus();
            } else {
                LOG("forcast list is null");
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // mConditionView is null until initWeatherGroupView has run.
        if (visibility == View.VISIBLE && mConditionView != null) {
            mConditionView.requestFocus();
        }
    }

    /**
     * The owner must call this before the view goes away for the current index to survive; commit
     * writes the preference synchronously.
     */
    public void onDestroy() {
        SharedPreferences settings = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("mForcastDisplayed", mForcastDisplayed);
        editor.commit();
    }

    /**
     * hold weather forecast info
     */
    public class WeatherForcast {
        
        public String mCity;

        public String mCondition;

        public String mTemperature;

        public String mTemperatureH;

        public String mTemperatureL;

        public int mIconID; /* little icon */

        /**
         * 0 is Celsius and 1 is Fahrenheit, matching bindView's symbol choice and convertTemp.
         */
        public int mUnit = 0;

        public boolean mIsDayLight;

        public WeatherForcast(WeatherModel forcast, int unit) {
            // Reduces a non-negative unit to 0 or 1; for example, 3 gives 1.
            mUnit = unit % 2;

            String str = forcast.getString(WeatherModel.Key.TEXT_CITY);
            str = (str == null) ? ERROR_TEXT : str;
            mCity = str;

            str = forcast.getString(WeatherModel.Key.TEXT_WEATHER_DESCRIPTION);
            str = (str == null) ? ERROR_TEXT : str;
            mCondition = str;

            Integer temp = forcast.getInteger(WeatherModel.Key.INT_TEMP);
            temp = (temp == null) ? ERROR_INT : temp;
            // A missing value stays as the sentinel and becomes "--". A present value goes through
            // convertTemp, so with mUnit 1 the shown number is WeatherModel.toFahrenheit of the
            // stored one, and with mUnit 0 it is shown unchanged.
            temp = (temp == ERROR_INT) ? ERROR_INT : convertTemp(temp);
            mTemperature = (temp == ERROR_INT) ? ERROR_TEXT : String.valueOf(temp);

            temp = forcast.getInteger(WeatherModel.Key.INT_TEMP_HIGH);
            temp = (temp == null) ? ERROR_INT : temp;
            temp = (temp == ERROR_INT) ? ERROR_INT : convertTemp(temp);
            mTemperatureH = (temp == ERROR_INT) ? ERROR_TEXT : String.valueOf(temp);

            temp = forcast.getInteger(WeatherModel.Key.INT_TEMP_LOW);
            temp = (temp == null) ? ERROR_INT : temp;
            temp = (temp == ERROR_INT) ? ERROR_INT : convertTemp(temp);
            mTemperatureL = (temp == ERROR_INT) ? ERROR_TEXT : String.valueOf(temp);

            // Daylight defaults to true when the model has no value for it.
            mIsDayLight = forcast.getBoolean(WeatherModel.Key.BOOL_DAYLIGHT, true);
            
            Integer icon = forcast.getInteger(WeatherModel.Key.INT_WEATHER_ICON);
            // A missing icon id becomes 0; if WeatherUtil finds no condition for it, DEFAULT_ICON
            // is used.
            icon = (icon == null) ? 0 : icon;
            WeatherUtil.Condition c = WeatherUtil.singleton(getContext()).getCondition(icon, mIsDayLight);
            mIconID = (c == null) ? DEFAULT_ICON : c.getLittleIcon();
        }

        /**
         * construct a weather forecast from a json object.
         * 
         * @param jobj
         */
        public WeatherForcast(JSONObject jobj) {
            // Missing keys give 0 from optInt and an empty string from optString, so an empty
            // object shows Celsius with empty texts.
            mUnit = jobj.optInt("unit"); // 0: Celsius; 1: F
            mCity = jobj.optString("city");
            mCondition = jobj.optString("cond");
            mTemperature = jobj.optString("curr");
            mTemperatureH = jobj.optString("high");
            mTemperatureL = jobj.optString("low");
            // The JSON path always treats the forecast as daylight.
            mIsDayLight = true;
            int weathertype = jobj.optInt("cond_id");
            // Maps cond_id onto the icon array. Ids 1 to 15 use index id - 1 (cond_id 5 gives
            // index 4), 16 reuses index 3, and 17 to 20 use id - 2 (17 gives 15). Ids 21 and 22
            // share index 17, and anything else, including 0 from a missing key, gets the last
            // entry, index 19.
            if (weathertype > 0 && weathertype < 16) {
                mIconID = mWeatherSmallIconIds[weathertype - 1];
            } else if (weathertype == 16) {
                mIconID = mWeatherSmallIconIds[3];
            } else if (weathertype > 16 && weathertype < 21) {
                mIconID = mWeatherSmallIconIds[weathertype - 2];
            } else if (weathertype == 21 || weathertype == 22) {
                mIconID = mWeatherSmallIconIds[17];
            } else {
                mIconID = mWeatherSmallIconIds[19];
            }
        }

        private int convertTemp(int temp) {
            // mUnit 1 converts through WeatherModel.toFahrenheit; any other unit returns temp as
            // is. Only the WeatherModel constructor calls this method.
            return (mUnit == 1 ? WeatherModel.toFahrenheit(temp) : temp);
        }

    }
}
