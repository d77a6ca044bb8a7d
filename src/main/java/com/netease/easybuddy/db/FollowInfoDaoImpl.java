/*
 * Implements FollowInfoDao over the follow_info table of a Room database: a batch upsert, a mode
 * update for one user, clearing the table, and two paged readers. Writes go through statements
 * built once in the constructor and reused. Each write is wrapped in a transaction, and its
 * statement is released in finally. The user column holds the string from UserConverter.fromUser,
 * and rows read back turn it into a User with toUser. Both paging methods run the same query and
 * map rows the same way.
 */
package com.netease.easybuddy.db;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.netease.easybuddy.model.FollowInfo;
import com.netease.easybuddy.model.User;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class FollowInfoDaoImpl implements FollowInfoDao {
  /**
   * Shared by the insertion adapter, both shared statements and every paged data source built
   * here.
   */
  private final RoomDatabase database;

  /**
   * Binds one FollowInfo to five placeholders in column order: id, userId, mode, user, time.
   */
  private final EntityInsertionAdapter<FollowInfo> insertionAdapter;

  /**
   * Reused statement for updateMode. acquire hands it out and release returns it.
   */
  private final SharedSQLiteStatement updateStatement;

  /**
   * Reused statement that removes every row of follow_info.
   */
  private final SharedSQLiteStatement deleteStatement;

  public FollowInfoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<FollowInfo>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, FollowInfo value) {
        // id and userId are boxed values that may be null, and null is bound as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1,value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2,value.getUserId());
        }
        // mode is a primitive, so it is always bound as a number.
        stmt.bindLong(3, value.getMode());
        // Stores the User as the string from UserConverter. A null string becomes NULL.
        String _tmp = UserConverter.fromUser(value.getUser());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTime());
        }
      }

      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that conflicts on a unique key replaces the stored row
        // instead of failing the batch.
        return "INSERT OR REPLACE INTO `follow_info`(`id`,`userId`,`mode`,`user`,`time`) VALUES (?,?,?,?,?)";
      }
    };
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Parameter 1 is mode and parameter 2 is userId. updateMode binds them in that order.
        String _query = "UPDATE follow_info SET mode=? WHERE userId=?";
        return _query;
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM follow_info";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<FollowInfo> follows) {
    // Room throws here if called inside a suspending transaction. The whole list goes in one
    // transaction, so an exception partway through rolls back every row of the batch.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(follows);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void updateMode(int userId, int mode) {
    this.database.assertNotSuspendingTransaction();
    // Binds values before opening the transaction. If no row has that userId, the update changes
    // nothing and raises no error.
    final SupportSQLiteStatement _stmt = this.updateStatement.acquire();
    _stmt.bindLong(1, mode);
    _stmt.bindLong(2, userId);
    this.database.beginTransaction();
    try {
      // Runs as a write without reading rows back. setTransactionSuccessful is reached only if
      // this does not throw.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.updateStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    // Takes no parameters and empties the whole table in one transaction.
    final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      // Ends the transaction first, then returns the statement for reuse. Both happen even when
      // the delete throws.
      this.database.endTransaction();
      this.deleteStatement.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, FollowInfo> getPagingSource() {
    // Rows come in ascending id order, so pages stay stable as long as ids do not change.
    final String _sql = "SELECT * FROM follow_info ORDER BY id ASC";
    // Acquired once per factory. The same query object is shared by every data source the factory
    // creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, FollowInfo>() {
      @Override
      public LimitOffsetDataSource<FollowInfo> create() {
        // LimitOffsetDataSource loads pages with LIMIT and OFFSET and is tied to follow_info, so
        // writes to that table invalidate it. The false argument means the page query does not run
        // in a transaction.
        return new LimitOffsetDataSource<FollowInfo>(database, _statement, false, "follow_info") {
          @Override
          protected List<FollowInfo> convertRows(final Cursor cursor) {
            // Column indices are resolved by name once per page. A missing column throws instead
            // of reading the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(cursor, "mode");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            // cursor.getCount() sizes the list for this page only.
            final List<FollowInfo> _result = new ArrayList<FollowInfo>(cursor.getCount());
            while(cursor.moveToNext()) {
              final FollowInfo _item;
              final Long _tmpId;
              // A NULL id or userId is mapped to null rather than 0.
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getLong(_cursorIndexOfId);
              }
              final Integer _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getInt(_cursorIndexOfUserId);
              }
              final int _tmpMode;
              _tmpMode = cursor.getInt(_cursorIndexOfMode);
              final User _tmpUser;
              final String _tmp;
              // The stored user string goes back through UserConverter.toUser, the inverse of the
              // bind step.
              _tmp = cursor.getString(_cursorIndexOfUser);
              _tmpUser = UserConverter.toUser(_tmp);
              final String _tmpTime;
              _tmpTime = cursor.getString(_cursorIndexOfTime);
              // Constructor arguments follow column order: id, userId, mode, user, time.
              _item = new FollowInfo(_tmpId,_tmpUserId,_tmpMode,_tmpUser,_tmpTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, FollowInfo> getPagingSourceAlt() {
    final String _sql = "SELECT * FROM follow_info ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, FollowInfo>() {
      @Override
      public LimitOffsetDataSource<FollowInfo> create() {
        // Watches follow_info the same way, so each factory's sources are invalidated by the same
        // writes.
        return new LimitOffsetDataSource<FollowInfo>(database, _statement, false, "follow_info") {
          @Override
          protected List<FollowInfo> convertRows(final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(cursor, "mode");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final List<FollowInfo> _result = new ArrayList<FollowInfo>(cursor.getCount());
            while(cursor.moveToNext()) {
              final FollowInfo _item;
              final Long _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getLong(_cursorIndexOfId);
              }
              final Integer _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getInt(_cursorIndexOfUserId);
              }
              final int _tmpMode;
              _tmpMode = cursor.getInt(_cursorIndexOfMode);
              final User _tmpUser;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfUser);
              _tmpUser = UserConverter.toUser(_tmp);
              final String _tmpTime;
              _tmpTime = cursor.getString(_cursorIndexOfTime);
              _item = new FollowInfo(_tmpId,_tmpUserId,_tmpMode,_tmpUser,_tmpTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
