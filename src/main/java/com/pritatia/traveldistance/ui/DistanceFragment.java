/*
 * Shows a live trip: a map with the travelled path, text readouts for distance, speed and elapsed
 * time, a GPS-mode indicator and a banner ad. The host activity must implement
 * LocationServiceUpdate, since the start and finish buttons only forward to it. The public methods
 * are the inputs: updateLocationReceived extends the drawn path, the two updateLocationData
 * overloads refresh the text, locationStopped resets for a new trip and updateUnits redisplays
 * values in new units. firstLoc and secondLoc hold the current segment and are shared by the
 * redraw in onMapReady and the live updates; map stays null until onMapReady runs.
 */
package com.pritatia.traveldistance.ui;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.StringUtils;
import com.pritatia.traveldistance.business.LocationUpdateEvent;
import com.pritatia.traveldistance.data.LocalDBManager;
import com.pritatia.traveldistance.data.LocationDTO;
import com.pritatia.traveldistance.data.TripDurationUpdated;
import com.pritatia.traveldistance.helper.MeasurementUnitConverter;
import com.pritatia.traveldistance.helper.PreferenceHelper;

import java.util.List;

public class DistanceFragment extends Fragment implements OnMapReadyCallback {

    private static final float ZOOM_LEVEL = 17F;
    private static final float LINE_WIDTH = 20f;

    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private TextView txtDistance;
    private TextView txtDistanceUnit;
    private TextView txtSpeedUnit;
    private TextView txtSpeed;
    private ImageView imgLocationGPSIndicator;
    private TextView txtDuration;
    /**
     * Start of the segment to draw; null means no point has been drawn since creation or the last
     * locationStopped.
     */
    private LatLng firstLoc;
    private LatLng secondLoc;
    /**
     * Raised only while onMapReady redraws the stored trip; updateLocationReceived drops any
     * update that arrives meanwhile.
     */
    private boolean isCurrentlyDrawing = false;
    private View rootView;
    private LocationServiceUpdate mLocationServiceUpdate;
    private AdView mAdView;
    /**
     * Raw values in meters and meters per second from the last update, kept unconverted so
     * updateUnits can show them in newly chosen units.
     */
    private double currentDistance;
    private double currentSpeed;

    /**
     * Re-reads both unit preferences and reconverts the cached raw values, so labels and numbers
     * switch together without waiting for the next location update.
     */
    public void updateUnits()
    {
        txtDistanceUnit.setText(StringUtils.unitToFriendlyName(
                PreferenceHelper.getDistanceMeasurementUnit(getContext())));
        txtSpeedUnit.setText(StringUtils.unitToFriendlyName(
                PreferenceHelper.getSpeedMeasurementUnit(getContext())));

        // update speed and distance values with new units
        txtSpeed.setText(StringUtils.formatDecimalRounded(
                MeasurementUnitConverter.getSpeed(currentSpeed, getContext())));
        txtDistance.setText(StringUtils.formatDecimal(
                MeasurementUnitConverter.getDistance(
                        currentDistance, getContext())));
    }

