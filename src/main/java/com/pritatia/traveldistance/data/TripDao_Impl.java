/*
 * Implements TripDao on top of a RoomDatabase. Inserts bind every TripDTO field to one prepared
 * INSERT through an insertion adapter. Delete and update reuse compiled statements that are
 * acquired and released around each call. The three reads run a SELECT and copy each cursor row
 * into a new TripDTO. Each write runs inside a transaction that commits only if the statement
 * completes. The location list is converted to and from text by LocationPointsConverter in both
 * directions, so the column format depends on that converter alone.
 */
package com.pritatia.traveldistance.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TripDao_Impl implements TripDao {
    // Database that every statement, cursor and transaction in this class runs against.
    private final RoomDatabase __db;
    // Builds and binds the INSERT used by both insert and insertAll.
    private final EntityInsertionAdapter<TripDTO> __insertionAdapterOfTripDTO;
    // Compiled DELETE, reused across calls; each call must pair acquire with release.
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    // Compiled UPDATE of the two place names, reused the same way as the delete statement.
    private final SharedSQLiteStatement __preparedStmtOfUpdateTrip;
    public TripDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTripDTO = new EntityInsertionAdapter<TripDTO>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a clash on tid fail the statement instead of replacing the
                // row. For example, a trip with tid 0 gets a fresh id, while one with tid 5 is
                // inserted as row 5 and fails if row 5 already exists.
                return "INSERT OR ABORT INTO `TripDTO` (`tid`,`trip_start_time`,`trip_end_time`,`trip_start_location_name`,`trip_end_location_name`,`trip_title`,`trip_duration`,`trip_distance`,`trip_location_points`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TripDTO value) {
                // Bind indexes 1 to 9 follow the column order in createQuery, so adding or moving
                // a column means changing both places together.
                stmt.bindLong(1, value.tid);
                stmt.bindLong(2, value.startTime);
                stmt.bindLong(3, value.endTime);
                // Nullable text fields must be bound with bindNull, because bindString does not
                // accept a null value.
                if (value.startLocationName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.startLocationName);
                }
                if (value.endLocationName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.endLocationName);
                }
                if (value.tripTitle == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.tripTitle);
                }
                stmt.bindLong(7, value.duration);
                stmt.bindLong(8, value.distance);
                final String _tmp;
                // The whole point list becomes one string; if the converter returns null, the
                // column is stored as NULL.
                _tmp = LocationPointsConverter.nestedDataToString(value.locationPoints);
                if (_tmp == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp);
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM TripDTO WHERE tid=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTrip = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is start name, end name, then id; updateTrip binds indexes 1,
                // 2 and 3 to match.
                final String _query = "UPDATE  TripDTO SET trip_start_location_name=? ,trip_end_location_name=? WHERE tid=?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(TripDTO... tripDTOS) {
        // Rejects calls made from inside a suspending transaction before any work starts.
        __db.assertNotSuspendingTransaction();
        // All rows go in under one transaction. If any insert fails, setTransactionSuccessful is
        // never reached, endTransaction rolls back, and none of the batch is kept.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTripDTO.insert(tripDTOS);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insert(TripDTO tripDTO) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId gives the rowid of the inserted row; with tid 0 this is the
            // generated id.
            long _result = __insertionAdapterOfTripDTO.insertAndReturnId(tripDTO);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(long id) {
        __db.assertNotSuspendingTransaction();
        // Binds the id onto the shared statement before the transaction opens. When the id matches
        // no row, the delete simply changes nothing.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release sits in finally so the shared statement is handed back even if execution
            // throws; otherwise later callers could not reuse it.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void updateTrip(long id, String startlocationName, String endLocationName) {
        __db.assertNotSuspendingTransaction();
        // Nulls are bound explicitly, so passing null for a name writes NULL into that column
        // rather than leaving the old value.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrip.acquire();
        int _argIndex = 1;
        if (startlocationName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, startlocationName);
        }
        _argIndex = 2;
        if (endLocationName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, endLocationName);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // Rows whose tid does not match are untouched, and no error is raised when nothing
            // matches.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTrip.release(_stmt);
        }
    }

    @Override
    public List<TripDTO> getAll() {
        final String _sql = "SELECT * FROM TripDTO";
        // The query has zero arguments, so the pooled statement is acquired with an argument count
        // of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs a plain query without cancellation support; the cursor must be closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop. A missing column throws
            // here instead of reading the wrong field.
            final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_start_time");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_end_time");
            final int _cursorIndexOfStartLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_start_location_name");
            final int _cursorIndexOfEndLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_end_location_name");
            final int _cursorIndexOfTripTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_title");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_duration");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_distance");
            final int _cursorIndexOfLocationPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_location_points");
            // Sizes the list to the row count up front; an empty table yields an empty list, not
            // null.
            final List<TripDTO> _result = new ArrayList<TripDTO>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TripDTO _item;
                _item = new TripDTO();
                _item.tid = _cursor.getLong(_cursorIndexOfTid);
                _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.startLocationName = _cursor.getString(_cursorIndexOfStartLocationName);
                _item.endLocationName = _cursor.getString(_cursorIndexOfEndLocationName);
                _item.tripTitle = _cursor.getString(_cursorIndexOfTripTitle);
                _item.duration = _cursor.getLong(_cursorIndexOfDuration);
                _item.distance = _cursor.getLong(_cursorIndexOfDistance);
                // Each row's text is parsed back into a fresh list by the converter, so returned
                // trips do not share point lists.
                _item.locationPoints = LocationPointsConverter.stringToNestedData(_cursor.getString(_cursorIndexOfLocationPoints));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is returned to the pool, on both success
            // and failure.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TripDTO> loadAllByIds(int[] userIds) {
        // Builds the IN list with one placeholder per id. For example, ids {3, 7} give "WHERE tid
        // IN (?,?)", with 3 bound at index 1 and 7 at index 2.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM TripDTO WHERE tid IN (");
        final int _inputSize = userIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of ids, because every placeholder in the built SQL
        // needs a bound value.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int _item : userIds) {
            // Each int id is widened to long for binding. Ids with no row are simply absent from
            // the result, and a repeated id still matches its row only once.
            _statement.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_start_time");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_end_time");
            final int _cursorIndexOfStartLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_start_location_name");
            final int _cursorIndexOfEndLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_end_location_name");
            final int _cursorIndexOfTripTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_title");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_duration");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_distance");
            final int _cursorIndexOfLocationPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_location_points");
            final List<TripDTO> _result = new ArrayList<TripDTO>(_cursor.getCount());
            // Rows come back in the order SQLite returns them, not in the order of the ids passed
            // in.
            while (_cursor.moveToNext()) {
                final TripDTO _item_1;
                _item_1 = new TripDTO();
                _item_1.tid = _cursor.getLong(_cursorIndexOfTid);
                _item_1.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item_1.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item_1.startLocationName = _cursor.getString(_cursorIndexOfStartLocationName);
                _item_1.endLocationName = _cursor.getString(_cursorIndexOfEndLocationName);
                _item_1.tripTitle = _cursor.getString(_cursorIndexOfTripTitle);
                _item_1.duration = _cursor.getLong(_cursorIndexOfDuration);
                _item_1.distance = _cursor.getLong(_cursorIndexOfDistance);
                _item_1.locationPoints = LocationPointsConverter.stringToNestedData(_cursor.getString(_cursorIndexOfLocationPoints));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TripDTO getTripById(long id) {
        final String _sql = "SELECT * FROM TripDTO WHERE tid = (?)";
        // Acquired with one argument slot, for the single id placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_start_time");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_end_time");
            final int _cursorIndexOfStartLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_start_location_name");
            final int _cursorIndexOfEndLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_end_location_name");
            final int _cursorIndexOfTripTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_title");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_duration");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_distance");
            final int _cursorIndexOfLocationPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_location_points");
            final TripDTO _result;
            // Only the first row is read, which is enough because tid is the primary key; an empty
            // cursor leads to the null result below.
            if(_cursor.moveToFirst()) {
                _result = new TripDTO();
                _result.tid = _cursor.getLong(_cursorIndexOfTid);
                _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _result.startLocationName = _cursor.getString(_cursorIndexOfStartLocationName);
                _result.endLocationName = _cursor.getString(_cursorIndexOfEndLocationName);
                _result.tripTitle = _cursor.getString(_cursorIndexOfTripTitle);
                _result.duration = _cursor.getLong(_cursorIndexOfDuration);
                _result.distance = _cursor.getLong(_cursorIndexOfDistance);
                _result.locationPoints = LocationPointsConverter.stringToNestedData(_cursor.getString(_cursorIndexOfLocationPoints));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
