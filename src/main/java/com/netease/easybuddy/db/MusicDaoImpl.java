/*
 * Implements MusicDao over the music table with suspend-style methods. Each method takes a
 * Continuation, wraps its work in a Callable and passes both to CoroutinesRoom.execute, which
 * returns the Callable's result to the caller. Writes (batch upsert and delete by file path) pass
 * true for the transaction flag and also open a transaction inside the Callable. Reads build a
 * RoomSQLiteQuery first, map cursor rows to Music, and release the cursor and query in finally.
 * getByFilepath, getFirst and getAll map the nine columns in the same way.
 */
package com.netease.easybuddy.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.netease.easybuddy.model.Music;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class MusicDaoImpl implements MusicDao {
  /**
   * Shared by the insertion adapter, the delete statement and every query below.
   */
  private final RoomDatabase database;

  /**
   * Binds a Music to nine placeholders in table column order.
   */
  private final EntityInsertionAdapter<Music> insertionAdapter;

  /**
   * Reused delete statement keyed on filepath. It is acquired and released inside
   * deleteByFilepath.
   */
  private final SharedSQLiteStatement deleteStatement;

  public MusicDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Music>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Music value) {
        // Boxed id and string fields bind NULL when null. duration, size, modifyTime and order are
        // primitives and are always bound.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1,value.getId());
        }
        if (value.getFilepath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2,value.getFilepath());
        }
        stmt.bindLong(3, value.getDuration());
        stmt.bindLong(4, value.getSize());
        stmt.bindLong(5, value.getModifyTime());
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6,value.getName());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7,value.getArtist());
        }
        if (value.getAlbum() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8,value.getAlbum());
        }
        // order is bound last, as parameter 9, to match the column list in createQuery.
        stmt.bindLong(9, value.getOrder());
      }

      @Override
      public String createQuery() {
        // order is back-quoted because it is an SQL keyword. With OR REPLACE, a conflicting row is
        // overwritten.
        return "INSERT OR REPLACE INTO `music`(`id`,`filepath`,`duration`,`size`,`modifyTime`,`name`,`artist`,`album`,`order`) VALUES (?,?,?,?,?,?,?,?,?)";
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // "filepath = ?" never matches a NULL path, since NULL = NULL is not true in SQL. Binding
        // null here therefore deletes nothing.
        String _query = "DELETE FROM music WHERE `filepath` = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<Music> music, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(music);
          database.setTransactionSuccessful();
          // Unit.INSTANCE is what the suspended caller receives on success.
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByFilepath(final String filepath, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired inside the Callable, so binding, execution and release all
        // happen where the Callable runs.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        if (filepath == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1,filepath);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // Released after endTransaction, even when the delete throws.
          deleteStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getByFilepath(String filepath, Continuation<? super Music> continuation) {
    // The query is built and bound before execute, on the calling thread. The Callable releases it
    // after a single read.
    final String _sql = "SELECT * FROM music WHERE `filepath` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (filepath == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, filepath);
    }
    // false means a read with no transaction.
    return CoroutinesRoom.execute(database, false, new Callable<Music>() {
      @Override
      public Music call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          // Indices are resolved by name, so the table's physical column order does not matter. A
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final Music _result;
          // Only the first row is mapped. If several rows share the path, the query does not fix
          // which one comes first.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull( _cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong( _cursorIndexOfId);
            }
            final String _tmpFilepath;
            _tmpFilepath = _cursor.getString( _cursorIndexOfFilepath);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong( _cursorIndexOfDuration);
            final long _tmpSize;
            _tmpSize = _cursor.getLong( _cursorIndexOfSize);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong( _cursorIndexOfModifyTime);
            final String _tmpName;
            _tmpName = _cursor.getString( _cursorIndexOfName);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString( _cursorIndexOfArtist);
            final String _tmpAlbum;
            _tmpAlbum = _cursor.getString( _cursorIndexOfAlbum);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt( _cursorIndexOfOrder);
            // Constructor arguments follow the table's column order, ending with order.
            _result = new Music(_tmpId,_tmpFilepath,_tmpDuration,_tmpSize,_tmpModifyTime,_tmpName,_tmpArtist,_tmpAlbum,_tmpOrder);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs on both success and exception, so the cursor is closed and the pooled query
          // returned in every case.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getFirst(Continuation<? super Music> continuation) {
    // LIMIT 1 without ORDER BY leaves SQLite to choose which row comes back.
    final String _sql = "SELECT * FROM music LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(database, false, new Callable<Music>() {
      @Override
      public Music call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final Music _result;
          // An empty table leaves moveToFirst false, and the result is null.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull( _cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong( _cursorIndexOfId);
            }
            final String _tmpFilepath;
            _tmpFilepath = _cursor.getString( _cursorIndexOfFilepath);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong( _cursorIndexOfDuration);
            final long _tmpSize;
            _tmpSize = _cursor.getLong( _cursorIndexOfSize);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong( _cursorIndexOfModifyTime);
            final String _tmpName;
            _tmpName = _cursor.getString( _cursorIndexOfName);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString( _cursorIndexOfArtist);
            final String _tmpAlbum;
            _tmpAlbum = _cursor.getString( _cursorIndexOfAlbum);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt( _cursorIndexOfOrder);
            _result = new Music(_tmpId,_tmpFilepath,_tmpDuration,_tmpSize,_tmpModifyTime,_tmpName,_tmpArtist,_tmpAlbum,_tmpOrder);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor and then releases the query object. This runs even if mapping
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(Continuation<? super List<Music>> continuation) {
    // Rows are ascending by order. Rows with equal order values have no fixed position relative to
    // each other.
    final String _sql = "SELECT * FROM music ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(database, false, new Callable<List<Music>>() {
      @Override
      public List<Music> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          // getCount sizes the list. An empty table gives an empty list, not null.
          final List<Music> _result = new ArrayList<Music>(_cursor.getCount());
          // Maps each row the same way as getByFilepath and adds it in cursor order, which keeps
          // the SQL sort.
          while(_cursor.moveToNext()) {
            final Music _item;
            final Long _tmpId;
            if (_cursor.isNull( _cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong( _cursorIndexOfId);
            }
            final String _tmpFilepath;
            _tmpFilepath = _cursor.getString( _cursorIndexOfFilepath);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong( _cursorIndexOfDuration);
            final long _tmpSize;
            _tmpSize = _cursor.getLong( _cursorIndexOfSize);
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong( _cursorIndexOfModifyTime);
            final String _tmpName;
            _tmpName = _cursor.getString( _cursorIndexOfName);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString( _cursorIndexOfArtist);
            final String _tmpAlbum;
            _tmpAlbum = _cursor.getString( _cursorIndexOfAlbum);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt( _cursorIndexOfOrder);
            _item = new Music(_tmpId,_tmpFilepath,_tmpDuration,_tmpSize,_tmpModifyTime,_tmpName,_tmpArtist,_tmpAlbum,_tmpOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor and releases the query even when a row fails to map.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
