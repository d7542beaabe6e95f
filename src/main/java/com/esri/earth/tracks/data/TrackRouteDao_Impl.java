/*
 * Stores and reads TrackRoute objects in the `trackroutes` SQLite table through Room. The
 * constructor builds three statement adapters once: one inserts, one deletes by `route_id` and one
 * updates by `route_id`. Each write method wraps its adapter call in its own transaction on the
 * shared RoomDatabase, and the transaction commits only if `setTransactionSuccessful` is reached
 * before `endTransaction`. The two read methods bind their arguments into a pooled
 * RoomSQLiteQuery, look up each column index by name and rebuild every row with the eight-argument
 * constructor plus setters for finish time and thumbnail. Every method first asserts that it is
 * not running inside a suspending transaction.
 */
package com.esri.earth.tracks.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.esri.earth.bean.TrackRoute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackRouteDao_Impl implements TrackRouteDao {
  // Shared database that all three adapters are bound to; every method runs its transactions and
  // queries on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TrackRoute> __insertionAdapterOfTrackRoute;

  private final EntityDeletionOrUpdateAdapter<TrackRoute> __deletionAdapterOfTrackRoute;

  private final EntityDeletionOrUpdateAdapter<TrackRoute> __updateAdapterOfTrackRoute;

  public TrackRouteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackRoute = new EntityInsertionAdapter<TrackRoute>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes any constraint violation fail the statement with an exception. Because
        // `insert` then never reaches `setTransactionSuccessful`, the whole batch rolls back,
        // including rows already inserted in that call.
        return "INSERT OR ABORT INTO `trackroutes` (`route_id`,`route_name`,`route_location`,`start_time`,`route_state`,`route_line_width`,`route_line_color`,`surface_placement`,`finish_time`,`thumbnail`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TrackRoute value) {
        if (value.getRouteId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRouteId());
        }
        if (value.getRouteName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRouteName());
        }
        if (value.getRouteLocation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRouteLocation());
        }
        stmt.bindLong(4, value.getStartTime());
        stmt.bindLong(5, value.getRouteState());
        stmt.bindLong(6, value.getLineWidth());
        if (value.getLineColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLineColor());
        }
        stmt.bindLong(8, value.getSurfacePlacement());
        stmt.bindLong(9, value.getFinishTime());
        if (value.getThumbnail() == null) {
          stmt.bindNull(10);
        } else {
          // The thumbnail byte array is stored as a BLOB exactly as given.
          stmt.bindBlob(10, value.getThumbnail());
        }
      }
    };
    this.__deletionAdapterOfTrackRoute = new EntityDeletionOrUpdateAdapter<TrackRoute>(__db) {
      @Override
      protected String createQuery() {
        // Only the `route_id` of the passed object matters; its other fields are ignored. A null
        // id matches no row, because `route_id = NULL` is never true in SQL.
        return "DELETE FROM `trackroutes` WHERE `route_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TrackRoute value) {
        if (value.getRouteId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRouteId());
        }
      }
    };
    this.__updateAdapterOfTrackRoute = new EntityDeletionOrUpdateAdapter<TrackRoute>(__db) {
      @Override
      protected String createQuery() {
        // `route_id` appears both in the SET list and in the WHERE clause, so the statement needs
        // eleven bindings.
        return "UPDATE OR ABORT `trackroutes` SET `route_id` = ?,`route_name` = ?,`route_location` = ?,`start_time` = ?,`route_state` = ?,`route_line_width` = ?,`route_line_color` = ?,`surface_placement` = ?,`finish_time` = ?,`thumbnail` = ? WHERE `route_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TrackRoute value) {
        if (value.getRouteId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRouteId());
        }
        if (value.getRouteName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRouteName());
        }
        if (value.getRouteLocation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRouteLocation());
        }
        stmt.bindLong(4, value.getStartTime());
        stmt.bindLong(5, value.getRouteState());
        stmt.bindLong(6, value.getLineWidth());
        if (value.getLineColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLineColor());
        }
        stmt.bindLong(8, value.getSurfacePlacement());
        stmt.bindLong(9, value.getFinishTime());
        if (value.getThumbnail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindBlob(10, value.getThumbnail());
        }
        // Position 11 binds the same id as position 1, so an update never changes a route's id. A
        // route whose id is null updates nothing, since NULL never compares equal in WHERE.
        if (value.getRouteId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRouteId());
        }
      }
    };
  }

  @Override
  public void insert(TrackRoute... trackRoutes) {
    // Throws if called from inside a suspending transaction, before any database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts each element in array order within the one transaction. An empty array commits a
      // transaction that writes nothing.
      __insertionAdapterOfTrackRoute.insert(trackRoutes);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when the adapter throws; without a prior `setTransactionSuccessful`, ending the
      // transaction rolls back every change made since `beginTransaction`.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TrackRoute trackRoute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` returns the number of rows deleted, which this method discards, so deleting a
      // route that is not stored does nothing and raises no error.
      __deletionAdapterOfTrackRoute.handle(trackRoute);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TrackRoute trackRoute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded here too; updating a route whose id is not in the
      // table changes nothing and reports nothing.
      __updateAdapterOfTrackRoute.handle(trackRoute);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TrackRoute> allRoutesByDesc() {
    // Newest start first: start times 100, 300 and 200 come back as 300, 200, 100. Rows with equal
    // start times have no guaranteed relative order.
    final String _sql = "select * from trackroutes order by start_time desc";
    // Takes a statement with zero arguments from Room's pool; the `finally` block hands it back
    // with `release`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The `false` argument means the query runs without cancellation support.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name rather than by position, because `select *` returns
      // columns in table order. A missing column makes `getColumnIndexOrThrow` throw before any
      // row is read.
      final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
      final int _cursorIndexOfRouteName = CursorUtil.getColumnIndexOrThrow(_cursor, "route_name");
      final int _cursorIndexOfRouteLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "route_location");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfRouteState = CursorUtil.getColumnIndexOrThrow(_cursor, "route_state");
      final int _cursorIndexOfLineWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "route_line_width");
      final int _cursorIndexOfLineColor = CursorUtil.getColumnIndexOrThrow(_cursor, "route_line_color");
      final int _cursorIndexOfSurfacePlacement = CursorUtil.getColumnIndexOrThrow(_cursor, "surface_placement");
      final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finish_time");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      // The cursor's row count sets the list's starting capacity, so adding rows never makes the
      // list grow.
      final List<TrackRoute> _result = new ArrayList<TrackRoute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackRoute _item;
        final String _tmpRouteId;
        // Nullable text columns are tested with `isNull` so that SQL NULL becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfRouteId)) {
          _tmpRouteId = null;
        } else {
          _tmpRouteId = _cursor.getString(_cursorIndexOfRouteId);
        }
        final String _tmpRouteName;
        if (_cursor.isNull(_cursorIndexOfRouteName)) {
          _tmpRouteName = null;
        } else {
          _tmpRouteName = _cursor.getString(_cursorIndexOfRouteName);
        }
        final String _tmpRouteLocation;
        if (_cursor.isNull(_cursorIndexOfRouteLocation)) {
          _tmpRouteLocation = null;
        } else {
          _tmpRouteLocation = _cursor.getString(_cursorIndexOfRouteLocation);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final int _tmpRouteState;
        _tmpRouteState = _cursor.getInt(_cursorIndexOfRouteState);
        final int _tmpLineWidth;
        _tmpLineWidth = _cursor.getInt(_cursorIndexOfLineWidth);
        final String _tmpLineColor;
        if (_cursor.isNull(_cursorIndexOfLineColor)) {
          _tmpLineColor = null;
        } else {
          _tmpLineColor = _cursor.getString(_cursorIndexOfLineColor);
        }
        final int _tmpSurfacePlacement;
        _tmpSurfacePlacement = _cursor.getInt(_cursorIndexOfSurfacePlacement);
        // The constructor takes eight of the ten columns; finish time and thumbnail are applied
        // afterwards through setters.
        _item = new TrackRoute(_tmpRouteId,_tmpRouteName,_tmpRouteLocation,_tmpStartTime,_tmpRouteState,_tmpLineWidth,_tmpLineColor,_tmpSurfacePlacement);
        final long _tmpFinishTime;
        _tmpFinishTime = _cursor.getLong(_cursorIndexOfFinishTime);
        _item.setFinishTime(_tmpFinishTime);
        final byte[] _tmpThumbnail;
        // A NULL thumbnail stays null rather than becoming an empty array.
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
        }
        _item.setThumbnail(_tmpThumbnail);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor first, then returns the statement to the pool, on both the normal and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TrackRoute getRouteById(String id) {
    final String _sql = "select * from trackroutes where route_id = ?";
    // The second argument reserves one bind slot for the id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, which matches no row, so the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
      final int _cursorIndexOfRouteName = CursorUtil.getColumnIndexOrThrow(_cursor, "route_name");
      final int _cursorIndexOfRouteLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "route_location");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfRouteState = CursorUtil.getColumnIndexOrThrow(_cursor, "route_state");
      final int _cursorIndexOfLineWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "route_line_width");
      final int _cursorIndexOfLineColor = CursorUtil.getColumnIndexOrThrow(_cursor, "route_line_color");
      final int _cursorIndexOfSurfacePlacement = CursorUtil.getColumnIndexOrThrow(_cursor, "surface_placement");
      final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finish_time");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final TrackRoute _result;
      // Only the first matching row is read; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpRouteId;
        if (_cursor.isNull(_cursorIndexOfRouteId)) {
          _tmpRouteId = null;
        } else {
          _tmpRouteId = _cursor.getString(_cursorIndexOfRouteId);
        }
        final String _tmpRouteName;
        if (_cursor.isNull(_cursorIndexOfRouteName)) {
          _tmpRouteName = null;
        } else {
          _tmpRouteName = _cursor.getString(_cursorIndexOfRouteName);
        }
        final String _tmpRouteLocation;
        if (_cursor.isNull(_cursorIndexOfRouteLocation)) {
          _tmpRouteLocation = null;
        } else {
          _tmpRouteLocation = _cursor.getString(_cursorIndexOfRouteLocation);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final int _tmpRouteState;
        _tmpRouteState = _cursor.getInt(_cursorIndexOfRouteState);
        final int _tmpLineWidth;
        _tmpLineWidth = _cursor.getInt(_cursorIndexOfLineWidth);
        final String _tmpLineColor;
        if (_cursor.isNull(_cursorIndexOfLineColor)) {
          _tmpLineColor = null;
        } else {
          _tmpLineColor = _cursor.getString(_cursorIndexOfLineColor);
        }
        final int _tmpSurfacePlacement;
        _tmpSurfacePlacement = _cursor.getInt(_cursorIndexOfSurfacePlacement);
        _result = new TrackRoute(_tmpRouteId,_tmpRouteName,_tmpRouteLocation,_tmpStartTime,_tmpRouteState,_tmpLineWidth,_tmpLineColor,_tmpSurfacePlacement);
        final long _tmpFinishTime;
        _tmpFinishTime = _cursor.getLong(_cursorIndexOfFinishTime);
        _result.setFinishTime(_tmpFinishTime);
        final byte[] _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
        }
        _result.setThumbnail(_tmpThumbnail);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps directly to String, long, int or byte[], so no
  // type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
