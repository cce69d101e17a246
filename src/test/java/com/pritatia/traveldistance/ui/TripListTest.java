/*
 * Seeds two trips, launches MainActivity and checks that the trips list has one row per trip, in
 * seeding order, with the route, distance, unit, title and date text, plus the non-red GPS icon.
 */
package com.pritatia.traveldistance.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritatia.traveldistance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pritatia.traveldistance.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripListTest {
    @Test
    public void theTripsTabListsEachSavedTrip() throws Exception {
        seed("Home", "Office", "Commute", 1500, 48.0, 48.01);
        seed("Park", "Lake", "Walk", 0, 48.0);
        MainActivity activity = launch();
        RecyclerView list = tripList(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Home - Office", text(row, R.id.location_name_text_view));
        // 1500 shows without decimals while the zero-distance trip below shows 0.0, so zero is
        // formatted differently.
        assertEquals("1500", text(row, R.id.distance_text_view));
        assertEquals("M", text(row, R.id.distance_unit));
        assertEquals("Commute", text(row, R.id.trip_title_text_view));
        assertEquals("Mon : 14/12/2026", text(row, R.id.date_text_view));
        assertEquals("0.0", text(list.getChildAt(1), R.id.distance_text_view));
        ImageView icon = activity.tripListFragment.getView().findViewById(R.id.Location_sensor);
        // TripDetailsTest builds MainActivity directly and expects the red icon; after launch()
        // the plain icon is expected.
        assertEquals(R.drawable.ic_baseline_location, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
