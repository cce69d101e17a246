/*
 * Formats numbers and unit keys as display text; zero prints as "0.0" and an unknown unit key maps
 * to empty text.
 */
package com.pritatia.traveldistance;

import com.pritatia.traveldistance.data.AppConstants;

public class StringUtils {
    /**
     * Whole values drop their decimals and fractional values get two, so 5.0 gives "5" and 3.456
     * gives "3.46"; the decimal separator follows the default locale.
     */
    public static String formatDecimal(double value){
        if(value == 0)
            return "0.0";
        double rest = value % 1;
        if(rest != 0)
            return String.format("%.02f",value);
        else
            return String.format("%.0f",value);
    }

    /**
     * Every value except zero gets one decimal, so 2.36 gives "2.4".
     */
    public static String formatDecimalRounded(double value){
        if(value == 0)
            return "0.0";
        return String.format("%.1f",value);
    }

    /**
     * Matching ignores case, and a null unitType throws NullPointerException.
     */
    public static String unitToFriendlyName(String unitType){
        if(unitType.equalsIgnoreCase(AppConstants.UNIT_METER_PER_SECOND)) return "M/S";
        if(unitType.equalsIgnoreCase(AppConstants.UNIT_MILE_PER_HOUR)) return "Mile/H";
        if(unitType.equalsIgnoreCase(AppConstants.KM_PER_HOUR)) return "KM/H";
        if(unitType.equalsIgnoreCase(AppConstants.UNIT_METER)) return "M";
        if(unitType.equalsIgnoreCase(AppConstants.UNIT_MILE)) return "Mile";
        if(unitType.equalsIgnoreCase(AppConstants.UNIT_KM)) return "KM";
        return "";
    }
}
