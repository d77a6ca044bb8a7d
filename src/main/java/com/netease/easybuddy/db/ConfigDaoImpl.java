/*
 * Reads and writes rows of the config table, mapping each row to a Config whose value passes
 * through EncryptTypeConverter on the way in and on the way out. Each insert or delete runs in its
 * own transaction on the shared RoomDatabase. findById reads once on the calling thread.
 * findByIdLive returns LiveData that repeats the same query whenever the invalidation tracker
 * reports a change to config.
 */
package com.netease.easybuddy.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.netease.easybuddy.model.Config;
import com.netease.easybuddy.model.ConfigValue;

import java.util.concurrent.Callable;

public final class ConfigDaoImpl implements ConfigDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused. Because it uses INSERT OR REPLACE, a Config whose id already exists
   * overwrites that row; for example, inserting ("a", x) and then ("a", y) leaves a single row
   * holding the converted y.
   */
  private final EntityInsertionAdapter<Config> __insertionAdapterOfConfig;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ConfigDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfig = new EntityInsertionAdapter<Config>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `config`(`id`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Config value) {
        // A null id is bound as NULL. Since id is TEXT NOT NULL with no default, SQLite then
        // aborts the insert with a constraint error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        // The stored text is whatever encryptStringToString returns for the value. Both find
        // methods turn it back into a ConfigValue with stringToEncryptString.
        _tmp = EncryptTypeConverter.encryptStringToString(value.getValue());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM config";
        return _query;
      }
    };
    // A shared statement is compiled once. acquire() hands it out and release() returns it, so the
    // next call can reuse it.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM config WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Config config) {
    // Throws when this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfig.insert(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      // Deleting an id that has no row changes nothing and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement even when the delete fails.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public LiveData<Config> findByIdLive(String id) {
    final String _sql = "SELECT * FROM config WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // While the LiveData is observed, the callable reruns each time config changes. The false
    // argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"config"}, false, new Callable<Config>() {
      @Override
      public Config call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final Config _result;
          // id is the primary key, so at most one row can match. When no row matches, the result
          // is null, and the LiveData emits that null.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final ConfigValue _tmpValue;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfValue);
            _tmpValue = EncryptTypeConverter.stringToEncryptString(_tmp);
            _result = new Config(_tmpId,_tmpValue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement is reused on every rerun, so it goes back to the pool only when the
        // callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Config findById(String id) {
    final String _sql = "SELECT * FROM config WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final Config _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final ConfigValue _tmpValue;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfValue);
        _tmpValue = EncryptTypeConverter.stringToEncryptString(_tmp);
        _result = new Config(_tmpId,_tmpValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in findByIdLive, the statement is released right after the single read.
      _statement.release();
    }
  }
}
