/*
 * Starts a trip, feeds three fixes and checks the home tab's distance and speed, the route on its
 * map stub, and the notification's text and tap target, then waits on the real clock for the
 * duration to reach two seconds.
 */
package com.pritatia.traveldistance.ui;

import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.pritatia.traveldistance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pritatia.traveldistance.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripTrackingTest {
    @Test
    public void startFollowsTheTripOnTheHomeTabMapAndNotification() throws Exception {
        MainActivity activity = launch();
        startTrip(activity);
        fix(48.0, 11.0, 5, 3);
        fix(48.001, 11.0, 10, 4);
        fix(48.002, 11.0, 20, 5);

        // 0.001 degree of latitude is 111 m here: two segments
        assertEquals("222", ((TextView) activity.findViewById(R.id.distance_text_view)).getText().toString());
        // Speed shows the last fix's value, 20.
        assertEquals("20.0", ((TextView) activity.findViewById(R.id.speed_text_view)).getText().toString());
        GoogleMap map = mapOf(activity.homeFragment.getChildFragmentManager());
        assertEquals("Start", map.markers.get(0).getTitle());
        // One line per segment: three fixes give two.
        assertEquals(2, map.polylines.size());
        assertEquals(48.002, map.polylines.get(1).getPoints().get(1).latitude, 1e-9);
        // The notification shows 222.0 where the screen shows 222; the 00:00:0 prefix accepts any
        // duration under ten seconds.
        assertTrue(notificationText().startsWith("Distance: 222.0 M   Speed: 20.0 M/S\n\nDuration: 00:00:0"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());

        TextView duration = activity.findViewById(R.id.duration_text_view);
        // The duration follows wall-clock time, so the loop sleeps and idles until it reads
        // 00:00:02 or five seconds pass, and the assert then reports a timeout as a mismatch.
        long giveUp = System.currentTimeMillis() + 5000;
        while (!duration.getText().toString().equals("00:00:02") && System.currentTimeMillis() < giveUp) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("00:00:02", duration.getText().toString());
    }
}
