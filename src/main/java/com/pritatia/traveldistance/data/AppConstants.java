/*
 * Shared codes and keys: the notification channel, notification and request IDs, and two
 * preference keys with the unit values stored under them, which StringUtils maps to display
 * labels.
 */
package com.pritatia.traveldistance.data;

public class AppConstants {

    public static final String CHANNEL_ID = "Locations";
    public static final int SERVICE_LOCATION_REQUEST_CODE = 20203;
    public static final int LOCATION_SERVICE_NOTIF_ID = 20204;
    public static int LOCATION_SERVICE_REQUEST_TAG = 20201;
    public static final int REQUEST_CHECK_SETTINGS = 20202;


    /**
     * The preference key for speed units, whose values are the three speed constants below.
     */
    public static final String PREF_SPEED_UNIT = "PREF_SPEED_UNIT";
    public static final String UNIT_METER_PER_SECOND = "UNIT_METER_PER_SECOND";
    public static final String UNIT_MILE_PER_HOUR = "UNIT_MILE_PER_HOUR";
    public static final String KM_PER_HOUR = "UNIT_KM_PER_HOUR";


    /**
     * The preference key for distance units, whose values are the three distance constants below.
     */
    public static final String PREF_DIST_UNIT = "PREF_DIST_UNIT";
    public static final String UNIT_METER = "UNIT_METER";
    public static final String UNIT_MILE = "UNIT_MILE";
    public static final String UNIT_KM = "UNIT_KM";

}
