/*
 * Runs as a started foreground service that asks the fused location client for high-accuracy
 * updates about once a second and hands each update's latest point to LocalDBManager, which builds
 * the current trip from them. onCreate prepares the request and client before onStartCommand shows
 * the notification and registers the callback. onDestroy reverses this and closes the trip. A
 * static flag lets other code ask whether the service is running: it is set on each start command
 * and cleared on destroy.
 */
package com.pritatia.traveldistance.business;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.TDApplication;
import com.pritatia.traveldistance.data.AppConstants;
import com.pritatia.traveldistance.data.LocalDBManager;
import com.pritatia.traveldistance.ui.MainActivity;

public class LocationService extends Service {
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    /**
     * Preferred gap between updates, in milliseconds.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;
    /**
     * Updates may arrive this often when other location requests on the device produce them sooner
     * than the preferred interval.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 500 ;
    /**
     * Static so callers can read it without holding a reference to the service instance.
     */
    private static boolean isServiceRunning;


    public static boolean isServiceRunning() {
        return  isServiceRunning;
    }

    private LocationSettingsRequest locationSettingsRequest;

    /**
     * The system creates services through a public no-argument constructor, so setup happens in
     * onCreate instead.
     */
    public LocationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per instance and before onStartCommand, so the request and client
        // exist by the time startLocationUpdates uses them.
        initData();
    }

    /**
     * Start the foreground notification and the location updates.
     * The service is sticky so it is restarted after being killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Entering the foreground state first keeps the process from being treated as a background
        // service while tracking runs.
        setForegroundNotification();
        startLocationUpdates();
        isServiceRunning = true;
        // After a kill the system recreates the service and calls onStartCommand again, possibly
        // with a null intent; the intent is not read here, so that case is handled.
        return START_STICKY;
    }

    /**
     * Start the Fused location tracking
     *
     */
    private void startLocationUpdates() {
        // With neither permission granted, no updates are requested, yet the service stays in the
        // foreground and the running flag is still set by the caller.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        // Callbacks arrive on the calling thread's looper, which is the main thread when called
        // from onStartCommand.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * set the service as a foreground process
     * running when the app is minimized or killed
     *
     */
    private void setForegroundNotification() {
        // Zero values are shown at start, and nothing in this class changes this text later.
        String message = "Distance: 0 KM   Speed: 0 KM/S\n\nDuration: 00:00:00";
        startForeground(AppConstants.LOCATION_SERVICE_NOTIF_ID, getMyActivityNotification(message));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Updates are removed before the trip is closed because processNewLocationPoint starts a
        // new trip whenever currentTrip is null, so a late point arriving after the close would
        // open a new trip.
        isServiceRunning = false;
        mFusedLocationClient.removeLocationUpdates(locationCallback);
        LocalDBManager.stopDetectingTripInformation();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only used in the started form.
        return null;
    }

    /**
     * callback to handle the location updates
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // Only the newest point of a batched result is used; any earlier points in the same
            // batch are dropped.
            LocalDBManager.processNewLocationPoint(locationResult.getLastLocation());
        }
    };

    /**
     * init location data and build location request
     */
    private void initData(){
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The application context keeps the client from holding on to this service instance.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(TDApplication.getAppContext());
    }

    /**
     * Build the notification with a custom view showing a title and the given message.
     *
     * @param message
     * message to be showed with view
     */
    private Notification getMyActivityNotification(String message) {
        // Notification channels exist only from API 26; re-creating a channel with an existing ID
        // does not reset settings the user changed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    AppConstants.CHANNEL_ID,
                    "Location Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            // Removing sound and lights keeps the ongoing tracking notification silent despite
            // default importance.
            serviceChannel.setSound(null,null);
            serviceChannel.enableLights(false);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }

        // The PendingIntent to launch our activity if the user taps the notification
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The fixed request code identifies this pending intent apart from others the app may
        // create.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                AppConstants.SERVICE_LOCATION_REQUEST_CODE, notificationIntent,0);

        //   Notification builder compose the notification parts: body, title, img and tap pending action
        RemoteViews expandedView = new RemoteViews(getPackageName(),
                R.layout.notification_content);
        expandedView.setTextViewText(R.id.trip_title, "Click here to open");
        expandedView.setTextViewText(R.id.trip_details, message);

        // The decorated style wraps the custom layout in the system header with icon and app name;
        // setSound(null) covers versions before channels, where channel settings do not apply.
        return new NotificationCompat.Builder(this, AppConstants.CHANNEL_ID)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setSmallIcon(R.drawable.new_login_td)
                .setCustomContentView(expandedView)
                .setContentIntent(pendingIntent)
                .setSound(null)
                .build();

    }

}
