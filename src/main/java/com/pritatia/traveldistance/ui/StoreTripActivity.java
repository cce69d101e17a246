/*
 * Shows a finished trip's distance, turns the start and end coordinates from the intent extras
 * into addresses, and proposes a title from them. Geocoding runs on a background thread, and the
 * fields are filled in on the main thread. Save checks the three fields, writes them through
 * LocalDBManager and returns RESULT_OK, which makes the caller refresh its trip list. Cancel asks
 * for confirmation and finishes without a result.
 */
package com.pritatia.traveldistance.ui;

import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.StringUtils;
import com.pritatia.traveldistance.data.LocalDBManager;
import com.pritatia.traveldistance.helper.MeasurementUnitConverter;
import com.pritatia.traveldistance.helper.PreferenceHelper;

import java.util.List;
import java.util.Locale;

public class StoreTripActivity extends AppCompatActivity {

    private EditText startLocationEditText;
    private EditText endLocationEditText;
    private EditText titleLocationEditText;
    private ProgressBar progressBar;
    private LinearLayout contentLinearLayout;
    private TextView distanceTextView;
    /**
     * Written on the background thread and read in the UI runnable posted after both lookups, so
     * both values are set when it runs.
     */
    private String startAddress;
    private String endAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_trip);

        startLocationEditText = findViewById(R.id.start_location_edit_text);
        endLocationEditText = findViewById(R.id.end_location_edit_text);
        progressBar = findViewById(R.id.progress_bar);
        contentLinearLayout = findViewById(R.id.main_content_linearlayout);
        distanceTextView = findViewById(R.id.distance_text_view);
        titleLocationEditText = findViewById(R.id.title_location_edit_text);

        setContent();
    }

    private void setContent() {

        // The distance comes from LocalDBManager's trip distance, not from the intent extras.
        distanceTextView.setText(MeasurementUnitConverter.getDistance(LocalDBManager.getTripDistance(), this)+" "
                +StringUtils.unitToFriendlyName(PreferenceHelper.getDistanceMeasurementUnit(this)));

        // The lookups may wait on the network, so they run off the main thread while the progress
        // bar shows, and the screen is filled in on the main thread once both return.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // A missing extra defaults to 0, so that coordinate is looked up as 0.
                startAddress = getAddress(getIntent().getDoubleExtra("latitude start", 0), getIntent().getDoubleExtra("longitude start", 0));

                endAddress = getAddress(getIntent().getDoubleExtra("latitude end", 0), getIntent().getDoubleExtra("longitude end", 0));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startLocationEditText.setText(startAddress);
                        endLocationEditText.setText(endAddress);

                        // Addresses longer than 15 characters are cut to their first 14; an
                        // address of exactly 15 is kept whole. A 22-character start and a
                        // 10-character end give "<first 14 of start> - <end>".
                        String title = "";
                        if(startAddress.length()>15){
                            title += startAddress.subSequence(0,14);
                        }else {
                            title += startAddress;
                        }
                        title += " - ";
                        if(endAddress.length()>15){
                            title += endAddress.subSequence(0,14);
                        }else {
                            title += endAddress;
                        }
                        titleLocationEditText.setText(title);

                        // Content is shown only after both lookups return.
                        contentLinearLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Writes the edited text, not the geocoded values, so user changes are kept. RESULT_OK tells
     * MainActivity to refresh its list.
     */
    public void save(View view) {
        if(isValid()){
            LocalDBManager.saveTrip(startLocationEditText.getText().toString(), endLocationEditText.getText().toString()
                    , titleLocationEditText.getText().toString());
            Toast.makeText(this, "this trip is saved !", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Fields are checked in the order title, start, end. Only the first empty one gets an error on
     * each call.
     */
    private boolean isValid(){
        if(titleLocationEditText.getText().toString().isEmpty()){
            titleLocationEditText.setError("trip title is required !");
            return false;
        }
        if(startLocationEditText.getText().toString().isEmpty()){
            startLocationEditText.setError("start address is required !");
            return false;
        }
        if(endLocationEditText.getText().toString().isEmpty()){
            endLocationEditText.setError("end address is required !");
            return false;
        }

        return true;

    }

    public void cancel(View view) {
        showCancelTripAlert();
    }

    public void showCancelTripAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Delete Current Trip");

        // Setting Dialog Message
        alertDialog.setMessage("Are you sure that you don't need to save the current trip ?");

        // On pressing YES button
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            // Finishes without saving or setting a result, so the caller gets RESULT_CANCELED and
            // does not refresh.
            public void onClick(DialogInterface dialog,int which) {
                finish();
            }
        });

        // on pressing NO button
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Joins the first result's first address line and its admin area with ", ". An empty result,
     * or any exception from the lookup (including a null list failing on isEmpty), gives "Unnamed
     * Road".
     */
    private String getAddress(double lat, double lng) {
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if(addressList.isEmpty()) {
                return "Unnamed Road";
            } else if (addressList.size() > 0) {
               return addressList.get(0).getAddressLine(0) + ", "
                       + addressList.get(0).getAdminArea();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Unnamed Road";
    }
}
