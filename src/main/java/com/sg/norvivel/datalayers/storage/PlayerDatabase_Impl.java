/*
 * Implements the Room database that stores two tables, PlayListData and PlayedVideoListData, at
 * schema version 1. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens
 * and validates those tables, and hands it to the configured SQLite open helper factory. The
 * invalidation tracker watches the same two tables, so observers of either table are told about
 * writes. daoAccess lazily creates one DaoAccess_Impl bound to this database and returns it on
 * every later call.
 */
package com.sg.norvivel.datalayers.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class PlayerDatabase_Impl extends PlayerDatabase {
  /**
   * Volatile so the unlocked null check in daoAccess sees a fully built instance published by
   * another thread.
   */
  private volatile DaoAccess _daoAccess;

  @Override
  public void clearAllTables() {
    // Room's check throws if this runs on the main thread, since the deletes and VACUUM below
    // block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or, if a DELETE
      // throws, neither changes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PlayListData`");
      _db.execSQL("DELETE FROM `PlayedVideoListData`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even when a DELETE fails; the WAL checkpoint then
      // writes the logged pages into the main file before VACUUM compacts it.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it only runs when no outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "PlayListData","PlayedVideoListData");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for version 1; the two hash strings are compared with the value stored
    // in room_master_table to tell whether the on-disk schema matches this one.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column except the TEXT ones is NOT NULL, and isSelected is kept as an INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlayListData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `createdDate` INTEGER NOT NULL, `path` TEXT, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlayedVideoListData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `date` INTEGER NOT NULL, `path` TEXT, `timeDuration` INTEGER NOT NULL)");
        // The master table holds a single row whose identity hash a later open checks against the
        // expected hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dc723571ceb0473d8aacaa9d8879b7e6\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays and is rewritten by the
        // next createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `PlayListData`");
        _db.execSQL("DROP TABLE IF EXISTS `PlayedVideoListData`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no database callbacks were added, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the invalidation tracker and the user callbacks that follow
        // see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The fourth Column argument is the primary-key position: 1 for id, 0 for every other
        // column, so a table whose id is not the key fails the comparison below.
        final HashMap<String, TableInfo.Column> _columnsPlayListData = new HashMap<String, TableInfo.Column>(7);
        _columnsPlayListData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPlayListData.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPlayListData.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0));
        _columnsPlayListData.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsPlayListData.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsPlayListData.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsPlayListData.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayListData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayListData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayListData = new TableInfo("PlayListData", _columnsPlayListData, _foreignKeysPlayListData, _indicesPlayListData);
        // TableInfo.read describes the table as it is on disk; any difference in columns, types,
        // nullability, keys or indices makes equals false.
        final TableInfo _existingPlayListData = TableInfo.read(_db, "PlayListData");
        // A mismatch after a migration throws, and the message lists both the expected and the
        // found layout so the differing column can be spotted.
        if (!_infoPlayListData.equals(_existingPlayListData)) {
          throw new IllegalStateException("Migration didn't properly handle PlayListData(com.sg.norvivel.datalayers.storage.PlayListData).\n"
                  + " Expected:\n" + _infoPlayListData + "\n"
                  + " Found:\n" + _existingPlayListData);
        }
        final HashMap<String, TableInfo.Column> _columnsPlayedVideoListData = new HashMap<String, TableInfo.Column>(5);
        _columnsPlayedVideoListData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPlayedVideoListData.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPlayedVideoListData.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsPlayedVideoListData.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsPlayedVideoListData.put("timeDuration", new TableInfo.Column("timeDuration", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayedVideoListData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayedVideoListData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayedVideoListData = new TableInfo("PlayedVideoListData", _columnsPlayedVideoListData, _foreignKeysPlayedVideoListData, _indicesPlayedVideoListData);
        final TableInfo _existingPlayedVideoListData = TableInfo.read(_db, "PlayedVideoListData");
        if (!_infoPlayedVideoListData.equals(_existingPlayedVideoListData)) {
          throw new IllegalStateException("Migration didn't properly handle PlayedVideoListData(com.sg.norvivel.datalayers.storage.PlayedVideoListData).\n"
                  + " Expected:\n" + _infoPlayedVideoListData + "\n"
                  + " Found:\n" + _existingPlayedVideoListData);
        }
      }
    }, "dc723571ceb0473d8aacaa9d8879b7e6", "f3a4fa14ae4c6a00f5b0e9de82efff2c");
    // The SQLite config carries the database name from Room's configuration and the callback
    // above, so table creation and validation run when the helper opens the file.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public DaoAccess daoAccess() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads each creating one.
    if (_daoAccess != null) {
      return _daoAccess;
    } else {
      synchronized(this) {
        if(_daoAccess == null) {
          _daoAccess = new DaoAccess_Impl(this);
        }
        return _daoAccess;
      }
    }
  }
}
