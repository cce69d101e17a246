/*
 * Follows one trip from Start to the stored record. startTrip gives two fixes and taps Start, and
 * LocationService runs under a ServiceController; two more fixes then make the trip. Finish stops
 * the service, resets the home screen and starts StoreTripActivity for a result with the trip's
 * first and last latitudes. Saving there writes the trip through Room, and the result makes
 * MainActivity reload the Trips list. A second trip then checks that Finish waits for a first
 * position and that the new path is not joined to the last one.
 */
package com.pritatia.traveldistance.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.business.LocationService;
import com.pritatia.traveldistance.data.TripDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.pritatia.traveldistance.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinishTripTest {
    @Test
    public void finishStopsTheServiceAndSaveStoresTheTrip() throws Exception {
        MainActivity activity = launch();
        ServiceController<LocationService> service = startTrip(activity);
        // These fixes are 0.001 degrees of latitude apart, about 111 m, which is the distance
        // checked on the store screen and in the record.
        fix(48.0, 11.0, 5, 3);
        fix(48.001, 11.0, 10, 4);

        activity.findViewById(R.id.finish_button).performClick();
        assertEquals(LocationService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // The service is destroyed as the host would do it, and the looper is idled, before the
        // home screen is checked for its reset values.
        service.destroy();
        idle();
        assertEquals("0.0", ((TextView) activity.findViewById(R.id.distance_text_view)).getText().toString());
        assertEquals("00:00:00", ((TextView) activity.findViewById(R.id.duration_text_view)).getText().toString());
        assertTrue(mapOf(activity.homeFragment.getChildFragmentManager()).markers.isEmpty());

        Intent storeIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(48.0, storeIntent.getDoubleExtra("latitude start", 0), 1e-9);
        assertEquals(48.001, storeIntent.getDoubleExtra("latitude end", 0), 1e-9);
        StoreTripActivity store = Robolectric.buildActivity(StoreTripActivity.class, storeIntent).setup().get();
        drain();
        assertEquals("111.0 M", ((TextView) store.findViewById(R.id.distance_text_view)).getText().toString());
        // No address is found for these points, so each name falls back to "Unnamed Road", and the
        // title joins start and end with " - ".
        assertEquals("Unnamed Road", ((EditText) store.findViewById(R.id.start_location_edit_text)).getText().toString());
        EditText title = store.findViewById(R.id.title_location_edit_text);
        assertEquals("Unnamed Road - Unnamed Road", title.getText().toString());
        title.setText("Morning ride");
        ((ViewGroup) store.findViewById(R.id.main_content_linearlayout)).getChildAt(4).performClick();
        // The fifth child of the content layout is the save button; drain waits for the background
        // insert before the toast and the result are checked.
        drain();
        assertEquals("this trip is saved !", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        assertTrue(store.isFinishing());

        List<TripDTO> trips = savedTrips();
        assertEquals(1, trips.size());
        TripDTO trip = trips.get(0);
        assertEquals("Morning ride", trip.tripTitle);
        assertEquals("Unnamed Road", trip.endLocationName);
        assertEquals(111, trip.distance);
        // Only the two fixes taken after Start are stored as points.
        assertEquals(2, trip.locationPoints.size());
        assertTrue(trip.endTime >= trip.startTime && trip.startTime > 0);
        // in seconds, as the timer counts it
        assertEquals((trip.endTime - trip.startTime) / 1000, trip.duration);

        // Delivering RESULT_OK to MainActivity reloads the list, which now shows the saved trip.
        shadowOf(activity).receiveResult(storeIntent, Activity.RESULT_OK, null);
        drain();
        RecyclerView list = activity.findViewById(R.id.trip_list_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        // the next trip can't be finished before its first position, and its path starts afresh
        startTrip(activity);
        activity.findViewById(R.id.finish_button).performClick();
        assertNull(shadowOf(app()).getNextStoppedService());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The new trip's first fix gets the Start marker on its own, with no polyline linking it
        // to the last trip's points at 48.0 and 48.001.
        fix(49.0, 11.0, 5, 5);
        GoogleMap map = mapOf(activity.homeFragment.getChildFragmentManager());
        assertEquals("Start", map.markers.get(0).getTitle());
        assertTrue(map.polylines.isEmpty());
    }
}
