/*
 * Tests the dock activity itself. The package's launch intent must resolve to BedsideDock, which
 * starts with the add-city placeholder because no forecast is stored. Its menu item opens the
 * settings screen, and destroying it saves the shown forecast index, which a new WeatherGroupView
 * then starts from.
 */
package com.motorola.smartmode.bedsidedock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.motorola.china.smartmode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BedsideDockTest {

    @Test
    public void startsWithTheAddCityPlaceholderAndOpensSettingsFromTheMenu() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        assertEquals(BedsideDock.class.getName(), launch.getComponent().getClassName());
        BedsideDock dock = Robolectric.buildActivity(BedsideDock.class, launch).setup().get();
        assertEquals(View.VISIBLE, dock.findViewById(R.id.add_city).getVisibility());
        assertEquals("Add a city", ((TextView) dock.findViewById(R.id.txt_add_city)).getText());

        // Id 1 is BedsideDock's MENU_SETTINGS.
        shadowOf(dock).clickMenuItem(1);
        assertEquals(BedsideDockSettings.class.getName(),
                shadowOf(dock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void destroyingTheDockKeepsTheShownForecastIndex() {
        ActivityController<BedsideDock> controller = Robolectric.buildActivity(BedsideDock.class)
                .setup();
        WeatherGroupView view = controller.get().findViewById(R.id.weather_view);
        view.setCurrentForcastIndex(2);
        // Destroying the activity reaches the view's onDestroy. The fresh view, built on the same
        // context, must read back the saved index 2.
        controller.destroy();
        assertEquals(2, new WeatherGroupView(controller.get()).getCurrentForcastIndex());
    }
}
