/*
 * Checks that clicking the first trip row starts TripDetailsActivity, which shows the saved trip's
 * fields, the red GPS icon, and a route on the recording map stub with start and end pins, one
 * line per segment and a camera fitted to bounds.
 */
package com.pritatia.traveldistance.ui;

import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.pritatia.traveldistance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pritatia.traveldistance.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripDetailsTest {
    @Test
    public void tappingARowShowsTheTripAndItsRoute() throws Exception {
        seed("Home", "Office", "Commute", 1500, 48.0, 48.02, 48.01);
        // no permission and no high accuracy: the GPS icons are red
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Under Robolectric the click only records the started intent; the details screen is built
        // from that intent below.
        tripList(activity).getChildAt(0).performClick();
        ImageView listIcon = activity.tripListFragment.getView().findViewById(R.id.Location_sensor);
        assertEquals(R.drawable.ic_baseline_location_red, shadowOf(listIcon.getDrawable()).getCreatedFromResId());
        TripDetailsActivity details = Robolectric.buildActivity(TripDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The map stub hands its map to onMapReady from a post to the main looper, so the map
        // checks below need posted work to have run.
        idle();
        ImageView icon = details.findViewById(R.id.Location_sensor);
        assertEquals(R.drawable.ic_baseline_location_red, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Pairs by index with ids; 09:30 plus the 1 h 23 min 45 s duration gives the 10:53 end
        // time.
        String[] expected = {"Commute", "Home", "09:30", "Office", "10:53", "1500.0", "M", "1", "23", "45"};
        int[] ids = {R.id.trip_title_text_view, R.id.location_start_name_text_view, R.id.start_time_text_view,
                R.id.location_name_text_view, R.id.end_time_text_view, R.id.distance_text_view, R.id.distance_unit,
                R.id.hour_text_view, R.id.minute_text_view, R.id.seconds_text_view};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(details.getWindow().getDecorView(), ids[i]));
        }

        GoogleMap map = mapOf(details.getSupportFragmentManager());
        assertEquals(2, map.markers.size());
        assertEquals(R.drawable.pin_start, map.markers.get(0).getIcon().resourceId);
        assertEquals(R.drawable.pin_end, map.markers.get(1).getIcon().resourceId);
        assertEquals(48.01, map.markers.get(1).getPosition().latitude, 1e-9);
        // Three seeded latitudes give two lines, one per consecutive pair.
        assertEquals(2, map.polylines.size());
        // The box ends at 48.01, not 48.02, so the camera is expected to fit only the first and
        // last point.
        assertEquals(48.0, map.camera.bounds.southwest.latitude, 1e-9);
        assertEquals(48.01, map.camera.bounds.northeast.latitude, 1e-9);
    }
}
