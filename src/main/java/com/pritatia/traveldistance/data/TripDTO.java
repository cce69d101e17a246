/*
 * Room entity for one recorded trip. Each public field maps to a column of the TripDTO table: the
 * start and end times, the start and end place names, the title, the duration, the distance and
 * the list of location points. TripDao_Impl copies these fields into and out of SQL statements one
 * by one.
 */
package com.pritatia.traveldistance.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.List;

@Entity
public class TripDTO implements Serializable {

    /**
     * A tid of 0 means "not yet stored": the insert binds it through nullif(?, 0), so SQLite
     * assigns the next row id.
     */
    @PrimaryKey(autoGenerate = true)
    public long tid;

    @ColumnInfo(name = "trip_start_time")
    public long startTime;

    @ColumnInfo(name = "trip_end_time")
    public long endTime;

    @ColumnInfo(name = "trip_start_location_name")
    public String startLocationName;

    @ColumnInfo(name = "trip_end_location_name")
    public String endLocationName;

    @ColumnInfo(name = "trip_title")
    public String tripTitle;

    @ColumnInfo(name = "trip_duration")
    public long duration;

    @ColumnInfo(name = "trip_distance")
    public long distance;

    /**
     * Stored as one text column that LocationPointsConverter writes on insert and parses back on
     * every read.
     */
    @ColumnInfo(name = "trip_location_points")
    public List<LocationDTO> locationPoints;

    @Override
    public String toString() {
        // Leaves out tid, title, duration and distance; the point list is printed by the list's
        // own toString.
        return startLocationName + "," + endLocationName + "," + startTime + "," + endTime + "," + locationPoints;
    }
}
