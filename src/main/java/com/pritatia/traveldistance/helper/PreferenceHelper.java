package com.pritatia.traveldistance.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps unit choices in the private "td_prefs" file. apply() saves in the background, but later
 * reads in this process see the new value at once.
 */
public class PreferenceHelper {

    private static final String PREF_NAME = "td_prefs";

    public static void setDistanceMeasurementUnit(String unit, Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);

        pref.edit().putString("PREF_DIST_UNIT", unit).apply();
    }

    public static void setSpeedMeasurementUnit(String unit, Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);

        pref.edit().putString("PREF_SPEED_UNIT", unit).apply();
    }

    public static String getDistanceMeasurementUnit( Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);

        // If no unit was ever stored, meters is the default, and MeasurementUnitConverter returns
        // meters unchanged.
        if (!pref.contains("PREF_DIST_UNIT"))
        {
            return "UNIT_METER";
        }

        return pref.getString("PREF_DIST_UNIT", "UNIT_METER");
    }

    public static String getSpeedMeasurementUnit( Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);

        // The default speed unit is meters per second, which the converter only rounds.
        if (!pref.contains("PREF_SPEED_UNIT"))
        {
            return "UNIT_METER_PER_SECOND";
        }


        return pref.getString("PREF_SPEED_UNIT", "UNIT_METER_PER_SECOND");
    }
}
