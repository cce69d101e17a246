/*
 * Starts LocationService whenever the activity resumes with fine-location permission; otherwise it
 * asks for the permission and starts the service after it is granted. It registers on the EventBus
 * in onStart and unregisters in onDestroy. onMapReady only keeps the GoogleMap reference.
 */
package com.pritatia.traveldistance.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.business.LocationService;
import com.pritatia.traveldistance.business.LocationUpdateEvent;
import com.pritatia.traveldistance.data.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity_backup extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Replaced each time startLocationUpdatesService runs.
     */
    Intent serviceStartIntent = null;


    private GoogleMap map;
    private LatLng firstLoc;
    private LatLng secondLoc;

    public void startLocationUpdatesService() {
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

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so the service receives a start request
        // each time while permission is held.
        if (isFineLocationPermissionApproved()) {
            startLocationUpdatesService();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, AppConstants.LOCATION_SERVICE_REQUEST_TAG);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AppConstants.LOCATION_SERVICE_REQUEST_TAG == requestCode && isFineLocationPermissionApproved()) {
            startLocationUpdatesService();
        }
    }

    private boolean isFineLocationPermissionApproved() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration from a repeated onStart throws because unregister runs only in onDestroy,
        // and the exception is ignored here.
        try{
            EventBus.getDefault().register(this);
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
    }

    private void redrawAllTripsPoints() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationUpdateEvent event) {
    }


}