    /**
     * Jumps the camera without animation at ZOOM_LEVEL; map is assigned only in onMapReady.
     */
    public void moveMapToPoint(Location location)
    {
        LatLng coordinate = new LatLng(location.getLatitude(), location.getLongitude());
        //Moves the camera to the given coordinates and zoom
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate,ZOOM_LEVEL));
    }

    public static DistanceFragment newInstance() {
        return new DistanceFragment();
    }


    //--------------------------------LIFECYCLE OVERRIDES

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement LocationServiceUpdate,
        // failing at attach rather than at the first button press.
        mLocationServiceUpdate = (LocationServiceUpdate) context;
    }


    /**
     * Unit labels are left as they are; only the three numeric readouts are reset.
     */
    private void clearTextViews() {
        txtSpeed.setText("0.0");
        txtDistance.setText("0.0");
        txtDuration.setText("00:00:00");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_distance, container,
                false);

        txtDistance = rootView.findViewById(R.id.distance_text_view);
        txtDistanceUnit = rootView.findViewById(R.id.distance_unit);
        txtSpeedUnit = rootView.findViewById(R.id.speed_unit);
        txtDuration = rootView.findViewById(R.id.duration_text_view);
        txtSpeed = rootView.findViewById(R.id.speed_text_view);
        imgLocationGPSIndicator = rootView.findViewById(R.id.Location_sensor);

        // Unit labels come from preferences now; the numbers keep their layout text until the
        // first update arrives.
        txtDistanceUnit. setText(
                StringUtils.unitToFriendlyName(
                        PreferenceHelper.getDistanceMeasurementUnit(getContext())));

        txtSpeedUnit.setText(
                StringUtils.unitToFriendlyName(
                        PreferenceHelper.getSpeedMeasurementUnit(
                                getContext())));

        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady; until then map stays null.
        mapFragment.getMapAsync(this);


        rootView.findViewById(R.id.start_button).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocationServiceUpdate.startLocationService();
            }
        });

        rootView.findViewById(R.id.finish_button).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocationServiceUpdate.stopLocationService();
            }
        });


        // Must run after imgLocationGPSIndicator is looked up, because checkGps sets its image;
        // the mode is read once per view creation.
        checkGps();


        // Load the banner ad once the ads SDK is initialized
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // The ad view is looked up and loaded inside the callback, so loadAd runs only
                // after the ads SDK reports initialization complete.
                mAdView = rootView.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        });
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The flag brackets the redraw so live updates cannot interleave with the rebuilt path.
        isCurrentlyDrawing = true;
        map = googleMap;

        // checks if there is ongoing trip then draw locations on map
        if (LocalDBManager.currentTrip != null)
        {
            // Rebuilding the stored trip also restores firstLoc and secondLoc, so later live
            // updates continue from its last point.
            drawLocations(LocalDBManager.currentTrip.locationPoints);
        }
        isCurrentlyDrawing = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }



