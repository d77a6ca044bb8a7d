/*
 * Stores and reads search history rows with Room. insert saves a keyword, an update time and a
 * search type. The two deletes remove rows by keyword and type, or by type alone, and queryHistory
 * returns an observable list that reloads after writes to the table. Each write runs in its own
 * database transaction, and both delete statements are compiled once and reused across calls.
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

import com.netease.easybuddy.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<SearchHistory> insertAdapter;

    /**
     * Both delete statements are compiled on first acquire and then reused; each caller must
     * release its statement so the next call gets the cached one back.
     */
    private final SharedSQLiteStatement deleteByKeywordStatement;

    private final SharedSQLiteStatement deleteByTypeStatement;

    public SearchHistoryDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new EntityInsertionAdapter<SearchHistory>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a new row that clashes with an existing one on a unique or
                // primary key replaces it instead of failing the insert.
                return "INSERT OR REPLACE INTO `search_history`(`keyword`,`updateTime`,`searchType`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
                // Parameter indexes are 1-based and follow the INSERT's column order; a null
                // keyword is stored as SQL NULL.
                if (value.getKeyword() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKeyword());
                }
                stmt.bindLong(2, value.getUpdateTime());
                stmt.bindLong(3, value.getSearchType());
            }
        };
        this.deleteByKeywordStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM search_history WHERE keyword = ? and searchType = ?";
                return _query;
            }
        };
        this.deleteByTypeStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM search_history WHERE searchType = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(SearchHistory history) {
        // Room's guard against running this blocking write from inside a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(history);
            // Ending without this call rolls back, so if insert throws the table is left
            // unchanged.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteByKeyword(String keyword, int type) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteByKeywordStatement.acquire();
        // A null keyword is bound as NULL, and NULL = NULL is not true in SQL, so a null keyword
        // deletes no rows.
        if (keyword == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, keyword);
        }
        stmt.bindLong(2, type);
        this.db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // Released only after endTransaction, so the cached statement is free again for the
            // next delete.
            this.deleteByKeywordStatement.release(stmt);
        }
    }

    @Override
    public void deleteByType(int type) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteByTypeStatement.acquire();
        stmt.bindLong(1, type);
        this.db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteByTypeStatement.release(stmt);
        }
    }

    @Override
    public LiveData<List<SearchHistory>> queryHistory(String keyword, int type) {
        // LIKE uses the keyword as given, with no % added here. 'ab' matches only 'ab' (ignoring
        // ASCII case), while 'ab%' matches any keyword starting with ab; a null keyword matches
        // nothing.
        final String _sql = "SELECT * FROM search_history WHERE keyword LIKE ? and searchType = ? ORDER BY updateTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (keyword == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, keyword);
        }
        _statement.bindLong(2, type);
        // Returns at once. The callable runs on Room's background executor when the LiveData gets
        // an active observer, and again after any write to search_history, reusing the same bound
        // statement each time.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"search_history"}, false, new Callable<List<SearchHistory>>() {
            @Override
            public List<SearchHistory> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false);
                try {
                    final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
                    final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "searchType");
                    // Rows arrive newest first by updateTime; the list is presized to the row
                    // count and is empty when nothing matches.
                    final List<SearchHistory> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpKeyword;
                        _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
                        long _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        int _tmpSearchType;
                        _tmpSearchType = _cursor.getInt(_cursorIndexOfSearchType);
                        SearchHistory _item;
                        _item = new SearchHistory(_tmpKeyword, _tmpUpdateTime, _tmpSearchType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query goes back to Room's pool only when this callable is garbage collected,
                // because every reload needs it.
                _statement.release();
            }
        });
    }
}
