/*
 * Shows one saved trip: start and end names, clock times, duration, distance in the user's chosen
 * unit, and the route on a map. onCreate reads the trip from the intent, finds the text views,
 * sets the location-status icon and fills the text, while the map is requested asynchronously;
 * only once onMapReady stores the map does drawLocations plot the route. While drawing, firstLoc
 * and secondLoc hold the previous and current point, so drawLineOnMap joins consecutive points,
 * and markers holds the start and end pins used to frame the camera at the end.
 */
package com.pritatia.traveldistance.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.StringUtils;
import com.pritatia.traveldistance.data.LocationDTO;
import com.pritatia.traveldistance.data.TripDTO;
import com.pritatia.traveldistance.helper.MeasurementUnitConverter;
import com.pritatia.traveldistance.helper.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TripDetailsActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Trip shown by this screen; TripList passes it as a Serializable extra under the key
     * "currentTrip".
     */
    private TripDTO tripDTO;

    private TextView tripStartName, tripStartTime, tripEndName, tripEndTime, tripHoursDuration, tripMinutesDuration, tripDistance, tripSecondsDuration, tripTitle, distanceUnit;


    // endpoints of the line segment currently being drawn
    private LatLng firstLoc;
    private LatLng secondLoc;

    /**
     * Zoom used while following each new segment; the final framing at the last point replaces it.
     */
    private static final float ZOOM_LEVEL = 5;
    private static final float LINE_WIDTH = 20;

    private GoogleMap map;
    /**
     * Slot 0 holds the start pin and slot 1 the end pin; both are read when fitting the camera to
     * the route.
     */
    private MarkerOptions[] markers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_details);

        // The key must match the one TripList puts the trip under.
        tripDTO = (TripDTO) getIntent().getSerializableExtra("currentTrip");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady fires later, so setTripData below fills the text before any route is drawn.
        mapFragment.getMapAsync(this);
        markers = new MarkerOptions[2];

        tripStartName = findViewById(R.id.location_start_name_text_view);
        tripStartTime = findViewById(R.id.start_time_text_view);

        tripEndName = findViewById(R.id.location_name_text_view);
        tripEndTime = findViewById(R.id.end_time_text_view);

        tripHoursDuration = findViewById(R.id.hour_text_view);
        tripMinutesDuration = findViewById(R.id.minute_text_view);
        tripDistance = findViewById(R.id.distance_text_view);

        tripSecondsDuration = findViewById(R.id.seconds_text_view);

        tripTitle = findViewById(R.id.trip_title_text_view);

        distanceUnit = findViewById(R.id.distance_unit);

        checkGps();
        setTripData();
    }

    private void setTripData() {

        tripStartName.setText(tripDTO.startLocationName);
        tripEndName.setText(tripDTO.endLocationName);

        tripStartTime.setText(getTime(tripDTO.startTime));
        tripEndTime.setText(getTime(tripDTO.endTime));

        tripDistance.setText(String.valueOf(MeasurementUnitConverter.getDistance(tripDTO.distance, this)));

        tripTitle.setText(tripDTO.tripTitle);

        distanceUnit.setText(StringUtils.unitToFriendlyName(PreferenceHelper.getDistanceMeasurementUnit(this)));

        // Duration comes from the millisecond difference: 3,725,000 ms is 3725 s, giving 1 hour;
        // 3725 % 3600 = 125 s gives 2 minutes; and 125 % 60 gives 5 seconds.
        tripHoursDuration.setText(String.valueOf((tripDTO.endTime - tripDTO.startTime)/1000/3600));
        tripMinutesDuration.setText(String.valueOf((tripDTO.endTime - tripDTO.startTime)/1000%3600/60));
        tripSecondsDuration.setText(String.valueOf((tripDTO.endTime - tripDTO.startTime)/1000%3600%60));
    }

    /**
     * Formats an epoch-millisecond time as 24-hour hours and minutes in the device's default time
     * zone, dropping the date.
     */
    private String getTime(long tripTime) {
        // changing long to string
        Date date = new Date(tripTime);
        SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("HH:mm");
        return simpleDateTimeFormat.format(date);
    }


    @Override
    public void onMapReady(GoogleMap googleMap){
        map = googleMap;
        drawLocations(tripDTO.locationPoints);
    }


    /**
     * Clears the map, then walks the points in order: the first gets the start pin, each later one
     * adds a segment from the previous point, and the last also gets the end pin and fits the
     * camera. With a single point only the start pin appears, and with none nothing is drawn.
     * Nothing happens while map is still null.
     */
    private void drawLocations(List<LocationDTO> locationDTOS){
        if (map != null){
            map.clear();
            for (int i=0; i < locationDTOS.size(); i++){
                LatLng locationPoint = new LatLng(locationDTOS.get(i).latitude, locationDTOS.get(i).longitude);

                if(i == 0){
                    firstLoc = locationPoint;
                    secondLoc = locationPoint;
                    markers[0] = new MarkerOptions().position(locationPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_start)).title("Start");
                    map.addMarker(markers[0]);
                }else {
                    // Shift the window so the new segment starts where the last one ended.
                    firstLoc = secondLoc;
                    secondLoc = locationPoint;
                    drawLineOnMap(locationPoint);

                    if (i == locationDTOS.size() -1){
                        markers[1] = new MarkerOptions().position(locationPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_end)).title("End");
                        map.addMarker(markers[1]);


                        // Both pins exist here because slot 0 was filled at index 0, and this
                        // branch is reached only when there are at least two points.
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (MarkerOptions m: markers){
                            builder.include(m.getPosition());
                        }
                        LatLngBounds bounds = builder.build();
                        int displayWidth = getResources().getDisplayMetrics().widthPixels;

                        // The map area is framed as the full screen width by 300 dp; at a density
                        // of 3 that is 900 px tall, and a 1080 px wide screen gets 162 px padding.
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, displayWidth, height, (int) (displayWidth * 0.15));
                        map.moveCamera(cu);
                    }
                }
            }
        }
    }
    private void drawLineOnMap(LatLng locationPoint){
        // Draws a geodesic segment from firstLoc to secondLoc, then centres the camera on the new
        // point so the view follows the route as it is drawn.
        map.addPolyline(new PolylineOptions().add(firstLoc, secondLoc).width(LINE_WIDTH).color(Color.parseColor("#801B60FE")).geodesic(true));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(locationPoint, ZOOM_LEVEL));
    }

    /**
     * Shows a red location icon unless the system location mode is high accuracy; below KitKat, or
     * if the setting can't be read, the icon is red.
     */
    private void checkGps(){

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            Log.e("state_","1");
            boolean gps_enabled = false;
            try {
                int mode = Settings.Secure.getInt(
                        this.getContentResolver(), Settings.Secure.LOCATION_MODE);
                gps_enabled = (mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            if(!gps_enabled){
                ((ImageView)findViewById(R.id.Location_sensor)).setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_location_red));
            }
            else{
                ((ImageView)findViewById(R.id.Location_sensor)).setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_location));
            }
        }
        else{
            Log.e("state_","2");
            ((ImageView)findViewById(R.id.Location_sensor)).setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_location_red));
        }


    }

}
