/*
 * Room database with one TripDTO table at schema version 1, storing point lists through
 * LocationPointsConverter.
 */
package com.pritatia.traveldistance.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(entities = {TripDTO.class}, version = 1)
@TypeConverters(LocationPointsConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    public abstract TripDao tripDao();
}
