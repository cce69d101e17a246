/*
 * Lets the user pick distance and speed units, which are stored through PreferenceHelper. When the
 * view is built, the stored values preselect the radio buttons. The save button writes the checked
 * choices back, notifies the host activity through ChangingSettingsListener and shows a toast.
 */
package com.pritatia.traveldistance.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.data.AppConstants;
import com.pritatia.traveldistance.helper.PreferenceHelper;

public class UserSettingsFragment extends Fragment {

    private ChangingSettingsListener changingSettingsListener;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is told about saved settings only if it implements ChangingSettingsListener.
        if (context instanceof ChangingSettingsListener) {
            changingSettingsListener = (ChangingSettingsListener)context;
        }
    }

    public static UserSettingsFragment newInstance(){
        return new UserSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aettings, container, false);

        Button saveButton = view.findViewById(R.id.save_button);
        final RadioButton kmRadioButton = view.findViewById(R.id.km_radio_button);
        final RadioButton meterRadioButton = view.findViewById(R.id.meter_radio_button);
        final RadioButton mileRadioButton = view.findViewById(R.id.mile_radio_button);

        final RadioButton mPerSecondRadioButton = view.findViewById(R.id.mpers_radio_button);
        final RadioButton kmPerHourRadioButton = view.findViewById(R.id.kmpers_radio_button);
        final RadioButton milePerHourRadioButton = view.findViewById(R.id.mperhour_radio_button);

        String distanceUnit = PreferenceHelper.getDistanceMeasurementUnit(getContext());
        String speedUnit = PreferenceHelper.getSpeedMeasurementUnit(getContext());
        // Stored values are compared trimmed and case-insensitively; any value that is neither
        // meters nor miles checks kilometres, so kilometres is the fallback.
        if (distanceUnit.toLowerCase().trim().equalsIgnoreCase(AppConstants.UNIT_METER)){
            meterRadioButton.setChecked(true);
        } else if (distanceUnit.toLowerCase().trim().equalsIgnoreCase(AppConstants.UNIT_MILE)){
            mileRadioButton.setChecked(true);
        } else {
            kmRadioButton.setChecked(true);
        }

        // Speed follows the same pattern, with km/h checked for any value other than m/s or mph.
        if (speedUnit.toLowerCase().trim().equalsIgnoreCase(AppConstants.UNIT_METER_PER_SECOND)){
            mPerSecondRadioButton.setChecked(true);
        } else if (speedUnit.toLowerCase().trim().equalsIgnoreCase(AppConstants.UNIT_MILE_PER_HOUR)){
            milePerHourRadioButton.setChecked(true);
        } else {
            kmPerHourRadioButton.setChecked(true);
        }
        // Context is captured now and reused by the click handler for the preference writes and
        // the toast.
        final Context context = getContext();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked button decides the saved unit; if neither meters nor miles is
                // checked, kilometres is saved.
                if (meterRadioButton.isChecked()){
                    PreferenceHelper.setDistanceMeasurementUnit(AppConstants.UNIT_METER, context);
                } else if (mileRadioButton.isChecked()){
                    PreferenceHelper.setDistanceMeasurementUnit(AppConstants.UNIT_MILE, context);
                } else {
                    PreferenceHelper.setDistanceMeasurementUnit(AppConstants.UNIT_KM, context);
                }

                if (mPerSecondRadioButton.isChecked()){
                    PreferenceHelper.setSpeedMeasurementUnit(AppConstants.UNIT_METER_PER_SECOND, context);
                } else if (milePerHourRadioButton.isChecked()){
                    PreferenceHelper.setSpeedMeasurementUnit(AppConstants.UNIT_MILE_PER_HOUR, context);
                } else {
                    PreferenceHelper.setSpeedMeasurementUnit(AppConstants.KM_PER_HOUR, context);
                }
                // The host is told only after both preferences have been written.
                changingSettingsListener.settingChange();
                Toast.makeText(context,"settings is saved !",Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }


    public interface ChangingSettingsListener{
        void settingChange();
    }
}
