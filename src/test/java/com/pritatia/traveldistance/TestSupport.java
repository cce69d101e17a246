package com.pritatia.traveldistance;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritatia.traveldistance.business.LocationService;
import com.pritatia.traveldistance.data.AppDatabase;
import com.pritatia.traveldistance.data.LocalDBManager;
import com.pritatia.traveldistance.data.LocationDTO;
import com.pritatia.traveldistance.data.TripDTO;
import com.pritatia.traveldistance.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Drives the host's side for the tests: permissions, GPS fixes, loopers and background work. */
public final class TestSupport {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the work queued on AsyncTask's serial executor, then runs what it posted back. */
    public static void drain() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        idle();
    }

    /** Room refuses the main thread, which runs the tests. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get(10, TimeUnit.SECONDS);
    }

    public static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Grants the fine location permission and sets the location mode to high accuracy. */
    public static void readyGps() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setLocationEnabled(true);
    }

    /** The GPS provider reports a fix taken at the given second, and the main looper delivers it. */
    public static void fix(double latitude, double longitude, float speed, int second) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setTime(second * 1000L);
        location.setElapsedRealtimeNanos(second * 1000_000_000L);
        shadowOf(locationManager()).simulateLocation(location);
        idle();
    }

    public static MainActivity launch() {
        readyGps();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Gives the first position and taps Start; the host then creates the service that MainActivity
     * started.
     */
    public static ServiceController<LocationService> startTrip(MainActivity activity) {
        fix(48.0, 11.0, 0, 1);
        fix(48.0, 11.0, 0, 2);
        activity.findViewById(R.id.start_button).performClick();
        Intent started = shadowOf(app()).getNextStartedService();
        return Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
    }

    /** The GoogleMap of the map fragment that the given manager holds. */
    public static GoogleMap mapOf(FragmentManager fragments) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragments.findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        idle();
        return map[0];
    }

    /** The trip notification that MainActivity keeps up to date. */
    public static Notification notification() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(20204);
    }

    /** The details line of the trip notification. */
    public static String notificationText() {
        View view = notification().contentView.apply(app(), new FrameLayout(app()));
        return ((TextView) view.findViewById(R.id.trip_details)).getText().toString();
    }

    public static String titleOf(AlertDialog alert) {
        return ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Stores a trip of Monday 14 December 2026 from 09:30 to 10:53:45 through the app's TripDao,
     * with a point at longitude 11 for each latitude given.
     */
    public static void seed(String start, String end, String title, long distance, double... latitudes)
            throws Exception {
        final TripDTO trip = new TripDTO();
        trip.startLocationName = start;
        trip.endLocationName = end;
        trip.tripTitle = title;
        trip.distance = distance;
        trip.startTime = new GregorianCalendar(2026, Calendar.DECEMBER, 14, 9, 30).getTimeInMillis();
        trip.endTime = trip.startTime + (3600 + 23 * 60 + 45) * 1000L;
        trip.locationPoints = new ArrayList<>();
        for (double latitude : latitudes) {
            LocationDTO point = new LocationDTO();
            point.latitude = latitude;
            point.longitude = 11.0;
            trip.locationPoints.add(point);
        }
        offMain(() -> database().tripDao().insert(trip));
    }

    /** Opens the app's database file as LocalDBManager does. */
    public static AppDatabase database() {
        return Room.databaseBuilder(app(), AppDatabase.class, "usertripsdb").build();
    }

    public static List<TripDTO> savedTrips() throws Exception {
        return offMain(LocalDBManager::getAllTrips);
    }

    /** Lays the list out on a screen of 480 by 800 pixels, so that its rows are bound. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Shows the Trips tab and lays its list out. */
    public static RecyclerView tripList(MainActivity activity) throws Exception {
        drain();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_list);
        idle();
        return laidOut(activity.findViewById(R.id.trip_list_recycler_view));
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the item at the given position of the popup menu last shown. */
    public static void tapMenuItem(int position) {
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, position, position);
        idle();
    }
}
