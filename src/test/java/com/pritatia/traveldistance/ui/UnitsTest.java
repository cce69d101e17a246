/*
 * Seeds a trip, records one 111 m segment, then switches the settings tab from metres and metres
 * per second to kilometres and kilometres per hour and saves. It checks the toast and stored
 * preferences, and that the home tab, notification and trips list all show the new units without a
 * relaunch.
 */
package com.pritatia.traveldistance.ui;

import android.view.View;
import android.widget.RadioButton;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.helper.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pritatia.traveldistance.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UnitsTest {
    @Test
    public void savedUnitsShowInTheListTheHomeTabAndTheNotification() throws Exception {
        seed("Home", "Office", "Commute", 1500, 48.0);
        MainActivity activity = launch();
        startTrip(activity);
        fix(48.0, 11.0, 5, 3);
        fix(48.001, 11.0, 10, 4);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_user);
        idle();
        View settings = activity.userSettingsFragment.getView();
        // Meters and meters per second are the checked defaults before anything is saved here.
        assertTrue(((RadioButton) settings.findViewById(R.id.meter_radio_button)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.mpers_radio_button)).isChecked());
        settings.findViewById(R.id.km_radio_button).performClick();
        settings.findViewById(R.id.kmpers_radio_button).performClick();
        settings.findViewById(R.id.save_button).performClick();

        assertEquals("settings is saved !", ShadowToast.getTextOfLatestToast());
        assertEquals("UNIT_KM", PreferenceHelper.getDistanceMeasurementUnit(app()));
        assertEquals("UNIT_KM_PER_HOUR", PreferenceHelper.getSpeedMeasurementUnit(app()));
        View home = activity.homeFragment.getView();
        // One 0.001 degree segment is 111 m: the home tab rounds to two decimals, 0.11, while the
        // notification below keeps three, 0.111.
        assertEquals("0.11", text(home, R.id.distance_text_view));
        assertEquals("KM", text(home, R.id.distance_unit));
        // The last fix's 10 m/s times 3.6 gives 36.0 km/h.
        assertEquals("36.0", text(home, R.id.speed_text_view));
        assertEquals("KM/H", text(home, R.id.speed_unit));
        assertTrue(notificationText().startsWith("Distance: 0.111 KM   Speed: 36.0 KM/H"));
        View row = tripList(activity).getChildAt(0);
        // The seeded 1500 m becomes 1.50 km in the list row.
        assertEquals("1.50", text(row, R.id.distance_text_view));
        assertEquals("KM", text(row, R.id.distance_unit));
    }
}
