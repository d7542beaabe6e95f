/*
 * Reads and writes tracknodes rows as TrackNode objects. The constructor builds three statement
 * adapters once: one to insert, one to delete by nid, one to update by nid. The write methods pass
 * an entity to the matching adapter. The query methods prepare SQL, bind the route id, map each
 * result row into a TrackNode, and close the statement in a finally block. Every call runs through
 * DBUtil.performBlocking: reads are read-only and outside a transaction, writes are writable and
 * inside one.
 */
package com.esri.earth.tracks.data;

import static androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.esri.earth.bean.TrackNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackNodeDao_Impl implements TrackNodeDao {
  // The database every adapter and query in this DAO runs against.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<TrackNode> __insertAdapterOfTrackNode;

  private final EntityDeleteOrUpdateAdapter<TrackNode> __deleteAdapterOfTrackNode;

  private final EntityDeleteOrUpdateAdapter<TrackNode> __updateAdapterOfTrackNode;

  // The adapters are built once here and reused for every insert, delete and update call.
  public TrackNodeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTrackNode = new EntityInsertAdapter<TrackNode>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns a nid of 0 into NULL, so SQLite picks the next autoincrement id. Any
        // other nid is stored as given, and if that nid is already taken, OR ABORT fails the
        // insert with a constraint error.
        return "INSERT OR ABORT INTO `tracknodes` (`timestamp`,`longitude`,`latitude`,`altitude`,`speed`,`bearing`,`accuracy`,`is_static_point`,`route_id`,`datasource`,`nid`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final TrackNode entity) {
        // Bind positions 1 to 11 follow the column list in the INSERT text, so reordering either
        // one means reordering both.
        statement.bindLong(1, entity.getTimestamp());
        statement.bindDouble(2, entity.getLongitude());
        statement.bindDouble(3, entity.getLatitude());
        statement.bindDouble(4, entity.getAltitude());
        statement.bindDouble(5, entity.getSpeed());
        statement.bindDouble(6, entity.getBearing());
        statement.bindDouble(7, entity.getAccuracy());
        // getPointState is stored in the is_static_point column.
        statement.bindLong(8, entity.getPointState());
        // A null route id binds NULL, which the NOT NULL column rejects, so the insert fails with
        // a constraint error.
        if (entity.getRouteId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getRouteId());
        }
        if (entity.getDatasource() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getDatasource());
        }
        // The raw nid goes into nullif, so 0 here means let the database assign one.
        statement.bindLong(11, entity.getNid());
      }
    };
    this.__deleteAdapterOfTrackNode = new EntityDeleteOrUpdateAdapter<TrackNode>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on nid alone; every other field of the passed node is ignored.
        return "DELETE FROM `tracknodes` WHERE `nid` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final TrackNode entity) {
        statement.bindLong(1, entity.getNid());
      }
    };
    this.__updateAdapterOfTrackNode = new EntityDeleteOrUpdateAdapter<TrackNode>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nid is both set and used in the WHERE clause; if no row has that nid, the update changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `tracknodes` SET `timestamp` = ?,`longitude` = ?,`latitude` = ?,`altitude` = ?,`speed` = ?,`bearing` = ?,`accuracy` = ?,`is_static_point` = ?,`route_id` = ?,`datasource` = ?,`nid` = ? WHERE `nid` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final TrackNode entity) {
        statement.bindLong(1, entity.getTimestamp());
        statement.bindDouble(2, entity.getLongitude());
        statement.bindDouble(3, entity.getLatitude());
        statement.bindDouble(4, entity.getAltitude());
        statement.bindDouble(5, entity.getSpeed());
        statement.bindDouble(6, entity.getBearing());
        statement.bindDouble(7, entity.getAccuracy());
        statement.bindLong(8, entity.getPointState());
        if (entity.getRouteId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getRouteId());
        }
        if (entity.getDatasource() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getDatasource());
        }
        statement.bindLong(11, entity.getNid());
        // Position 12 is the WHERE key; it is bound to the same nid as position 11, so the row
        // keeps its id.
        statement.bindLong(12, entity.getNid());
      }
    };
  }

  @Override
  public void insert(@NonNull final TrackNode... trackNode) {
    // Runs writable and inside a transaction, so all the given nodes are inserted together; if one
    // fails, the exception ends the transaction and none of the batch is kept. An empty array
    // inserts nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfTrackNode.insert(_connection, trackNode);
      return null;
    });
  }

  @Override
  public void delete(@NonNull final TrackNode trackNode) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The count of affected rows returned by handle is thrown away, so deleting a node that is
      // not stored fails silently.
      __deleteAdapterOfTrackNode.handle(_connection, trackNode);
      return null;
    });
  }

  @Override
  public void update(@NonNull final TrackNode trackNode) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfTrackNode.handle(_connection, trackNode);
      return null;
    });
  }

  @Override
  @NonNull
  public List<TrackNode> getRouteNodes(@NonNull final String routeId) {
    // Nodes are returned in ascending nid order. A route with no nodes
    // yields an empty list.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // nid only grows under AUTOINCREMENT, so ascending nid order is the order in which nodes
      // were inserted.
      final String _sql = "select * from tracknodes where route_id = ? order by nid asc";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (routeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, routeId);
        }
        // Since the query uses select *, each column index is looked up by name once, before the
        // loop; if a column is missing this throws instead of reading the wrong field.
        final int _columnIndexOfTimestamp = getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfLongitude = getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfLatitude = getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfAltitude = getColumnIndexOrThrow(_stmt, "altitude");
        final int _columnIndexOfSpeed = getColumnIndexOrThrow(_stmt, "speed");
        final int _columnIndexOfBearing = getColumnIndexOrThrow(_stmt, "bearing");
        final int _columnIndexOfAccuracy = getColumnIndexOrThrow(_stmt, "accuracy");
        final int _columnIndexOfPointState = getColumnIndexOrThrow(_stmt, "is_static_point");
        final int _columnIndexOfRouteId = getColumnIndexOrThrow(_stmt, "route_id");
        final int _columnIndexOfDatasource = getColumnIndexOrThrow(_stmt, "datasource");
        final int _columnIndexOfNid = getColumnIndexOrThrow(_stmt, "nid");
        final List<TrackNode> _result = new ArrayList<TrackNode>();
        while (_stmt.step()) {
          final TrackNode _item;
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          final double _tmpLongitude;
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          final double _tmpLatitude;
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          final double _tmpAltitude;
          _tmpAltitude = _stmt.getDouble(_columnIndexOfAltitude);
          final float _tmpSpeed;
          // Speed, bearing and accuracy are stored as REAL, read back as double and narrowed to
          // float.
          _tmpSpeed = (float) (_stmt.getDouble(_columnIndexOfSpeed));
          final float _tmpBearing;
          _tmpBearing = (float) (_stmt.getDouble(_columnIndexOfBearing));
          final float _tmpAccuracy;
          _tmpAccuracy = (float) (_stmt.getDouble(_columnIndexOfAccuracy));
          final int _tmpPointState;
          _tmpPointState = (int) (_stmt.getLong(_columnIndexOfPointState));
          final String _tmpRouteId;
          if (_stmt.isNull(_columnIndexOfRouteId)) {
            _tmpRouteId = null;
          } else {
            _tmpRouteId = _stmt.getText(_columnIndexOfRouteId);
          }
          final String _tmpDatasource;
          if (_stmt.isNull(_columnIndexOfDatasource)) {
            _tmpDatasource = null;
          } else {
            _tmpDatasource = _stmt.getText(_columnIndexOfDatasource);
          }
          // The constructor takes every field except nid, so nid is set on the object right after
          // it is built.
          _item = new TrackNode(_tmpTimestamp,_tmpLongitude,_tmpLatitude,_tmpAltitude,_tmpSpeed,_tmpBearing,_tmpAccuracy,_tmpPointState,_tmpRouteId,_tmpDatasource);
          final long _tmpNid;
          _tmpNid = _stmt.getLong(_columnIndexOfNid);
          // The stored nid is read as a long and passed to setNid as an int.
          _item.setNid((int) (_tmpNid));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @Nullable
  public TrackNode getLastNode(@NonNull final String routeId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Descending nid with limit 1 picks the node with the highest id, which is the one inserted
      // most recently for that route.
      final String _sql = "select * from tracknodes where route_id = ? order by nid desc limit 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (routeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, routeId);
        }
        final int _columnIndexOfTimestamp = getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfLongitude = getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfLatitude = getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfAltitude = getColumnIndexOrThrow(_stmt, "altitude");
        final int _columnIndexOfSpeed = getColumnIndexOrThrow(_stmt, "speed");
        final int _columnIndexOfBearing = getColumnIndexOrThrow(_stmt, "bearing");
        final int _columnIndexOfAccuracy = getColumnIndexOrThrow(_stmt, "accuracy");
        final int _columnIndexOfPointState = getColumnIndexOrThrow(_stmt, "is_static_point");
        final int _columnIndexOfRouteId = getColumnIndexOrThrow(_stmt, "route_id");
        final int _columnIndexOfDatasource = getColumnIndexOrThrow(_stmt, "datasource");
        final int _columnIndexOfNid = getColumnIndexOrThrow(_stmt, "nid");
        final TrackNode _result;
        // There is at most one row, so a single step is enough; no match gives a null result.
        if (_stmt.step()) {
          final TrackNode _item;
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          final double _tmpLongitude;
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          final double _tmpLatitude;
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          final double _tmpAltitude;
          _tmpAltitude = _stmt.getDouble(_columnIndexOfAltitude);
          final float _tmpSpeed;
          _tmpSpeed = (float) (_stmt.getDouble(_columnIndexOfSpeed));
          final float _tmpBearing;
          _tmpBearing = (float) (_stmt.getDouble(_columnIndexOfBearing));
          final float _tmpAccuracy;
          _tmpAccuracy = (float) (_stmt.getDouble(_columnIndexOfAccuracy));
          final int _tmpPointState;
          _tmpPointState = (int) (_stmt.getLong(_columnIndexOfPointState));
          final String _tmpRouteId;
          if (_stmt.isNull(_columnIndexOfRouteId)) {
            _tmpRouteId = null;
          } else {
            _tmpRouteId = _stmt.getText(_columnIndexOfRouteId);
          }
          final String _tmpDatasource;
          if (_stmt.isNull(_columnIndexOfDatasource)) {
            _tmpDatasource = null;
          } else {
            _tmpDatasource = _stmt.getText(_columnIndexOfDatasource);
          }
          _item = new TrackNode(_tmpTimestamp,_tmpLongitude,_tmpLatitude,_tmpAltitude,_tmpSpeed,_tmpBearing,_tmpAccuracy,_tmpPointState,_tmpRouteId,_tmpDatasource);
          final long _tmpNid;
          _tmpNid = _stmt.getLong(_columnIndexOfNid);
          _item.setNid((int) (_tmpNid));
          _result = _item;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delteRouteNodes(@NonNull final String routeId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Deletes a route's nodes directly, leaving the route row in place. Deleting the route
      // itself would also remove them through the cascading foreign key.
      final String _sql = "delete from tracknodes where route_id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (routeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, routeId);
        }
        // A single step runs the DELETE; it affects all matching rows at once and returns no rows.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Gets the required converters.
   *
   * @return the required converters
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO uses no type converters, so the list is empty; TrackDatabase_Impl puts it into its
    // converter map.
    return Collections.emptyList();
  }
}
