package com.pritatia.traveldistance.data;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import androidx.room.Room;

import com.pritatia.traveldistance.TDApplication;
import com.pritatia.traveldistance.business.LocationStoppedEvent;
import com.pritatia.traveldistance.business.LocationUpdateEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Static trip state shared by the location service and the UI; a trip starts with the first fix
 * while none is active and ends in stopDetectingTripInformation.
 */
public class LocalDBManager {
    private static AppDatabase db;
    private static boolean isDatabaseInitialized = false;
    public static TripDTO currentTrip;
    private static TripDTO lastTrip;
    private static Location lastLocation;
    private static LocationDTO currentLocationDTO;
    private static Location previousLocation;
    private static long firstLocationTime, secondLocationTime;
    private static float distance;
    private static Queue<Float> recentDistances;
    private static Timer mTripTimer;

    /**
     * Built without allowing main-thread queries, so DAO calls must run on a background thread.
     */
    private static void initDB(){
        db = Room.databaseBuilder(TDApplication.getAppContext(),
                AppDatabase.class, "usertripsdb").build();
        isDatabaseInitialized = true;
    }

    /**
     * init new trip to start detect location updates
     * @param location
     * first location point to start listening from
     */
    private static void newTrip(Location location){
        // The database is opened lazily when the first trip starts.
        if(!isDatabaseInitialized){
            initDB();
        }
        currentTrip = new TripDTO();
        currentTrip.locationPoints = new ArrayList<LocationDTO>();
        // Start time is the wall-clock time this fix is processed, not the fix's own timestamp.
        currentTrip.startTime = System.currentTimeMillis();
        currentTrip.startLocationName = "Start";
        currentTrip.distance = 0;
        setTripTimer();


    }

    /**
     * Ticks once a second from now on a Timer thread, adding one to duration, so duration counts
     * seconds while tracking; events are posted from that thread.
     */
    private static void setTripTimer(){
        // A tick still running when the trip stops keeps its own trip, as currentTrip is cleared.
        final TripDTO trip = currentTrip;
        mTripTimer = new Timer();
        mTripTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                trip.duration += 1L;
                EventBus.getDefault().post(new TripDurationUpdated(trip.duration));
            }
        }, 0, 1000);
    }

    public static void stopDetectingTripInformation(){
        // Does nothing when no trip is active, so a second call has no effect.
        if(currentTrip == null)
            return;
        currentTrip.endTime = System.currentTimeMillis();
        currentTrip.endLocationName = "End";
        currentTrip.duration = (currentTrip.endTime - currentTrip.startTime) / 1000;
        mTripTimer.cancel();
        EventBus.getDefault().post(new LocationStoppedEvent());
        // The finished trip stays in lastTrip for saveTrip and getTripDistance; clearing
        // currentTrip lets the next fix start a new trip.
        lastTrip = currentTrip;
        currentTrip = null;
    }

    /**
     * Fill in the last trip details and insert the trip object to the database
     *
     * @param startLocation
     * start address name
     * @param endLocation
     * end address
     * @param title
     * trip title
     */
    public static void saveTrip(final String startLocation, final String endLocation, final String title){
        // Runs on AsyncTask's serial executor, off the main thread as Room requires, and uses
        // whatever lastTrip holds when the task runs.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                lastTrip.startLocationName = startLocation;
                lastTrip.endLocationName = endLocation;
                lastTrip.tripTitle = title;
                db.tripDao().insert(lastTrip);
                Log.d("database",db.tripDao().getAll().size()+"");
                Log.d("database",db.tripDao().getAll().toString());
            }
        });
    }

    /**
     * Process the new location point retrieved when new location update
     * is notified, then insert the point if it's valid to the current trip
     *
     * @param location
     * New location point retrieved from FusedLocationClient
     */
    public static void processNewLocationPoint(Location location){
        // The first fix only starts the trip and sets the reference points; it adds no distance.
        if(currentTrip == null){
            newTrip(location);
            previousLocation = location;
            lastLocation = location;
            firstLocationTime = System.currentTimeMillis();
            secondLocationTime = System.currentTimeMillis();
        }
        else {
            secondLocationTime = System.currentTimeMillis();
            // Distance in metres between this fix and the reference point.
            distance = location.distanceTo(previousLocation);
            if(!pointReliable(secondLocationTime - firstLocationTime, distance))
                return;
            currentTrip.distance += distance;
            previousLocation = location;
            firstLocationTime = secondLocationTime;
            lastLocation = location;
            secondLocationTime = System.currentTimeMillis();

        }
        // Every processed fix is appended and broadcast with the running trip distance and the
        // fix's own speed.
        currentLocationDTO = LocationDTO.fromLocation(location);
        currentLocationDTO.distanceToMe = currentTrip.distance;
        currentLocationDTO.speed = location.getSpeed();
        currentTrip.locationPoints.add(currentLocationDTO);
        EventBus.getDefault().post(new LocationUpdateEvent(currentLocationDTO));

    }

    /**
     * Calculate the average speed using the recent distances between consecutive points
     * @param speed
     * the speed parameter passed by default. If this is greater than 0 then return its value.
     * @return
     * the average speed to be shown
     */
    private static int calculateAvgSpeed(float speed){
        float avg = 0;
        if(speed > 0)
            return (int)speed;
        if(recentDistances == null)
            recentDistances = new LinkedList<Float>();
        recentDistances.add(distance);
        if(recentDistances.size() == 5)
            recentDistances.remove();
        for (float distance : recentDistances) {
            avg += distance;
        }
        return (int)avg;
    }

    private static boolean pointReliable(long secondsPassed, float distanceTraveled){
        return true;
    }

    public static TripDTO getCurrentTrip(){
        return  currentTrip;
    }

    public static List<TripDTO> getAllTrips(){
        if(!isDatabaseInitialized)
            initDB();
        return db.tripDao().getAll();
    }

    public static long getTripDistance(){
        // Call only after a trip has been stopped; lastTrip is null before that.
        return lastTrip.distance;
    }

    /**
     * Delete and update run asynchronously; callers get no result or completion signal.
     */
    public static void deleteTrip(final long id){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                db.tripDao().delete(id);

            }
        });
    }
    public static void updateTrip(final long id, final String startName, final String endName){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                db.tripDao().updateTrip(id,startName,endName);
            }
        });

    }
}
