package com.pritatia.traveldistance.data;

import android.location.Location;

import java.io.Serializable;

/**
 * A data structure to save needed information about any location point.
 * This's a valid trip information structure, this object is serialized by Gson library
 * to be stored as text row in the related table in app database.
 *
 */
public class LocationDTO implements Serializable {
    /**
     * Field names become JSON keys in stored trips, so renaming them loses data in existing rows.
     */
    public double latitude;
    public double longitude;
    public double speed;
    public double distanceToMe;

    /**
     * Copies only coordinates; speed and distanceToMe stay 0 until the caller sets them.
     */
    public static LocationDTO fromLocation(Location location){
        LocationDTO dto = new LocationDTO();
        dto.latitude = location.getLatitude();
        dto.longitude = location.getLongitude();
        return dto;
    }

    @Override
    public String toString() {
        return "lat:"+latitude+"- lng:"+longitude+"- speed:" + speed;
    }
}
