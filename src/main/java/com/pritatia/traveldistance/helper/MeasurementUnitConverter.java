/*
 * Converts raw meter and meter-per-second values into the units the user saved through
 * PreferenceHelper, reading the preference on every call so a changed setting applies at once.
 */
package com.pritatia.traveldistance.helper;

import android.content.Context;

import com.pritatia.traveldistance.data.AppConstants;

public class MeasurementUnitConverter {

    public static double getDistance(double distanceInMeter, Context context)
    {
        String unit  = PreferenceHelper.getDistanceMeasurementUnit(context);

        if (unit.equalsIgnoreCase(AppConstants.UNIT_METER))
        {
            return distanceInMeter;
        }
        else
        {
            // Any distance unit other than meter or mile divides by 1000; e.g. 5000 m gives 5000 /
            // 1609 ≈ 3.108 with the mile unit, or 5.0 otherwise, with no rounding.
            int metersPerUnit = unit.equalsIgnoreCase(AppConstants.UNIT_MILE) ? 1609 : 1000;

            return (distanceInMeter / metersPerUnit);
        }
    }

    public static double getSpeed(double speedInMPS, Context context)
    {
        String unit = PreferenceHelper.getSpeedMeasurementUnit(context);

        if (unit.equalsIgnoreCase(AppConstants.UNIT_METER_PER_SECOND))
        {
            // Every speed branch rounds to two decimals; e.g. 10 m/s gives 22.37 in the
            // mile-per-hour branch and 36.0 in the last branch, which catches any unit not matched
            // above.
            return Math.round(speedInMPS * 100D) / 100D;
        }
        else if (unit.equalsIgnoreCase(AppConstants.UNIT_MILE_PER_HOUR))
        {
            double speed = speedInMPS * 2.237;

            return Math.round(speed * 100D) / 100D;
        }
        else {
            double speed = speedInMPS * 3.6;

            return Math.round(speed * 100D) / 100D;
        }
    }
}
