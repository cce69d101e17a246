/*
 * Runs the trip screen: three fragments sit behind a bottom navigation bar, a first position fix
 * is taken before a trip can start, LocationService is started and stopped, and the trip's start
 * and end coordinates go to StoreTripActivity. EventBus events from the service arrive on the main
 * thread. Each event is forwarded to the home fragment and cached in distance, speed, duration and
 * lastLocation, which build the ongoing notification text. firstLocation must be set, by
 * getFirstPosition or from the stored current trip, before startLocationService acts.
 * stopLocationService acts only after isTripStarted is set and at least one location update has
 * arrived.
 */
package com.pritatia.traveldistance.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.StringUtils;
import com.pritatia.traveldistance.business.LocationService;
import com.pritatia.traveldistance.business.LocationStoppedEvent;
import com.pritatia.traveldistance.business.LocationUpdateEvent;
import com.pritatia.traveldistance.data.AppConstants;
import com.pritatia.traveldistance.data.LocalDBManager;
import com.pritatia.traveldistance.data.LocationDTO;
import com.pritatia.traveldistance.data.TripDTO;
import com.pritatia.traveldistance.data.TripDurationUpdated;
import com.pritatia.traveldistance.helper.MeasurementUnitConverter;
import com.pritatia.traveldistance.helper.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FragmentActivity implements DistanceFragment.LocationServiceUpdate, TripList.OnTripItemListener,UserSettingsFragment.ChangingSettingsListener {

    Intent serviceStartIntent = null;
    /**
     * Used both for StoreTripActivity and EditTripActivity, so a RESULT_OK from either makes
     * onActivityResult refresh the trip list.
     */
    private static final int STORE_TRIP_REQUEST_CODE = 200;
    /**
     * The fragment now shown; the navigation listener hides it before showing the chosen one, so
     * one of the three is visible at a time.
     */
    private Fragment active;
    final FragmentManager fm = getSupportFragmentManager();

    /**
     * Each MainActivity instance has its own three fragment objects.
     */
    final DistanceFragment homeFragment = DistanceFragment.newInstance();
    final TripList tripListFragment = TripList.newInstance();
    final UserSettingsFragment userSettingsFragment =UserSettingsFragment.newInstance();

    /**
     * Latest position from a LocationUpdateEvent, used by getLastPosition as the trip's end point;
     * it is null until the first update and is set back to null on LocationStoppedEvent.
     */
    private LatLng lastLocation;
    private boolean isTripStarted;
    /**
     * stopLocationService and getLastPosition reuse the instance built by showLoadingDialog, so
     * showLoadingDialog must have run at least once before them.
     */
    private Dialog waitingDialog;
    /**
     * Boxed and null until the first location update; settingChange checks both distance and speed
     * for null before it rebuilds the notification.
     */
    private Double distance;
    private Double speed;
    /**
     * Trip duration in seconds, as formatted by getDuration for the notification.
     */
    private long duration;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationUpdateEvent event) {
        homeFragment.updateLocationData(event);
        homeFragment.updateLocationReceived(event);
        distance = event.location.distanceToMe;
        speed = event.location.speed;
        lastLocation = new LatLng(event.location.latitude, event.location.longitude);
        // Reposting under the same notification ID replaces the previous text instead of adding a
        // new notification.
        updateNotification();
    }



    /**
     * Shows the GPS alert unless the location mode is high accuracy. If the setting lookup throws,
     * locationMode stays 0, which is LOCATION_MODE_OFF, so the alert is shown. Before KitKat the
     * alert is always shown.
     */
    private void checkGps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.e("state_","1");
            int locationMode = 0;

            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            boolean isHighAccuracy = locationMode
                    == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;

            if (!isHighAccuracy) {
                showSettingAlert();
            }

        } else {
            Log.e("state_","2");
            showSettingAlert();
        }
    }

    public void showSettingAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Enabling GPS");

        // Setting Dialog Message
        alertDialog.setMessage("To get current location you must enable GPS");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 1 does not match STORE_TRIP_REQUEST_CODE, so on return
                // onActivityResult only runs the fragments' GPS checks.
                startActivityForResult(intent,1);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Both the Cancel button and the back key end here, so declining to open the settings
        // closes the activity.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationStoppedEvent event) {
        homeFragment.locationStopped();
        // The next trip's updates, not this trip's, let it be finished.
        lastLocation = null;
    }

    /**
     * tripListFragment.checkGps runs on every tick, and again together with the home fragment's
     * check on even durations. For duration 4 the list checks twice and home once; for duration 5
     * the list checks once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TripDurationUpdated event) {
        homeFragment.updateLocationData(event);
        duration = event.duration;
        updateNotification();
        tripListFragment.checkGps();
        if(event.duration % 2 == 0){
            tripListFragment.checkGps();
            homeFragment.checkGps();
        }
    }

    /**
     * With permission and no running service, the first fix is fetched. With a running service and
     * a stored current trip, the start point is rebuilt from that trip. Without permission, the
     * flow continues in onRequestPermissionsResult.
     */
    private void checkLocationPermission() {

        if (isFineLocationPermissionApproved()) {
            // If the service is already running, the first-position lookup is skipped and the
            // running trip, started at its first point, can be finished here.
            if (!LocationService.isServiceRunning()) {
                getFirstLocation();
            } else if (LocalDBManager.getCurrentTrip() != null) {
                // Finish shows and dismisses the waiting dialog, so it is made here as well.
                showLoadingDialog();
                waitingDialog.dismiss();
                // The stored trip must hold at least one location point, or get(0) throws.
                LocationDTO start = LocalDBManager.getCurrentTrip().locationPoints.get(0);
                // The provider name only labels the Location; getLastPosition reads only its
                // latitude and longitude.
                firstLocation = new Location(LocationManager.GPS_PROVIDER);
                firstLocation.setLatitude(start.latitude);
                firstLocation.setLongitude(start.longitude);
                isTripStarted = true;
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, AppConstants.LOCATION_SERVICE_REQUEST_TAG);
        }

    }

    /**
     * The loading dialog is shown before updates are requested because the location callback
     * dismisses it.
     */
    private void getFirstLocation() {
        checkGps();
        showLoadingDialog();
        getFirstPosition();
    }

    /**
     * Each call builds a new dialog and replaces the field. It is not cancelable, so only code can
     * close it.
     */
    private void showLoadingDialog() {
        waitingDialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_loading, null);
        ((TextView) dialogView.findViewById(R.id.dialog_title)).setText("Getting Your Location");
        waitingDialog.setContentView(dialogView);
        waitingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        waitingDialog.setCancelable(false);
        waitingDialog.show();

    }

    /**
     * Requests high-accuracy fixes every second. The callback ignores the first result and stores
     * the second as firstLocation. It then dismisses the dialog, centres the map and unregisters
     * itself, so updates stop after one accepted fix.
     */
    private void getFirstPosition() {
        final FusedLocationProviderClient fusedLocation = LocationServices.getFusedLocationProviderClient(this);
        LocationRequest request = LocationRequest.create();
        request.setInterval(1000);
        request.setFastestInterval(1000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationCallback locationCallback = new LocationCallback() {

            // Kept per callback instance, so each getFirstPosition call skips its own first fix.
            int updatesCount = 0;
            boolean moved = false;

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // the first fix is skipped, the second one is taken as the start point
                updatesCount++;
                if (updatesCount < 2) {
                    return;
                }
                Location location = locationResult.getLastLocation();
                firstLocation = location;
                waitingDialog.dismiss();
                if (!moved) {
                    moved = true;
                    homeFragment.moveMapToPoint(location);
                }
                fusedLocation.removeLocationUpdates(this);
            }
        };
        // A null looper delivers callbacks on the calling thread, here the main thread, which lets
        // the callback touch the dialog and the fragment.
        fusedLocation.requestLocationUpdates(request, locationCallback, null);
    }

    public void startLocationUpdatesService() {
        // Kept so getLastPosition can stop the service with the same intent.
        serviceStartIntent = new Intent(this, LocationService.class);
        // From Android O a background app may start the service only as a foreground one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceStartIntent);
        } else {
            startService(serviceStartIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);

        // All three fragments are added once, with settings and list hidden. Navigation then only
        // hides and shows them, so each keeps its state.
        fm.beginTransaction().add(R.id.main_container, userSettingsFragment, "4").hide(userSettingsFragment).commit();
        fm.beginTransaction().add(R.id.main_container, tripListFragment, "3").hide(tripListFragment).commit();
        fm.beginTransaction().add(R.id.main_container, homeFragment, "1").commit();

        active = homeFragment;

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_home:
                        fm.beginTransaction().hide(active).show(homeFragment).commit();
                        active = homeFragment;
                        return true;
                    case R.id.action_list:
                        fm.beginTransaction().hide(active).show(tripListFragment).commit();
                        active = tripListFragment;
                        return true;
                    case R.id.action_user:
                        fm.beginTransaction().hide(active).show(userSettingsFragment).commit();
                        active = userSettingsFragment;
                        return true;
                }
                // Unknown items still report the selection as handled.
                return true;
            }
        });

        // Runs after the fragments are added, because the first-fix callback moves the home
        // fragment's map.
        checkLocationPermission();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted fine-location permission continues. After a denial firstLocation stays
        // null, so startLocationService does nothing.
        if (AppConstants.LOCATION_SERVICE_REQUEST_TAG == requestCode && isFineLocationPermissionApproved()) {
            getFirstLocation();
        }
    }

    private boolean isFineLocationPermissionApproved() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times while unregister runs only in onDestroy. A second
        // registration throws and is caught here.
        try{
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalDBManager.getCurrentTrip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Trip start point. It is set by the second fix in getFirstPosition or restored from the
     * stored trip, and while it is null startLocationService is ignored.
     */
    private Location firstLocation;

    @Override
    public void startLocationService() {
        // Starting is ignored until a first fix exists.
        if (firstLocation != null) {
            startLocationUpdatesService();
            isTripStarted = true;
        }
    }

    @Override
    public void stopLocationService() {
        // Nothing happens until a location update of this trip has arrived, so the
        // non-cancelable dialog is only shown when getLastPosition can dismiss it.
        if (isTripStarted && lastLocation != null) {
            waitingDialog.show();
            getLastPosition();
        }
    }

    /**
     * Stops the service and passes both end points as extras. StoreTripActivity reads the extras
     * under these exact keys.
     */
    private void getLastPosition() {
        if (lastLocation != null) {
            if (serviceStartIntent == null) {
                // stopService matches by component, so a fresh intent for LocationService also
                // stops a service started by an earlier activity instance.
                serviceStartIntent = new Intent(this, LocationService.class);
            }
            stopService(serviceStartIntent);
            Intent intent = new Intent(this, StoreTripActivity.class);
            intent.putExtra("latitude start", firstLocation.getLatitude());
            intent.putExtra("longitude start", firstLocation.getLongitude());
            intent.putExtra("latitude end", lastLocation.latitude);
            intent.putExtra("longitude end", lastLocation.longitude);
            // The dialog is dismissed before the store screen opens so it does not remain over
            // this activity.
            waitingDialog.dismiss();
            startActivityForResult(intent, STORE_TRIP_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STORE_TRIP_REQUEST_CODE && resultCode == RESULT_OK) {
            tripListFragment.refreshTrips();
        }
        // Runs after every result, including the return from the location settings, so the
        // fragments re-check GPS state.
        tripListFragment.checkGps();
        homeFragment.checkGps();
    }

    private void updateNotification() {
        Notification notification = getMyActivityNotification(getNotificationText());
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(AppConstants.LOCATION_SERVICE_NOTIF_ID, notification);
    }


    /**
     * Builds text such as "Distance: <d> <unit>   Speed: <s> <unit>", then a blank line and
     * "Duration: 00:05:07", with values converted to the user's chosen units.
     */
    private String getNotificationText() {
        String result = "Distance: ";
        result += MeasurementUnitConverter.getDistance(distance, this);
        result += " ";
        result += StringUtils.unitToFriendlyName(PreferenceHelper.getDistanceMeasurementUnit(this));
        result += "   Speed: ";
        result += MeasurementUnitConverter.getSpeed(speed, this);
        result += " ";
        result += StringUtils.unitToFriendlyName(PreferenceHelper.getSpeedMeasurementUnit(this));
        result += "\n\nDuration: ";
        result += getDuration(duration);
        return result;
    }

    private Notification getMyActivityNotification(String text) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing new, so calling this on every
            // update is harmless.
            NotificationChannel serviceChannel = new NotificationChannel(
                    AppConstants.CHANNEL_ID,
                    "Location Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        // Tapping the notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, AppConstants.SERVICE_LOCATION_REQUEST_CODE, intent, 0);

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_content);

        remoteViews.setTextViewText(R.id.trip_title, "Click here to open");
        remoteViews.setTextViewText(R.id.trip_details, text);

        return new NotificationCompat.Builder(this, AppConstants.CHANNEL_ID)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setSmallIcon(R.drawable.new_login_td)
                .setCustomContentView(remoteViews)
                .setContentIntent(pendingIntent)
                .build();

    }

    /**
     * Formats seconds as HH:MM:SS with two-digit padding; 3725 gives 1 hour, 2 minutes and 5
     * seconds, so "01:02:05". Hours past 99 print in full, so 360000 gives "100:00:00".
     */
    private String getDuration(long durationInSeconds) {
        long hours = durationInSeconds / 3600;
        long minutes = (durationInSeconds % 3600) / 60L;
        long seconds = durationInSeconds % 60;
        String _hours = hours < 10 ? "0" + hours : String.valueOf(hours);
        String _minutes = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String _seconds = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        return _hours + ":" + _minutes + ":" + _seconds;
    }

    @Override
    public void onTripEditListener(TripDTO currentTrip) {
        Intent intent = new Intent(this, EditTripActivity.class);
        intent.putExtra("currentTrip", currentTrip);
        // Shares the store request code, so a RESULT_OK from editing also refreshes the list.
        startActivityForResult(intent, STORE_TRIP_REQUEST_CODE);
    }

    @Override
    public void settingChange() {
        tripListFragment.refreshTrips();
        homeFragment.updateUnits();
        // Before the first location update there is nothing to show, so the notification is only
        // rebuilt once distance and speed exist.
        if(distance!=null && speed!=null){
            updateNotification();
        }
    }
}
