package com.netease.easybuddy.db;

import androidx.room.RoomDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Six-table database. The CREATE statements in b, the expected schemas in e, the table list in d()
 * and the DELETE list in e() must all name the same tables.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * The DAO fields are volatile so the unlocked first read in each getter sees a fully built
   * instance that was published inside the synchronized block.
   */
  private volatile ConfigDao _configDao;

  private volatile PreferenceDao _preferenceDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile OrderDao _orderDao;

  private volatile FollowInfoDao _followInfoDao;

  private volatile MusicDao _musicDao;

  @Override
  protected androidx.e.a.c_2 b(androidx.room.c_2 configuration) {
    // A change to any column, type, nullability, key or index must be made both here and in the
    // expected-schema maps of e(), or e() throws when the database is opened.
    final androidx.room.l _openCallback = new androidx.room.l(configuration, new androidx.room.l.a_2(7) {
      @Override
      public void b(androidx.e.a.b_2 _db) {
        _db.c("CREATE TABLE IF NOT EXISTS `config` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS `preference` (`id` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS `search_history` (`keyword` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `searchType` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        // `order` is an SQL keyword, so this table name keeps its backticks in every statement.
        // The key spans three columns, so rows with the same id but a different flag or
        // orderStatus coexist.
        _db.c("CREATE TABLE IF NOT EXISTS `order` (`flag` INTEGER NOT NULL, `orderStatus` INTEGER NOT NULL, `isShowRedPoint` INTEGER NOT NULL, `originClockTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `money` REAL NOT NULL, `targetBeginTime` TEXT, `beginTime` INTEGER NOT NULL, `currentTime` INTEGER, `orderUserTips` TEXT NOT NULL, `userType` INTEGER, `buddyType` INTEGER, `unitPrice` REAL NOT NULL, `buddyId` INTEGER NOT NULL, `orderShowStatus` INTEGER, `num` REAL NOT NULL, `createTime` TEXT NOT NULL, `avatar` TEXT, `gameId` INTEGER NOT NULL, `gameName` TEXT NOT NULL, `nickName` TEXT, `id` INTEGER NOT NULL, `icon` TEXT NOT NULL, `name` TEXT, `couponMoney` REAL, `reward` REAL, `orderMoney` REAL, `orderCategory` INTEGER NOT NULL, `remark` TEXT, `remarkTime` INTEGER, `actualBeginTime` TEXT, `pigeonId` TEXT, `remainingTime` INTEGER, `isFreePlayOrder` INTEGER, PRIMARY KEY(`id`, `flag`, `orderStatus`))");
        _db.c("CREATE TABLE IF NOT EXISTS `follow_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `mode` INTEGER NOT NULL, `user` TEXT NOT NULL, `time` TEXT NOT NULL)");
        // A second row with an existing non-null userId is rejected. Because userId is nullable
        // and SQLite treats NULLs as distinct, several rows may have a NULL userId.
        _db.c("CREATE UNIQUE INDEX `index_follow_info_userId` ON `follow_info` (`userId`)");
        // This table also has a column named `order`, which is quoted for the same reason.
        _db.c("CREATE TABLE IF NOT EXISTS `music` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `filepath` TEXT NOT NULL, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `name` TEXT, `artist` TEXT, `album` TEXT, `order` INTEGER NOT NULL)");
        // A second row with the same filepath is rejected.
        _db.c("CREATE UNIQUE INDEX `index_music_filepath` ON `music` (`filepath`)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps exactly one row with id 42. This literal must equal the first string
        // argument passed after this callback.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6bb3e3b0a7c14009cd475e931981bd9e')");
      }

      @Override
      public void a(androidx.e.a.b_2 _db) {
        // room_master_table is not dropped here, so its single row survives and is overwritten by
        // the INSERT OR REPLACE in b.
        _db.c("DROP TABLE IF EXISTS `config`");
        _db.c("DROP TABLE IF EXISTS `preference`");
        _db.c("DROP TABLE IF EXISTS `search_history`");
        _db.c("DROP TABLE IF EXISTS `order`");
        _db.c("DROP TABLE IF EXISTS `follow_info`");
        _db.c("DROP TABLE IF EXISTS `music`");
      }

      @Override
      protected void d(androidx.e.a.b_2 _db) {
        // c may be null, in which case no listener runs. The size is read once before the loop.
        if (AppDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.c.size(); _i < _size; _i++) {
            ((RoomDatabase.b_2) AppDatabase_Impl.this.c.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void c(androidx.e.a.b_2 _db) {
        // The handle is stored in a before a(_db) and the listener loop run.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.a(_db);
        if (AppDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.c.size(); _i < _size; _i++) {
            ((RoomDatabase.b_2) AppDatabase_Impl.this.c.get(_i)).b(_db);
          }
        }
      }

      @Override
      public void f(androidx.e.a.b_2 _db) {
        androidx.room.c.b_2.a(_db);
      }

      // Checks every table's schema against the expected one
      @Override
      protected void e(androidx.e.a.b_2 _db) {
        // The last argument mirrors the column's position in the PRIMARY KEY clause, with 0 for
        // columns outside the key. Here id is 1.
        final HashMap<String, androidx.room.c.c_2.a_2> _columnsConfig = new HashMap<String, androidx.room.c.c_2.a_2>(2);
        _columnsConfig.put("id", new androidx.room.c.c_2.a_2("id", "TEXT", true, 1));
        _columnsConfig.put("value", new androidx.room.c.c_2.a_2("value", "TEXT", true, 0));
        final HashSet<androidx.room.c.c_2.b_2> _foreignKeysConfig = new HashSet<androidx.room.c.c_2.b_2>(0);
        final HashSet<androidx.room.c.c_2.d_2> _indicesConfig = new HashSet<androidx.room.c.c_2.d_2>(0);
        final androidx.room.c.c_2 _infoConfig = new androidx.room.c.c_2("config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
        final androidx.room.c.c_2 _existingConfig = androidx.room.c.c_2.a(_db, "config");
        // Any difference aborts with both shapes in the message, so the table is never used when
        // its shape is unexpected.
        if (!_infoConfig.equals(_existingConfig)) {
          throw new IllegalStateException("Migration didn't properly handle config(com.netease.easybuddy.model.Config).\n"
                  + " Expected:\n" + _infoConfig + "\n"
                  + " Found:\n" + _existingConfig);
        }
        final HashMap<String, androidx.room.c.c_2.a_2> _columnsPreference = new HashMap<String, androidx.room.c.c_2.a_2>(2);
        _columnsPreference.put("id", new androidx.room.c.c_2.a_2("id", "INTEGER", true, 1));
        _columnsPreference.put("value", new androidx.room.c.c_2.a_2("value", "INTEGER", true, 0));
        final HashSet<androidx.room.c.c_2.b_2> _foreignKeysPreference = new HashSet<androidx.room.c.c_2.b_2>(0);
        final HashSet<androidx.room.c.c_2.d_2> _indicesPreference = new HashSet<androidx.room.c.c_2.d_2>(0);
        final androidx.room.c.c_2 _infoPreference = new androidx.room.c.c_2("preference", _columnsPreference, _foreignKeysPreference, _indicesPreference);
        final androidx.room.c.c_2 _existingPreference = androidx.room.c.c_2.a(_db, "preference");
        if (!_infoPreference.equals(_existingPreference)) {
          throw new IllegalStateException("Migration didn't properly handle preference(com.netease.easybuddy.model.Preference).\n"
                  + " Expected:\n" + _infoPreference + "\n"
                  + " Found:\n" + _existingPreference);
        }
        final HashMap<String, androidx.room.c.c_2.a_2> _columnsSearchHistory = new HashMap<String, androidx.room.c.c_2.a_2>(3);
        _columnsSearchHistory.put("keyword", new androidx.room.c.c_2.a_2("keyword", "TEXT", true, 1));
        _columnsSearchHistory.put("updateTime", new androidx.room.c.c_2.a_2("updateTime", "INTEGER", true, 0));
        _columnsSearchHistory.put("searchType", new androidx.room.c.c_2.a_2("searchType", "INTEGER", true, 0));
        final HashSet<androidx.room.c.c_2.b_2> _foreignKeysSearchHistory = new HashSet<androidx.room.c.c_2.b_2>(0);
        final HashSet<androidx.room.c.c_2.d_2> _indicesSearchHistory = new HashSet<androidx.room.c.c_2.d_2>(0);
        final androidx.room.c.c_2 _infoSearchHistory = new androidx.room.c.c_2("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final androidx.room.c.c_2 _existingSearchHistory = androidx.room.c.c_2.a(_db, "search_history");
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle search_history(com.netease.easybuddy.model.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        // PRIMARY KEY(`id`, `flag`, `orderStatus`) gives id position 1, flag 2 and orderStatus 3.
        // The capacity 35 equals the column count.
        final HashMap<String, androidx.room.c.c_2.a_2> _columnsOrder = new HashMap<String, androidx.room.c.c_2.a_2>(35);
        _columnsOrder.put("flag", new androidx.room.c.c_2.a_2("flag", "INTEGER", true, 2));
        _columnsOrder.put("orderStatus", new androidx.room.c.c_2.a_2("orderStatus", "INTEGER", true, 3));
        _columnsOrder.put("isShowRedPoint", new androidx.room.c.c_2.a_2("isShowRedPoint", "INTEGER", true, 0));
        _columnsOrder.put("originClockTime", new androidx.room.c.c_2.a_2("originClockTime", "INTEGER", true, 0));
        _columnsOrder.put("status", new androidx.room.c.c_2.a_2("status", "INTEGER", true, 0));
        _columnsOrder.put("userId", new androidx.room.c.c_2.a_2("userId", "INTEGER", true, 0));
        _columnsOrder.put("money", new androidx.room.c.c_2.a_2("money", "REAL", true, 0));
        _columnsOrder.put("targetBeginTime", new androidx.room.c.c_2.a_2("targetBeginTime", "TEXT", false, 0));
        _columnsOrder.put("beginTime", new androidx.room.c.c_2.a_2("beginTime", "INTEGER", true, 0));
        _columnsOrder.put("currentTime", new androidx.room.c.c_2.a_2("currentTime", "INTEGER", false, 0));
        _columnsOrder.put("orderUserTips", new androidx.room.c.c_2.a_2("orderUserTips", "TEXT", true, 0));
        _columnsOrder.put("userType", new androidx.room.c.c_2.a_2("userType", "INTEGER", false, 0));
        _columnsOrder.put("buddyType", new androidx.room.c.c_2.a_2("buddyType", "INTEGER", false, 0));
        _columnsOrder.put("unitPrice", new androidx.room.c.c_2.a_2("unitPrice", "REAL", true, 0));
        _columnsOrder.put("buddyId", new androidx.room.c.c_2.a_2("buddyId", "INTEGER", true, 0));
        _columnsOrder.put("orderShowStatus", new androidx.room.c.c_2.a_2("orderShowStatus", "INTEGER", false, 0));
        _columnsOrder.put("num", new androidx.room.c.c_2.a_2("num", "REAL", true, 0));
        _columnsOrder.put("createTime", new androidx.room.c.c_2.a_2("createTime", "TEXT", true, 0));
        _columnsOrder.put("avatar", new androidx.room.c.c_2.a_2("avatar", "TEXT", false, 0));
        _columnsOrder.put("gameId", new androidx.room.c.c_2.a_2("gameId", "INTEGER", true, 0));
        _columnsOrder.put("gameName", new androidx.room.c.c_2.a_2("gameName", "TEXT", true, 0));
        _columnsOrder.put("nickName", new androidx.room.c.c_2.a_2("nickName", "TEXT", false, 0));
        _columnsOrder.put("id", new androidx.room.c.c_2.a_2("id", "INTEGER", true, 1));
        _columnsOrder.put("icon", new androidx.room.c.c_2.a_2("icon", "TEXT", true, 0));
        _columnsOrder.put("name", new androidx.room.c.c_2.a_2("name", "TEXT", false, 0));
        _columnsOrder.put("couponMoney", new androidx.room.c.c_2.a_2("couponMoney", "REAL", false, 0));
        _columnsOrder.put("reward", new androidx.room.c.c_2.a_2("reward", "REAL", false, 0));
        _columnsOrder.put("orderMoney", new androidx.room.c.c_2.a_2("orderMoney", "REAL", false, 0));
        _columnsOrder.put("orderCategory", new androidx.room.c.c_2.a_2("orderCategory", "INTEGER", true, 0));
        _columnsOrder.put("remark", new androidx.room.c.c_2.a_2("remark", "TEXT", false, 0));
        _columnsOrder.put("remarkTime", new androidx.room.c.c_2.a_2("remarkTime", "INTEGER", false, 0));
        _columnsOrder.put("actualBeginTime", new androidx.room.c.c_2.a_2("actualBeginTime", "TEXT", false, 0));
        _columnsOrder.put("pigeonId", new androidx.room.c.c_2.a_2("pigeonId", "TEXT", false, 0));
        _columnsOrder.put("remainingTime", new androidx.room.c.c_2.a_2("remainingTime", "INTEGER", false, 0));
        _columnsOrder.put("isFreePlayOrder", new androidx.room.c.c_2.a_2("isFreePlayOrder", "INTEGER", false, 0));
        final HashSet<androidx.room.c.c_2.b_2> _foreignKeysOrder = new HashSet<androidx.room.c.c_2.b_2>(0);
        final HashSet<androidx.room.c.c_2.d_2> _indicesOrder = new HashSet<androidx.room.c.c_2.d_2>(0);
        final androidx.room.c.c_2 _infoOrder = new androidx.room.c.c_2("order", _columnsOrder, _foreignKeysOrder, _indicesOrder);
        final androidx.room.c.c_2 _existingOrder = androidx.room.c.c_2.a(_db, "order");
        if (!_infoOrder.equals(_existingOrder)) {
          throw new IllegalStateException("Migration didn't properly handle order(com.netease.easybuddy.model.OrderInfo).\n"
                  + " Expected:\n" + _infoOrder + "\n"
                  + " Found:\n" + _existingOrder);
        }
        final HashMap<String, androidx.room.c.c_2.a_2> _columnsFollowInfo = new HashMap<String, androidx.room.c.c_2.a_2>(5);
        // id is declared INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, so the expected
        // notNull flag is false while the key position is 1. music's id follows the same rule.
        _columnsFollowInfo.put("id", new androidx.room.c.c_2.a_2("id", "INTEGER", false, 1));
        _columnsFollowInfo.put("userId", new androidx.room.c.c_2.a_2("userId", "INTEGER", false, 0));
        _columnsFollowInfo.put("mode", new androidx.room.c.c_2.a_2("mode", "INTEGER", true, 0));
        _columnsFollowInfo.put("user", new androidx.room.c.c_2.a_2("user", "TEXT", true, 0));
        _columnsFollowInfo.put("time", new androidx.room.c.c_2.a_2("time", "TEXT", true, 0));
        final HashSet<androidx.room.c.c_2.b_2> _foreignKeysFollowInfo = new HashSet<androidx.room.c.c_2.b_2>(0);
        final HashSet<androidx.room.c.c_2.d_2> _indicesFollowInfo = new HashSet<androidx.room.c.c_2.d_2>(1);
        // The index name, uniqueness and column list must match the CREATE UNIQUE INDEX in b
        // exactly.
        _indicesFollowInfo.add(new androidx.room.c.c_2.d_2("index_follow_info_userId", true, Arrays.asList("userId")));
        final androidx.room.c.c_2 _infoFollowInfo = new androidx.room.c.c_2("follow_info", _columnsFollowInfo, _foreignKeysFollowInfo, _indicesFollowInfo);
        final androidx.room.c.c_2 _existingFollowInfo = androidx.room.c.c_2.a(_db, "follow_info");
        if (!_infoFollowInfo.equals(_existingFollowInfo)) {
          throw new IllegalStateException("Migration didn't properly handle follow_info(com.netease.easybuddy.model.FollowInfo).\n"
                  + " Expected:\n" + _infoFollowInfo + "\n"
                  + " Found:\n" + _existingFollowInfo);
        }
        final HashMap<String, androidx.room.c.c_2.a_2> _columnsMusic = new HashMap<String, androidx.room.c.c_2.a_2>(9);
        _columnsMusic.put("id", new androidx.room.c.c_2.a_2("id", "INTEGER", false, 1));
        _columnsMusic.put("filepath", new androidx.room.c.c_2.a_2("filepath", "TEXT", true, 0));
        _columnsMusic.put("duration", new androidx.room.c.c_2.a_2("duration", "INTEGER", true, 0));
        _columnsMusic.put("size", new androidx.room.c.c_2.a_2("size", "INTEGER", true, 0));
        _columnsMusic.put("modifyTime", new androidx.room.c.c_2.a_2("modifyTime", "INTEGER", true, 0));
        _columnsMusic.put("name", new androidx.room.c.c_2.a_2("name", "TEXT", false, 0));
        _columnsMusic.put("artist", new androidx.room.c.c_2.a_2("artist", "TEXT", false, 0));
        _columnsMusic.put("album", new androidx.room.c.c_2.a_2("album", "TEXT", false, 0));
        _columnsMusic.put("order", new androidx.room.c.c_2.a_2("order", "INTEGER", true, 0));
        final HashSet<androidx.room.c.c_2.b_2> _foreignKeysMusic = new HashSet<androidx.room.c.c_2.b_2>(0);
        final HashSet<androidx.room.c.c_2.d_2> _indicesMusic = new HashSet<androidx.room.c.c_2.d_2>(1);
        _indicesMusic.add(new androidx.room.c.c_2.d_2("index_music_filepath", true, Arrays.asList("filepath")));
        final androidx.room.c.c_2 _infoMusic = new androidx.room.c.c_2("music", _columnsMusic, _foreignKeysMusic, _indicesMusic);
        final androidx.room.c.c_2 _existingMusic = androidx.room.c.c_2.a(_db, "music");
        if (!_infoMusic.equals(_existingMusic)) {
          throw new IllegalStateException("Migration didn't properly handle music(com.netease.easybuddy.model.Music).\n"
                  + " Expected:\n" + _infoMusic + "\n"
                  + " Found:\n" + _existingMusic);
        }
      }

      @Override
      public void g(androidx.e.a.b_2 _db) {
      }
    }, "6bb3e3b0a7c14009cd475e931981bd9e", "6acc55461b2b41a96c3a48efa5030ed4");
    // The callback built above is handed to the helper config together with configuration.b and
    // configuration.c. The helper comes from configuration.a and is returned unchanged.
    final androidx.e.a.c_2.b_2 _sqliteConfig = androidx.e.a.c_2.b_2.a(configuration.b)
            .a(configuration.c)
            .a(_openCallback)
            .a();
    final androidx.e.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.h d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables created in b. The shadow-table and view maps are empty
    // because none are declared.
    return new androidx.room.h(this, _shadowTablesMap, _viewTables, "config","preference","search_history","order","follow_info","music");
  }

  // Deletes all rows from every table, then checkpoints and vacuums the database
  @Override
  public void e() {
    super.g();
    final androidx.e.a.b_2 _db = super.c().a();
    // The deletes run between super.i() and super.m(). The finally block still checkpoints and
    // possibly vacuums when a DELETE throws.
    try {
      super.i();
      _db.c("DELETE FROM `config`");
      _db.c("DELETE FROM `preference`");
      _db.c("DELETE FROM `search_history`");
      // The backticks are required because `order` is an SQL keyword.
      _db.c("DELETE FROM `order`");
      _db.c("DELETE FROM `follow_info`");
      _db.c("DELETE FROM `music`");
      super.m();
    } finally {
      super.j();
      // The returned cursor is closed at once because only the checkpoint's side effect is wanted.
      _db.b("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.d()) {
        // SQLite refuses VACUUM inside a transaction, so this must stay in the finally block after
        // super.j() and not move among the deletes.
        _db.c("VACUUM");
      }
    }
  }

  @Override
  public ConfigDao configDao() {
    // Double-checked locking creates at most one ConfigDaoImpl per database object. Later calls
    // return it without taking the lock.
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
    if (_preferenceDao != null) {
      return _preferenceDao;
    } else {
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
