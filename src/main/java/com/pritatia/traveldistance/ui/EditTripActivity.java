/*
 * Lets the user rename a trip's start and end locations. The TripDTO arrives as the "currentTrip"
 * intent extra and its two names prefill the fields. A valid save writes the new names through
 * LocalDBManager by trip id and returns RESULT_OK, while cancel closes without setting a result,
 * so the caller gets RESULT_CANCELED.
 */
package com.pritatia.traveldistance.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.data.LocalDBManager;
import com.pritatia.traveldistance.data.TripDTO;

public class EditTripActivity extends AppCompatActivity {

    private TripDTO tripDTO;
    private EditText startLocationEditText;
    private EditText endLocationEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_trip);

        // The caller must supply this extra, since setContent reads tripDTO's fields right away.
        tripDTO = (TripDTO) getIntent().getSerializableExtra("currentTrip");
        startLocationEditText = findViewById(R.id.start_location_edit_text);
        endLocationEditText = findViewById(R.id.end_location_edit_text);

        setContent();
    }

    private void setContent() {

        startLocationEditText.setText(tripDTO.startLocationName);
        endLocationEditText.setText(tripDTO.endLocationName);
    }

    public void save(View view)
    {
        if (isValid())
        {
            // Only the text in the fields is written; the tripDTO object itself is not changed
            // here.
            LocalDBManager.updateTrip(tripDTO.tid,
                    startLocationEditText.getText().toString(),
                    endLocationEditText.getText().toString());

            // RESULT_OK lets the caller tell a saved edit apart from a cancel.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Stops at the first empty field, so at most one error shows at a time; whitespace-only text
     * passes because only isEmpty is checked.
     */
    private boolean isValid() {

        if (startLocationEditText.getText().toString().isEmpty())
        {
            startLocationEditText.setError("start address is required !");
            return false;
        }

        if (endLocationEditText.getText().toString().isEmpty())
        {
            endLocationEditText.setError("end address is required !");
            return false;
        }

        return true;
    }

    public void cancel(View view)
    {
        finish();
    }
}
