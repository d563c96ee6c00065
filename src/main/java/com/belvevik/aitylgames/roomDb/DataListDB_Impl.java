/*
 * Concrete subclass of DataListDB that builds the SQLite open helper and sets up change tracking
 * on data_list. The helper's callback creates the data_list table, validates it against the
 * expected shape and drops it on destructive migration. The subclass also clears the table on
 * request and hands out one shared DataListDao. RoomOpenHelper calls createAllTables for a new
 * file and onValidateSchema to check an existing one. It calls onOpen last, where the live
 * connection and invalidation tracker are wired up.
 */
package com.belvevik.aitylgames.roomDb;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataListDB_Impl extends DataListDB {
  // Volatile so the unlocked first check in dataListDao sees a fully built instance published by
  // another thread.
  private volatile DataListDao _dataListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // TEXT because Converters stores the list as JSON; it is NOT NULL and the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `data_list` (`resultPojos` TEXT NOT NULL, PRIMARY KEY(`resultPojos`))");
        // room_master_table keeps one row, id 42, holding the identity hash, which RoomOpenHelper
        // compares on open with the hash passed below, failing if they differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '34ecaf58d10f22fdfc5b635d3bcc54a5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `data_list`");
        // Callbacks registered on the builder are told after the table is dropped for a
        // destructive migration.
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
        // The connection is stored before the tracker is initialised, so the tracker and later DAO
        // calls use this open database.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape: one non-null TEXT column at primary-key position 1, no foreign keys or
        // indices; any difference from what TableInfo.read finds returns an invalid result showing
        // both.
        final HashMap<String, TableInfo.Column> _columnsDataList = new HashMap<String, TableInfo.Column>(1);
        _columnsDataList.put("resultPojos", new TableInfo.Column("resultPojos", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDataList = new TableInfo("data_list", _columnsDataList, _foreignKeysDataList, _indicesDataList);
        final TableInfo _existingDataList = TableInfo.read(_db, "data_list");
        if (! _infoDataList.equals(_existingDataList)) {
          return new RoomOpenHelper.ValidationResult(false, "data_list(com.belvevik.aitylgames.roomDb.DataList).\n"
                  + " Expected:\n" + _infoDataList + "\n"
                  + " Found:\n" + _existingDataList);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "34ecaf58d10f22fdfc5b635d3bcc54a5", "dabb71c962af52d323221b9435e60d77");
    // The file name comes from the builder configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views, so only data_list is observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "data_list");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `data_list`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs even if the delete failed, and VACUUM runs only outside an enclosing
      // transaction, because SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DataListDao dataListDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check under the lock keeps two threads from each building one.
    if (_dataListDao != null) {
      return _dataListDao;
    } else {
      synchronized(this) {
        if(_dataListDao == null) {
          _dataListDao = new DataListDao_Impl(this);
        }
        return _dataListDao;
      }
    }
  }
}
