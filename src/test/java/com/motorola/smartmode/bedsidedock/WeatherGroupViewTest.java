/*
 * Tests WeatherGroupView on its own, with one view per test. Forecasts are added either as a
 * WeatherModel together with a unit (0 Celsius, 1 Fahrenheit) or as a JSONObject, then displayed
 * by index. The tests check the shown texts and the icon resource, the fallbacks for missing or
 * unknown values, browsing past either end, and the index that onDestroy leaves for the next view.
 */
package com.motorola.smartmode.bedsidedock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.motorola.china.smartmode.R;
import com.motorola.smartmode.services.weather.provider.WeatherModel;
import com.motorola.smartmode.services.weather.provider.WeatherModel.Key;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherGroupViewTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private final WeatherGroupView mView = new WeatherGroupView(mContext);

    private String text(int id) {
        return ((TextView) mView.findViewById(id)).getText().toString();
    }

    private int icon() {
        ImageView icon = mView.findViewById(R.id.icon_contition);
        // Robolectric records which drawable resource the icon was created from, so comparing
        // resource ids checks which icon was chosen.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private int jsonIcon(int condId) throws Exception {
        // The list is cleared so that the single JSON forecast sits at index 0, which the next
        // call displays.
        mView.clearWeatherForcast();
        mView.addWeatherForcast(new JSONObject().put("cond_id", condId));
        mView.displayForcast(0);
        return icon();
    }

    private void addCity(String city) throws Exception {
        mView.addWeatherForcast(new JSONObject().put("city", city));
    }

    @Test
    public void modelForecastShowsFahrenheitTheTextsAndTheConditionIcon() {
        // The model holds Celsius and unit 1 converts it with toFahrenheit. For example 20 gives
        // round(36.0) + 32 = 68 and 25 gives 45 + 32 = 77. For -3, -27 / 5f is -5.4, which rounds
        // to -5, giving 27.
        mView.addWeatherForcast(new WeatherModel().put(Key.TEXT_CITY, "Beijing")
                .put(Key.TEXT_WEATHER_DESCRIPTION, "Sunny").put(Key.INT_TEMP, 20)
                .put(Key.INT_TEMP_HIGH, 25).put(Key.INT_TEMP_LOW, -3)
                .put(Key.INT_WEATHER_ICON, 13), 1);
        mView.displayForcast(0);
        assertEquals("68\u00B0F", text(R.id.txt_tempetature));
        assertEquals("77\u00B0F", text(R.id.txt_tempetature_h));
        assertEquals("27\u00B0F", text(R.id.txt_tempetature_l));
        assertEquals("Beijing", text(R.id.txt_city));
        assertEquals("Sunny", text(R.id.txt_condition));
        assertEquals(R.drawable.ic_weather_sunny_day, icon());
    }

    @Test
    public void modelForecastWithoutValuesShowsDashesAndTheDefaultIcon() {
        // With unit 0 and no values set, each missing temperature shows "--" followed by the
        // Celsius sign, and a missing INT_WEATHER_ICON falls back to the partly cloudy icon.
        mView.addWeatherForcast(new WeatherModel(), 0);
        mView.displayForcast(0);
        assertEquals("--\u00B0C", text(R.id.txt_tempetature));
        assertEquals("--\u00B0C", text(R.id.txt_tempetature_l));
        assertEquals("--", text(R.id.txt_city));
        assertEquals("--", text(R.id.txt_condition));
        assertEquals(R.drawable.ic_weather_partlycloudy, icon());
    }

    @Test
    public void jsonForecastShowsItsFields() throws Exception {
        // This JSON gives its temperatures as strings, and they are shown unchanged followed by
        // the unit sign chosen by "unit": 0.
        mView.addWeatherForcast(new JSONObject("{unit: 0, city: 'Shanghai', cond: 'Fog',"
                + " curr: '12', high: '15', low: '9', cond_id: 14}"));
        mView.displayForcast(0);
        assertEquals("12\u00B0C", text(R.id.txt_tempetature));
        assertEquals("15\u00B0C", text(R.id.txt_tempetature_h));
        assertEquals("9\u00B0C", text(R.id.txt_tempetature_l));
        assertEquals("Shanghai", text(R.id.txt_city));
        assertEquals("Fog", text(R.id.txt_condition));
        assertEquals(R.drawable.ic_weather_fog, icon());
    }

    @Test
    public void condIdPicksTheIconsOfItsBranchesAndWeatherUtilAgrees() throws Exception {
        // Ids 21 and 22 share one icon. Ids 0 and 23 lie outside the known 1 to 22 and must both
        // give the server alert icon.
        int[][] expected = {
                { 1, R.drawable.ic_weather_medium_snow }, { 15, R.drawable.ic_weather_heavy_snow },
                { 16, R.drawable.ic_weather_wintery_mix }, { 17, R.drawable.ic_weather_hail },
                { 20, R.drawable.ic_weather_yangsha }, { 21, R.drawable.ic_weather_floatsand },
                { 22, R.drawable.ic_weather_floatsand },
                { 0, R.drawable.widget_weather_icon_server_alert },
                { 23, R.drawable.widget_weather_icon_server_alert } };
        for (int[] pair : expected) {
            assertEquals("cond_id " + pair[0], pair[1], jsonIcon(pair[0]));
        }
        // For every known id the WeatherModel path through INT_WEATHER_ICON must pick the same
        // drawable as a JSON cond_id.
        for (int id = 1; id <= 22; id++) {
            int fromJson = jsonIcon(id);
            mView.clearWeatherForcast();
            mView.addWeatherForcast(new WeatherModel().put(Key.INT_WEATHER_ICON, id), 0);
            mView.displayForcast(0);
            assertEquals("condition id " + id, fromJson, icon());
        }
    }

    @Test
    public void browsingWrapsAndClampsAndAnEmptyListShowsTheAddCityPrompt() throws Exception {
        // With no forecast added, the view shows the add-city prompt and hides the city and
        // condition group.
        mView.displayForcast();
        assertEquals(View.VISIBLE, mView.findViewById(R.id.add_city).getVisibility());
        assertEquals(View.GONE, mView.findViewById(R.id.city_condition).getVisibility());
        assertEquals(mContext.getString(R.string.default_city), text(R.id.txt_add_city));

        addCity("A");
        addCity("B");
        addCity("C");
        mView.displayForcast(2);
        // Moving on from the last of three forecasts wraps to index 0, city "A".
        mView.showNextWeatherData();
        assertEquals("A", text(R.id.txt_city));
        assertEquals(View.GONE, mView.findViewById(R.id.add_city).getVisibility());
        // Index 5 of three forecasts ends at 0, not at 5 mod 3 = 2, so an out-of-range index is
        // not wrapped by remainder.
        mView.displayForcast(5);
        assertEquals(0, mView.getCurrentForcastIndex());
        assertEquals("A", text(R.id.txt_city));
    }

    @Test
    public void onDestroySavesTheIndexThatANewViewStartsFrom() throws Exception {
        addCity("A");
        addCity("B");
        // Moving on from the first forecast makes the index 1, which onDestroy saves and a new
        // view then starts from.
        mView.showNextWeatherData();
        mView.onDestroy();
        assertEquals(1, new WeatherGroupView(mContext).getCurrentForcastIndex());
    }
}
