/*
 * Room DAO that declares the trip table's insert, delete, update and query operations.
 * TripDao_Impl implements each one with the SQL shown here.
 */
package com.pritatia.traveldistance.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface TripDao {

    @Insert
    void insertAll(TripDTO... tripDTOS);

    /**
     * Returns the row id SQLite assigned, which is the new trip's id when tid was 0.
     */
    @Insert
    long insert(TripDTO tripDTO);

    @Query("DELETE FROM TripDTO WHERE tid=:id")
    void delete(long id);

    /**
     * Changes only the two place names, so every other column keeps its stored value.
     */
    @Query(value = "UPDATE  TripDTO SET trip_start_location_name=:startlocationName ,trip_end_location_name=:endLocationName WHERE tid=:id")
    void updateTrip(long id, String startlocationName, String endLocationName);

    @Query("SELECT * FROM TripDTO")
    List<TripDTO> getAll();

    @Query("SELECT * FROM TripDTO WHERE tid IN (:userIds)")
    List<TripDTO> loadAllByIds(int[] userIds);

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM TripDTO WHERE tid = (:id)")
    TripDTO getTripById(long id);


}
