/*
 * Supplies the concrete Room database for AppDatabase. createOpenHelper builds the SQLite helper
 * whose callback creates the TripDTO table and records the identity hash. The same callback checks
 * an existing table against the expected column list and starts change tracking on open. The
 * invalidation tracker watches TripDTO so observers refresh after writes. tripDao lazily builds
 * one DAO shared by all callers, and clearAllTables empties the table off the main thread.
 */
package com.pritatia.traveldistance.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile makes the double-checked lock in tripDao publish a fully built DAO to other threads.
   */
  private volatile TripDao _tripDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must equal the @Database version; a stored version that differs
    // starts a migration instead of validation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps deleted tid values from being reused, and the column list must match
        // onValidateSchema exactly or opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripDTO` (`tid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trip_start_time` INTEGER NOT NULL, `trip_end_time` INTEGER NOT NULL, `trip_start_location_name` TEXT, `trip_end_location_name` TEXT, `trip_title` TEXT, `trip_duration` INTEGER NOT NULL, `trip_distance` INTEGER NOT NULL, `trip_location_points` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps this table at one row with a fixed id; on open Room compares the
        // stored hash with the first hash passed below and refuses to open on a mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cce0e43925ed798cee8eeda11130ab0c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping the table loses all trips, and registered callbacks are told only after the
        // drop.
        _db.execSQL("DROP TABLE IF EXISTS `TripDTO`");
        // mCallbacks stays null when the builder registered no callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker is initialised because the tracker needs it to
        // create its tracking structures.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Triggers for full-text tables are removed before migrating so they cannot act on
        // half-migrated tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Nine entries, one per column; Column takes the name, type, not-null flag, primary-key
        // position (1 only for tid, 0 otherwise) and default value.
        final HashMap<String, TableInfo.Column> _columnsTripDTO = new HashMap<String, TableInfo.Column>(9);
        _columnsTripDTO.put("tid", new TableInfo.Column("tid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripDTO.put("trip_start_time", new TableInfo.Column("trip_start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripDTO.put("trip_end_time", new TableInfo.Column("trip_end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripDTO.put("trip_start_location_name", new TableInfo.Column("trip_start_location_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripDTO.put("trip_end_location_name", new TableInfo.Column("trip_end_location_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripDTO.put("trip_title", new TableInfo.Column("trip_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripDTO.put("trip_duration", new TableInfo.Column("trip_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripDTO.put("trip_distance", new TableInfo.Column("trip_distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripDTO.put("trip_location_points", new TableInfo.Column("trip_location_points", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripDTO = new HashSet<TableInfo.ForeignKey>(0);
        // No foreign keys or indices are expected, so a table on disk that has either fails the
        // comparison below.
        final HashSet<TableInfo.Index> _indicesTripDTO = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTripDTO = new TableInfo("TripDTO", _columnsTripDTO, _foreignKeysTripDTO, _indicesTripDTO);
        // Reads the table as it actually exists in the opened file.
        final TableInfo _existingTripDTO = TableInfo.read(_db, "TripDTO");
        // Equality covers columns, foreign keys and indices; the failure text shows expected and
        // found tables side by side.
        if (! _infoTripDTO.equals(_existingTripDTO)) {
          return new RoomOpenHelper.ValidationResult(false, "TripDTO(com.pritatia.traveldistance.data.TripDTO).\n"
                  + " Expected:\n" + _infoTripDTO + "\n"
                  + " Found:\n" + _existingTripDTO);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cce0e43925ed798cee8eeda11130ab0c", "06873d63da78d7863661b78e6f573fb0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so a builder-supplied SQLite implementation is
    // used here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no full-text shadow tables or views, both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only TripDTO is tracked, so observers refresh after any write to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TripDTO");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction so it applies fully or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TripDTO`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint in finally writes the log back into the main file first, and VACUUM runs
      // only outside a transaction because SQLite rejects it inside one, such as when the caller
      // holds an outer transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TripDao tripDao() {
    // Once set, the DAO is returned without taking the lock.
    if (_tripDao != null) {
      return _tripDao;
    } else {
      synchronized(this) {
        if(_tripDao == null) {
          _tripDao = new TripDao_Impl(this);
        }
        return _tripDao;
      }
    }
  }
}
