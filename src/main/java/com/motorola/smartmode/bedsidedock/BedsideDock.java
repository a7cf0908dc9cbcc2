/*
 * The bedside dock screen, the app's launcher activity: it shows the WeatherGroupView, opens
 * BedsideDockSettings from its options menu, and lets the view save its shown forecast when it
 * is destroyed.
 */
package com.motorola.smartmode.bedsidedock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.motorola.china.smartmode.R;

public class BedsideDock extends Activity {

    private static final int MENU_SETTINGS = 1;

    private WeatherGroupView mWeatherView;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.bedside_dock);
        mWeatherView = findViewById(R.id.weather_view);
        mWeatherView.displayForcast();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SETTINGS) {
            startActivity(new Intent(this, BedsideDockSettings.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        mWeatherView.onDestroy();
        super.onDestroy();
    }
}
