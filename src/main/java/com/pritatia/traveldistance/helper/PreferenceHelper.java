/*
 * Stores and reads the distance and speed unit choices in one private SharedPreferences file, so
 * MeasurementUnitConverter and the fragment's labels see the same selection. Every setter and
 * getter opens the file by PREF_NAME, and a getter returns the meter or meter-per-second unit when
 * nothing has been saved yet.
 */
package com.pritatia.traveldistance.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritatia.traveldistance.data.AppConstants;

public class PreferenceHelper {

    /**
     * Changing this name points all four methods at a different, empty file, so saved choices
     * would fall back to the defaults.
     */
    private static final String PREF_NAME = "td_prefs";

    public static void setDistanceMeasurementUnit(String unit, Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);

        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after already sees the new unit.
        pref.edit().putString(AppConstants.PREF_DIST_UNIT, unit).apply();
    }

    public static void setSpeedMeasurementUnit(String unit, Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);

        pref.edit().putString(AppConstants.PREF_SPEED_UNIT, unit).apply();
    }

    public static String getDistanceMeasurementUnit( Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);

        // When the key was never written, both this check and the getString default yield the
        // meter unit.
        if (!pref.contains(AppConstants.PREF_DIST_UNIT))
        {
            return AppConstants.UNIT_METER;
        }

        return pref.getString(AppConstants.PREF_DIST_UNIT, AppConstants.UNIT_METER);
    }

    public static String getSpeedMeasurementUnit( Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);

        if (!pref.contains(AppConstants.PREF_SPEED_UNIT))
        {
            return AppConstants.UNIT_METER_PER_SECOND;
        }


        return pref.getString(AppConstants.PREF_SPEED_UNIT, AppConstants.UNIT_METER_PER_SECOND);
    }
}
