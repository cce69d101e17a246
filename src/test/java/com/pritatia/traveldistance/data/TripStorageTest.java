/*
 * Checks LocalDBManager's running trip and Room's storage of trips. The first test feeds fixes
 * straight into processNewLocationPoint, reads the growing current trip and then stops it. The
 * second test writes trips through one database instance, closes it and reads them through a fresh
 * one, so the points must survive being stored and read back.
 */
package com.pritatia.traveldistance.data;

import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.pritatia.traveldistance.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TripStorageTest {
    @Test
    public void eachFixAddsItsDistanceFromThePreviousOne() {
        // a little over 100 m apart on the equator
        double step = Math.toDegrees(100.001 / 6378137.0);
        // Each longitude step covers 100.001 m of arc at the equator's 6378137 m radius. Each fix
        // after the first adds 100 to the whole-metre distance, giving 300 for four fixes and 200
        // at the third point, which counts from the start.
        for (int i = 0; i < 4; i++) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLongitude(i * step);
            LocalDBManager.processNewLocationPoint(location);
        }
        assertEquals(300, LocalDBManager.getCurrentTrip().distance);
        assertEquals(4, LocalDBManager.getCurrentTrip().locationPoints.size());
        assertEquals(200, LocalDBManager.getCurrentTrip().locationPoints.get(2).distanceToMe, 0);
        LocalDBManager.stopDetectingTripInformation();
        // Stopping clears the current trip but keeps its distance for getTripDistance.
        assertNull(LocalDBManager.getCurrentTrip());
        assertEquals(300, LocalDBManager.getTripDistance());
    }

    @Test
    public void roomReopensTheSchemaAndTheTripKeepsItsPoints() throws Exception {
        final TripDTO trip = new TripDTO();
        trip.locationPoints = new ArrayList<>();
        LocationDTO point = new LocationDTO();
        point.latitude = 48.5;
        point.longitude = 11.25;
        point.speed = 3.5;
        point.distanceToMe = 120;
        trip.locationPoints.add(point);
        final TripDTO empty = new TripDTO();
        offMain(() -> {
            AppDatabase db = database();
            db.tripDao().insertAll(trip, empty);
            db.close();
            return null;
        });
        List<TripDTO> stored = offMain(() -> database().tripDao().getAll());
        LocationDTO read = stored.get(0).locationPoints.get(0);
        assertEquals(48.5, read.latitude, 0);
        assertEquals(11.25, read.longitude, 0);
        assertEquals(3.5, read.speed, 0);
        assertEquals(120, read.distanceToMe, 0);
        // The trip stored without a list reads back with null points, not an empty list. The test
        // expects getAll to return trips in the order they were inserted.
        assertNull(stored.get(1).locationPoints);
    }
}