//------------------------------------------------MAPPING OVERRIDES

    private void drawLocations(List<LocationDTO> locations) {
        // Clears the map first so none of the old polylines taint the
        // new lines that you want to load

        if (map != null) {
            // Clearing removes all markers and polylines, so the path is rebuilt from scratch
            // instead of on top of an earlier drawing.
            map.clear();

            //Iterates through the list
            for ( int i = 0; i <locations.size(); i++) {


                //Pre defines the location in a local variable
                LatLng location = new LatLng(locations.get(i).latitude, locations.get(i).longitude);


                //for the first iteration secondLoc is basically just equal to location
                if (i == 0) {
                    // The first point gets only a Start marker; a one-point list leaves the camera
                    // unmoved, and an empty list just clears the map.
                    firstLoc = location;
                    secondLoc = location;

                    //Draws a marker on start location
                    map.addMarker(new MarkerOptions().position(location).title("Start"));
                    //NOTE: For the first iteration secondLoc and location are both just the starting location
                } else {
                    // Slide the window one point: the previous end becomes the new start, as
                    // drawLineOnMap reads both fields.
                    firstLoc = secondLoc;
                    secondLoc = location;


                    //Draw a Line on the Map from FirstLoc to SecondLoc
                    drawLineOnMap(location);

                    //In case we have reached the end of the list
                    if (i == locations.size() - 1) {
                        // After the final segment the camera settles on the last point at
                        // ZOOM_LEVEL.
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location,
                                ZOOM_LEVEL));
                    }
                }
            }
        }
    }

    /**
     * Returns a bearing in degrees from center to end, treating latitude and longitude differences
     * as flat coordinates. Passing the longitude difference first to atan2 makes due north 0 and
     * due east 90: a longitude increase with no latitude change gives atan2(d, 0) = 90, due south
     * gives 180 and due west -90.
     */
    public static float getRotationAngle (LatLng center, LatLng end) {

        float lat = (float) (end.latitude - center.latitude);
        float lng = (float) (end.longitude - center.longitude);

        //        Angle = (180/PI)*(atan2((Y2-Y1), (X2-X1)))

        double angle = Math.atan2(lng, lat) * 180 / Math.PI;

        return (float) angle;
    }

    public void updateLocationReceived(LocationUpdateEvent event) {


        //An operation is currently already taking place
        if (isCurrentlyDrawing) return;

        if (map != null) {
            LatLng location = new LatLng(event.location.latitude, event.location.longitude);

            //If first location update has been send from LocationService
            if (firstLoc == null) {

                firstLoc = location;
                secondLoc = location;

                map.addMarker(new MarkerOptions().position(location).title("Start"));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, ZOOM_LEVEL));
            } else {


                // Both fields must be updated before drawLineOnMap, which draws from firstLoc to
                // secondLoc.
                firstLoc = secondLoc;
                secondLoc = location;

                //Draw a Line on the Map from FirstLoc to SecondLoc
                drawLineOnMap(location);
            }
        }
    }

    /**
     * Draws the segment from firstLoc to secondLoc and turns the camera to face along it; both
     * callers pass the same point as secondLoc, so the camera centres on the newest point.
     */
    private void drawLineOnMap(LatLng point) {

        float rotation = getRotationAngle(firstLoc, secondLoc);

        map.addPolyline(new PolylineOptions()
                .add(firstLoc, secondLoc)
                .width(LINE_WIDTH)
                .color(Color.parseColor("#801B60FE"))
                .geodesic(true));

        //Compose the Camera Position object we use to navigate in maps based on longitude/latitude

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(point) //Sets the center of the map
                .bearing(rotation)
                .zoom(ZOOM_LEVEL)  //Sets the zoom
                .build(); //Creates a CameraPosition from the builder

        //This line conducts the actual building and changing of the camera on the map
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void locationStopped() {

        // secondLoc needs no reset, because the firstLoc == null branch overwrites both fields on
        // the next update.
        map.clear();
        // The next trip starts its own path with a Start marker.
        firstLoc = null;

        clearTextViews();
    }

    public void updateLocationData(LocationUpdateEvent event) {
        // Cached before conversion so updateUnits can reconvert them in other units later.
        currentDistance = event.location.distanceToMe;
        currentSpeed = event.location.speed;

        txtSpeed.setText(StringUtils.formatDecimalRounded(
                MeasurementUnitConverter.getSpeed(
                        event.location.speed, getContext())));
        txtDistance.setText(StringUtils.formatDecimal(
                MeasurementUnitConverter.getDistance(
                        event.location.distanceToMe,
                        getContext())));
    }

    public void updateLocationData(TripDurationUpdated event) {
        txtDuration.setText(getDuration(event.duration));
    }

    /**
     * Treats the value as seconds and pads each part to two digits: 3725 gives 1 hour, 62 % 60 = 2
     * minutes and 5 seconds, so "01:02:05". Hours do not wrap at 24, so 90000 gives "25:00:00",
     * and 100 hours or more prints three hour digits.
     */
    private String getDuration(long duration)
    {
        long second = duration % 60;
        long minute = (duration / 60) % 60;
        long hour = duration / (60 * 60);

        String secondText = second < 10 ? "0" + second : String.valueOf(second);
        String minuteText = minute < 10 ? "0" + minute : String.valueOf(minute);
        String hourText = hour < 10 ? "0" + hour : String.valueOf(hour);

        return hourText + ":" + minuteText + ":" + secondText;
    }

    /**
     * Only the high-accuracy location mode shows the normal icon; every other mode shows the red
     * one.
     */
    public void checkGps()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Log.e("state_","1");
            int locationMode;
            try {
                locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // A missing setting counts as battery saving, which makes gps false and the icon
                // red.
                locationMode = Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
            }
            boolean gps = locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
            if (!gps) {
                imgLocationGPSIndicator.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_location_red));
            } else {
                imgLocationGPSIndicator.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_location));
            }
        } else {
            Log.e("state_","2");
            // Below KitKat the mode is not read and the icon is always red.
            imgLocationGPSIndicator.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_location_red));
        }
    }

    /**
     * Implemented by the activity this fragment attaches to; the buttons only forward here, so
     * starting and stopping tracking happens there.
     */
    interface LocationServiceUpdate {
        void startLocationService();
        void stopLocationService();
    }
}
