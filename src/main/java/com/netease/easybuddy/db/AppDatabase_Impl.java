/*
 * Defines a six-table SQLite schema for Room and hands out one DAO per table. createOpenHelper
 * wraps a RoomOpenHelper delegate that creates or drops the tables and runs the registered
 * listeners. After a migration, the delegate compares each table's actual shape against an
 * expected TableInfo and throws on any mismatch. The invalidation tracker watches the same six
 * tables so that observers rerun after writes, and clearAllTables empties all of them in one
 * transaction. Each DAO is built lazily on its first request and then reused for the life of this
 * database object.
 */
package com.netease.easybuddy.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Six-table database. The CREATE statements in createAllTables, the expected schemas in validateMigration, the table list
 * in createInvalidationTracker() and the DELETE list in clearAllTables() must all name the same tables.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field stays null until its accessor first runs. Because the field is volatile, the
   * accessor's unlocked first read sees a DAO that another thread has fully built.
   */
  private volatile ConfigDao _configDao;

  private volatile PreferenceDao _preferenceDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile OrderDao _orderDao;

  private volatile FollowInfoDao _followInfoDao;

  private volatile MusicDao _musicDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A change to any column, type, nullability, key or index must be made both here and in the
    // expected-schema maps of validateMigration(), or it throws when the database is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      // RoomOpenHelper calls this when the database file is new, and also right after
      // dropAllTables when a migration recreates the schema destructively.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `config` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `preference` (`id` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`keyword` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `searchType` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        // The table name order is an SQL keyword, so it is quoted with backticks here and in every
        // other statement that names it. The composite key (id, flag, orderStatus) lets one id
        // appear once per flag and status pair; for example, id 5 with flag 0 and id 5 with flag 1
        // are two separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order` (`flag` INTEGER NOT NULL, `orderStatus` INTEGER NOT NULL, `isShowRedPoint` INTEGER NOT NULL, `originClockTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `money` REAL NOT NULL, `targetBeginTime` TEXT, `beginTime` INTEGER NOT NULL, `currentTime` INTEGER, `orderUserTips` TEXT NOT NULL, `userType` INTEGER, `buddyType` INTEGER, `unitPrice` REAL NOT NULL, `buddyId` INTEGER NOT NULL, `orderShowStatus` INTEGER, `num` REAL NOT NULL, `createTime` TEXT NOT NULL, `avatar` TEXT, `gameId` INTEGER NOT NULL, `gameName` TEXT NOT NULL, `nickName` TEXT, `id` INTEGER NOT NULL, `icon` TEXT NOT NULL, `name` TEXT, `couponMoney` REAL, `reward` REAL, `orderMoney` REAL, `orderCategory` INTEGER NOT NULL, `remark` TEXT, `remarkTime` INTEGER, `actualBeginTime` TEXT, `pigeonId` TEXT, `remainingTime` INTEGER, `isFreePlayOrder` INTEGER, PRIMARY KEY(`id`, `flag`, `orderStatus`))");
        // INTEGER PRIMARY KEY AUTOINCREMENT makes id the rowid. SQLite assigns it when null is
        // inserted and never reuses a value after its row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `follow_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `mode` INTEGER NOT NULL, `user` TEXT NOT NULL, `time` TEXT NOT NULL)");
        // The unique index allows at most one row per userId. SQLite treats NULLs as distinct, so
        // several rows with a null userId can still coexist.
        _db.execSQL("CREATE UNIQUE INDEX `index_follow_info_userId` ON `follow_info` (`userId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `music` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `filepath` TEXT NOT NULL, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `name` TEXT, `artist` TEXT, `album` TEXT, `order` INTEGER NOT NULL)");
        // Each file path can be stored only once; a second row with the same filepath violates
        // this index.
        _db.execSQL("CREATE UNIQUE INDEX `index_music_filepath` ON `music` (`filepath`)");
        // room_master_table holds the schema identity string that RoomOpenHelper checks each time
        // the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This string must equal the first hash passed to the RoomOpenHelper constructor below. If
        // the stored value differs on a later open, RoomOpenHelper refuses to open the database
        // with an IllegalStateException.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6bb3e3b0a7c14009cd475e931981bd9e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here, so its single row survives and is overwritten by
        // the INSERT OR REPLACE in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `config`");
        _db.execSQL("DROP TABLE IF EXISTS `preference`");
        _db.execSQL("DROP TABLE IF EXISTS `search_history`");
        _db.execSQL("DROP TABLE IF EXISTS `order`");
        _db.execSQL("DROP TABLE IF EXISTS `follow_info`");
        // The indexes on follow_info and music are dropped along with their tables, so no separate
        // DROP INDEX statement is needed.
        _db.execSQL("DROP TABLE IF EXISTS `music`");
      }

      // Called after createAllTables on a new database, so each registered callback can work with
      // the freshly created tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null, in which case no listener runs. The size is read once before the loop.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored in mDatabase before internalInitInvalidationTracker(_db) and the listener loop run.
        AppDatabase_Impl.this.mDatabase = _db;
        // The tracker needs the open handle to set up its change-tracking state on this
        // connection. That setup has to happen before the callbacks below run, because they may
        // already query or write.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Drops FTS sync triggers before the migration steps run. None of the tables created here is
      // an FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks every table's schema against the expected one
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // In each TableInfo.Column, the boolean is notNull and the last number is the column's
        // position in the primary key, where 0 means the column is not part of the key. Here id is
        // at position 1 and value at 0.
        final HashMap<String, TableInfo.Column> _columnsConfig = new HashMap<String, TableInfo.Column>(2);
        _columnsConfig.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsConfig.put("value", new TableInfo.Column("value", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfig = new TableInfo("config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
        // TableInfo.read inspects the live table, and equals compares its columns, foreign keys
        // and indices. Any drift, even one missing NOT NULL, therefore throws below.
        final TableInfo _existingConfig = TableInfo.read(_db, "config");
        if (!_infoConfig.equals(_existingConfig)) {
          // The message prints both schemas, so comparing the Expected and Found blocks shows
          // which column or index differs.
          throw new IllegalStateException("Migration didn't properly handle config(com.netease.easybuddy.model.Config).\n"
                  + " Expected:\n" + _infoConfig + "\n"
                  + " Found:\n" + _existingConfig);
        }
        final HashMap<String, TableInfo.Column> _columnsPreference = new HashMap<String, TableInfo.Column>(2);
        _columnsPreference.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPreference.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreference = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPreference = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPreference = new TableInfo("preference", _columnsPreference, _foreignKeysPreference, _indicesPreference);
        final TableInfo _existingPreference = TableInfo.read(_db, "preference");
        if (!_infoPreference.equals(_existingPreference)) {
          throw new IllegalStateException("Migration didn't properly handle preference(com.netease.easybuddy.model.Preference).\n"
                  + " Expected:\n" + _infoPreference + "\n"
                  + " Found:\n" + _existingPreference);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchHistory.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1));
        _columnsSearchHistory.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsSearchHistory.put("searchType", new TableInfo.Column("searchType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "search_history");
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle search_history(com.netease.easybuddy.model.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        // The capacity of 35 matches the number of columns in the order table.
        final HashMap<String, TableInfo.Column> _columnsOrder = new HashMap<String, TableInfo.Column>(35);
        // flag is key position 2 and orderStatus position 3, after id at position 1. This matches
        // PRIMARY KEY(`id`, `flag`, `orderStatus`); listing the key columns in any other order
        // fails validation.
        _columnsOrder.put("flag", new TableInfo.Column("flag", "INTEGER", true, 2));
        _columnsOrder.put("orderStatus", new TableInfo.Column("orderStatus", "INTEGER", true, 3));
        _columnsOrder.put("isShowRedPoint", new TableInfo.Column("isShowRedPoint", "INTEGER", true, 0));
        _columnsOrder.put("originClockTime", new TableInfo.Column("originClockTime", "INTEGER", true, 0));
        _columnsOrder.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsOrder.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsOrder.put("money", new TableInfo.Column("money", "REAL", true, 0));
        // Columns declared without NOT NULL, such as targetBeginTime, use false here. Changing the
        // nullability on only one side breaks validation.
        _columnsOrder.put("targetBeginTime", new TableInfo.Column("targetBeginTime", "TEXT", false, 0));
        _columnsOrder.put("beginTime", new TableInfo.Column("beginTime", "INTEGER", true, 0));
        _columnsOrder.put("currentTime", new TableInfo.Column("currentTime", "INTEGER", false, 0));
        _columnsOrder.put("orderUserTips", new TableInfo.Column("orderUserTips", "TEXT", true, 0));
        _columnsOrder.put("userType", new TableInfo.Column("userType", "INTEGER", false, 0));
        _columnsOrder.put("buddyType", new TableInfo.Column("buddyType", "INTEGER", false, 0));
        _columnsOrder.put("unitPrice", new TableInfo.Column("unitPrice", "REAL", true, 0));
        _columnsOrder.put("buddyId", new TableInfo.Column("buddyId", "INTEGER", true, 0));
        _columnsOrder.put("orderShowStatus", new TableInfo.Column("orderShowStatus", "INTEGER", false, 0));
        _columnsOrder.put("num", new TableInfo.Column("num", "REAL", true, 0));
        _columnsOrder.put("createTime", new TableInfo.Column("createTime", "TEXT", true, 0));
        _columnsOrder.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsOrder.put("gameId", new TableInfo.Column("gameId", "INTEGER", true, 0));
        _columnsOrder.put("gameName", new TableInfo.Column("gameName", "TEXT", true, 0));
        _columnsOrder.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0));
        _columnsOrder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOrder.put("icon", new TableInfo.Column("icon", "TEXT", true, 0));
        _columnsOrder.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsOrder.put("couponMoney", new TableInfo.Column("couponMoney", "REAL", false, 0));
        _columnsOrder.put("reward", new TableInfo.Column("reward", "REAL", false, 0));
        _columnsOrder.put("orderMoney", new TableInfo.Column("orderMoney", "REAL", false, 0));
        _columnsOrder.put("orderCategory", new TableInfo.Column("orderCategory", "INTEGER", true, 0));
        _columnsOrder.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
        _columnsOrder.put("remarkTime", new TableInfo.Column("remarkTime", "INTEGER", false, 0));
        _columnsOrder.put("actualBeginTime", new TableInfo.Column("actualBeginTime", "TEXT", false, 0));
        _columnsOrder.put("pigeonId", new TableInfo.Column("pigeonId", "TEXT", false, 0));
        _columnsOrder.put("remainingTime", new TableInfo.Column("remainingTime", "INTEGER", false, 0));
        _columnsOrder.put("isFreePlayOrder", new TableInfo.Column("isFreePlayOrder", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrder = new TableInfo("order", _columnsOrder, _foreignKeysOrder, _indicesOrder);
        final TableInfo _existingOrder = TableInfo.read(_db, "order");
        if (!_infoOrder.equals(_existingOrder)) {
          throw new IllegalStateException("Migration didn't properly handle order(com.netease.easybuddy.model.OrderInfo).\n"
                  + " Expected:\n" + _infoOrder + "\n"
                  + " Found:\n" + _existingOrder);
        }
        final HashMap<String, TableInfo.Column> _columnsFollowInfo = new HashMap<String, TableInfo.Column>(5);
        // notNull is false because the CREATE statement declares id as INTEGER PRIMARY KEY
        // AUTOINCREMENT without NOT NULL.
        _columnsFollowInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsFollowInfo.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0));
        _columnsFollowInfo.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0));
        _columnsFollowInfo.put("user", new TableInfo.Column("user", "TEXT", true, 0));
        _columnsFollowInfo.put("time", new TableInfo.Column("time", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowInfo = new HashSet<TableInfo.Index>(1);
        // The index name, uniqueness and column list must match the CREATE UNIQUE INDEX in createAllTables
        // exactly.
        _indicesFollowInfo.add(new TableInfo.Index("index_follow_info_userId", true, Arrays.asList("userId")));
        final TableInfo _infoFollowInfo = new TableInfo("follow_info", _columnsFollowInfo, _foreignKeysFollowInfo, _indicesFollowInfo);
        final TableInfo _existingFollowInfo = TableInfo.read(_db, "follow_info");
        if (!_infoFollowInfo.equals(_existingFollowInfo)) {
          throw new IllegalStateException("Migration didn't properly handle follow_info(com.netease.easybuddy.model.FollowInfo).\n"
                  + " Expected:\n" + _infoFollowInfo + "\n"
                  + " Found:\n" + _existingFollowInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsMusic = new HashMap<String, TableInfo.Column>(9);
        // This is the same nullable autoincrement key as in follow_info.
        _columnsMusic.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsMusic.put("filepath", new TableInfo.Column("filepath", "TEXT", true, 0));
        _columnsMusic.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsMusic.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsMusic.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0));
        _columnsMusic.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMusic.put("artist", new TableInfo.Column("artist", "TEXT", false, 0));
        _columnsMusic.put("album", new TableInfo.Column("album", "TEXT", false, 0));
        // TableInfo.read reports the bare column name, so the keyword order appears here without
        // backticks.
        _columnsMusic.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusic = new HashSet<TableInfo.Index>(1);
        _indicesMusic.add(new TableInfo.Index("index_music_filepath", true, Arrays.asList("filepath")));
        final TableInfo _infoMusic = new TableInfo("music", _columnsMusic, _foreignKeysMusic, _indicesMusic);
        final TableInfo _existingMusic = TableInfo.read(_db, "music");
        if (!_infoMusic.equals(_existingMusic)) {
          throw new IllegalStateException("Migration didn't properly handle music(com.netease.easybuddy.model.Music).\n"
                  + " Expected:\n" + _infoMusic + "\n"
                  + " Found:\n" + _existingMusic);
        }
      }

      // Left empty: no FTS tables are defined, so there are no sync triggers to recreate after the
      // drop in onPreMigrate.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "6bb3e3b0a7c14009cd475e931981bd9e", "6acc55461b2b41a96c3a48efa5030ed4");
    // The callback built above is handed to the helper config together with the context and
    // name. The helper comes from sqliteOpenHelperFactory and is returned unchanged.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * LiveData queries, such as ConfigDaoImpl.findByIdLive on config, subscribe by these table names
   * and rerun when one of them changes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables created in createAllTables. The shadow-table and view maps are empty
    // because none are declared.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "config","preference","search_history","order","follow_info","music");
  }

  // Deletes all rows from every table, then checkpoints and vacuums the database
  @Override
  public void clearAllTables() {
    // assertNotMainThread throws on the main thread unless main-thread queries were allowed, so
    // callers must run this on a worker thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The deletes run between beginTransaction() and setTransactionSuccessful(). The finally block still checkpoints and
    // possibly vacuums when a DELETE throws.
    try {
      // Going through the database's own beginTransaction lets the invalidation tracker see the
      // cleared tables once the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `config`");
      _db.execSQL("DELETE FROM `preference`");
      _db.execSQL("DELETE FROM `search_history`");
      _db.execSQL("DELETE FROM `order`");
      _db.execSQL("DELETE FROM `follow_info`");
      _db.execSQL("DELETE FROM `music`");
      // Without this call, endTransaction rolls back, so a DELETE that throws leaves every table
      // untouched.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint writes WAL content back into the main database file. The returned
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        // SQLite refuses VACUUM inside a transaction, so this must stay in the finally block after
        // endTransaction() and not move among the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConfigDao configDao() {
    // This is double-checked locking. The unlocked read handles the usual case where the DAO is
    // already built, and the second null check under synchronized(this) stops two threads that
    // both saw null from building two instances.
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDaoImpl(this);
        }
        return _configDao;
      }
    }
  }

  @Override
  public PreferenceDao preferenceDao() {
    // Uses the same lazy single-instance pattern as configDao().
    if (_preferenceDao != null) {
      return _preferenceDao;
    } else {
      // All six accessors lock on this database object, so building one DAO briefly blocks the
      // first build of any other.
      synchronized(this) {
        if(_preferenceDao == null) {
          _preferenceDao = new PreferenceDaoImpl(this);
        }
        return _preferenceDao;
      }
    }
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  @Override
  public OrderDao orderDao() {
    if (_orderDao != null) {
      return _orderDao;
    } else {
      synchronized(this) {
        if(_orderDao == null) {
          _orderDao = new OrderDaoImpl(this);
        }
        return _orderDao;
      }
    }
  }

  @Override
  public FollowInfoDao followInfoDao() {
    if (_followInfoDao != null) {
      return _followInfoDao;
    } else {
      synchronized(this) {
        if(_followInfoDao == null) {
          _followInfoDao = new FollowInfoDaoImpl(this);
        }
        return _followInfoDao;
      }
    }
  }

  @Override
  public MusicDao musicDao() {
    if (_musicDao != null) {
      return _musicDao;
    } else {
      synchronized(this) {
        if(_musicDao == null) {
          _musicDao = new MusicDaoImpl(this);
        }
        return _musicDao;
      }
    }
  }
}
