/*
 * Sets up the Room database for a route table and a node table, linked by route_id with cascading
 * updates and deletes. The open delegate builds both tables and writes the schema identity hash
 * into room_master_table. On every open it turns on foreign key enforcement and starts the
 * invalidation tracker. Before use it checks each table on disk against the expected columns and
 * keys. The two DAO accessors each create one shared instance on first call, which all threads
 * then reuse.
 */
package com.esri.earth.tracks.data;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackDatabase_Impl extends TrackDatabase {
  // Volatile so the double-checked lazy setup in trackRouteDao gives other threads a fully built
  // DAO, never a half-built one.
  private volatile TrackRouteDao _trackRouteDao;

  private volatile TrackNodeDao _trackNodeDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 4 and two identity hashes; the first must stay equal to the hash inserted
    // into room_master_table in createAllTables, or the two will disagree.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(4, "5d74f78f6b9fd255cd82832416b816c9", "f9784c9c5e0ccd5df58a061c1d353eab") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // route_id is the text primary key; route_name, route_line_color and thumbnail are the
        // only nullable columns, and every column here must match the expected map in
        // onValidateSchema.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `trackroutes` (`route_id` TEXT NOT NULL, `route_name` TEXT, `route_location` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `route_state` INTEGER NOT NULL, `route_line_width` INTEGER NOT NULL, `route_line_color` TEXT, `surface_placement` INTEGER NOT NULL, `finish_time` INTEGER NOT NULL, `thumbnail` BLOB, PRIMARY KEY(`route_id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `tracknodes` (`timestamp` INTEGER NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `altitude` REAL NOT NULL, `speed` REAL NOT NULL, `bearing` REAL NOT NULL, `accuracy` REAL NOT NULL, `is_static_point` INTEGER NOT NULL, `route_id` TEXT NOT NULL, `datasource` TEXT NOT NULL, `nid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`route_id`) REFERENCES `trackroutes`(`route_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The single row with id 42 holds the identity hash; INSERT OR REPLACE overwrites it, so
        // repeated runs never add a second row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d74f78f6b9fd255cd82832416b816c9')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only the two entity tables; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `trackroutes`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `tracknodes`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // SQLite starts each connection with foreign key checks off and does not store this
        // setting, so it must run on every open; without it the cascade clauses and the route_id
        // reference are ignored.
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Expected trackroutes columns: the boolean is NOT NULL and the number is the position in
        // the primary key (1 for route_id, 0 elsewhere); any change in type, nullability or key
        // here must also be made in the CREATE statement.
        final Map<String, TableInfo.Column> _columnsTrackroutes = new HashMap<String, TableInfo.Column>(10);
        _columnsTrackroutes.put("route_id", new TableInfo.Column("route_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackroutes.put("route_name", new TableInfo.Column("route_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackroutes.put("route_location", new TableInfo.Column("route_location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackroutes.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackroutes.put("route_state", new TableInfo.Column("route_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackroutes.put("route_line_width", new TableInfo.Column("route_line_width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackroutes.put("route_line_color", new TableInfo.Column("route_line_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackroutes.put("surface_placement", new TableInfo.Column("surface_placement", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackroutes.put("finish_time", new TableInfo.Column("finish_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackroutes.put("thumbnail", new TableInfo.Column("thumbnail", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTrackroutes = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTrackroutes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrackroutes = new TableInfo("trackroutes", _columnsTrackroutes, _foreignKeysTrackroutes, _indicesTrackroutes);
        final TableInfo _existingTrackroutes = TableInfo.read(connection, "trackroutes");
        // TableInfo equality compares columns, foreign keys and indices; on any mismatch the check
        // stops here, reports both forms, and tracknodes is never examined.
        if (!_infoTrackroutes.equals(_existingTrackroutes)) {
          return new RoomOpenDelegate.ValidationResult(false, "trackroutes(com.esri.earth.bean.TrackRoute).\n"
                  + " Expected:\n" + _infoTrackroutes + "\n"
                  + " Found:\n" + _existingTrackroutes);
        }
        final Map<String, TableInfo.Column> _columnsTracknodes = new HashMap<String, TableInfo.Column>(11);
        _columnsTracknodes.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracknodes.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracknodes.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracknodes.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracknodes.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracknodes.put("bearing", new TableInfo.Column("bearing", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracknodes.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracknodes.put("is_static_point", new TableInfo.Column("is_static_point", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracknodes.put("route_id", new TableInfo.Column("route_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracknodes.put("datasource", new TableInfo.Column("datasource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracknodes.put("nid", new TableInfo.Column("nid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTracknodes = new HashSet<TableInfo.ForeignKey>(1);
        // Mirrors the ON UPDATE CASCADE ON DELETE CASCADE clause on route_id; changing one side
        // alone makes validation fail.
        _foreignKeysTracknodes.add(new TableInfo.ForeignKey("trackroutes", "CASCADE", "CASCADE", Arrays.asList("route_id"), Arrays.asList("route_id")));
        final Set<TableInfo.Index> _indicesTracknodes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTracknodes = new TableInfo("tracknodes", _columnsTracknodes, _foreignKeysTracknodes, _indicesTracknodes);
        final TableInfo _existingTracknodes = TableInfo.read(connection, "tracknodes");
        if (!_infoTracknodes.equals(_existingTracknodes)) {
          return new RoomOpenDelegate.ValidationResult(false, "tracknodes(com.esri.earth.bean.TrackNode).\n"
                  + " Expected:\n" + _infoTracknodes + "\n"
                  + " Found:\n" + _existingTracknodes);
        }
        // Both tables matched what the code expects.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no FTS shadow tables or views, so the tracker watches just these two table names
    // for changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "trackroutes","tracknodes");
  }

  @Override
  public void clearAllTables() {
    // The true flag tells Room the schema has foreign keys; tracknodes references trackroutes, so
    // both tables are cleared with that in mind.
    super.performClear(true, "trackroutes", "tracknodes");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO reports the type converters it needs; TrackNodeDao_Impl returns an empty list.
    _typeConvertersMap.put(TrackRouteDao.class, TrackRouteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrackNodeDao.class, TrackNodeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // No auto-migration specs are declared, so this set is empty.
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // Empty, so Room has no automatic migrations to run between versions.
    return _autoMigrations;
  }

  @Override
  public TrackRouteDao trackRouteDao() {
    // Double-checked locking: the unlocked read is the fast path, and the second null check inside
    // synchronized stops two threads that both saw null from each building a DAO.
    if (_trackRouteDao != null) {
      return _trackRouteDao;
    } else {
      synchronized(this) {
        if(_trackRouteDao == null) {
          _trackRouteDao = new TrackRouteDao_Impl(this);
        }
        return _trackRouteDao;
      }
    }
  }

  @Override
  public TrackNodeDao trackNodeDao() {
    // Same double-checked lazy setup as trackRouteDao, guarded by the same lock on this.
    if (_trackNodeDao != null) {
      return _trackNodeDao;
    } else {
      synchronized(this) {
        if(_trackNodeDao == null) {
          _trackNodeDao = new TrackNodeDao_Impl(this);
        }
        return _trackNodeDao;
      }
    }
  }
}
