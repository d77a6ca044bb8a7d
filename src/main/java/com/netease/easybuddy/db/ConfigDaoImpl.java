package com.netease.easybuddy.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.netease.easybuddy.model.Config;
import com.netease.easybuddy.model.ConfigValue;

import java.util.concurrent.Callable;

/**
 * Reads and writes the config table. The value column holds EncryptTypeConverter output rather
 * than the ConfigValue itself.
 */
public final class ConfigDaoImpl implements ConfigDao {
  private final RoomDatabase __db;

  private final androidx.room.d_2<Config> __insertionAdapterOfConfig;

  private final androidx.room.o __preparedStmtOfDeleteAll;

  private final androidx.room.o __preparedStmtOfDeleteById;

  public ConfigDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfig = new androidx.room.d_2<Config>(__db) {
      @Override
      public String a() {
        // OR REPLACE means inserting an existing id overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `config`(`id`,`value`) VALUES (?,?)";
      }

      @Override
      public void a(androidx.e.a.f stmt, Config value) {
        if (value.getId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getId());
        }
        final String _tmp;
        // The stored text is converter output and reads reverse it with stringToEncryptString, so
        // the two conversions must stay paired.
        _tmp = EncryptTypeConverter.encryptStringToString(value.getValue());
        if (_tmp == null) {
          stmt.a(2);
        } else {
          stmt.a(2, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new androidx.room.o(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM config";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new androidx.room.o(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM config WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Config config) {
    __db.h();
    __db.i();
    try {
      __insertionAdapterOfConfig.a(config);
      __db.m();
    } finally {
      __db.j();
    }
  }

  @Override
  public void deleteById(String id) {
    __db.h();
    final androidx.e.a.f _stmt = __preparedStmtOfDeleteById.c();
    // A null id binds SQL NULL. Since id=NULL never matches, nothing is deleted.
    if (id == null) {
      _stmt.a(1);
    } else {
      _stmt.a(1, id);
    }
    __db.i();
    try {
      _stmt.a();
      __db.m();
    } finally {
      __db.j();
      // The statement is handed back in the finally block, even when the delete throws.
      __preparedStmtOfDeleteById.a(_stmt);
    }
  }

  @Override
  public LiveData<Config> findByIdLive(String id) {
    final String _sql = "SELECT * FROM config WHERE id =?";
    final androidx.room.m _statement = androidx.room.m.a(_sql, 1);
    if (id == null) {
      _statement.a(1);
    } else {
      _statement.a(1, id);
    }
    return __db.n().a(new String[]{"config"}, false, new Callable<Config>() {
      @Override
      public Config call() throws Exception {
        // The bound statement is not released after each call() because the same callable may run
        // again. It is released only in finalize.
        final Cursor _cursor = androidx.room.c.b_2.a(__db, _statement, false);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter.
          final int _cursorIndexOfId = androidx.room.c.a_2.a(_cursor, "id");
          final int _cursorIndexOfValue = androidx.room.c.a_2.a(_cursor, "value");
          final Config _result;
          // id is the primary key, so at most one row comes back. No row yields null.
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
        _statement.a();
      }
    });
  }

  @Override
  public Config findById(String id) {
    final String _sql = "SELECT * FROM config WHERE id =?";
    final androidx.room.m _statement = androidx.room.m.a(_sql, 1);
    // A null id binds SQL NULL, which matches no row, so the result is null.
    if (id == null) {
      _statement.a(1);
    } else {
      _statement.a(1, id);
    }
    __db.h();
    final Cursor _cursor = androidx.room.c.b_2.a(__db, _statement, false);
    try {
      final int _cursorIndexOfId = androidx.room.c.a_2.a(_cursor, "id");
      final int _cursorIndexOfValue = androidx.room.c.a_2.a(_cursor, "value");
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
      _statement.a();
    }
  }
}
