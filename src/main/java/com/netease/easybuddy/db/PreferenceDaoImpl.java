/*
 * Stores and observes integer preference values keyed by an integer id in the `preference` table.
 * setPreference writes one row with INSERT OR REPLACE inside a transaction, so a write that
 * collides with an existing row's key replaces that row. getPreference returns a LiveData whose
 * query reruns whenever the preference table is invalidated, and it yields null while no row has
 * the requested id.
 */
package com.netease.easybuddy.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.netease.easybuddy.model.Preference;

import java.util.concurrent.Callable;

public final class PreferenceDaoImpl implements PreferenceDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<Preference> insertionAdapter;

    public PreferenceDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<Preference>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes the row that collides on a primary key or unique constraint
                // and stores the new one, so a repeated write replaces rather than fails.
                return "INSERT OR REPLACE INTO `preference`(`id`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Preference value) {
                // Both id and value are ints, and they are bound as longs at indices 1 and 2 in
                // the column order above.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getValue());
            }
        };
    }

    @Override
    public void setPreference(final Preference preference) {
        // The write and setTransactionSuccessful() sit inside try, and endTransaction() in finally. A
        // throwing insert skips setTransactionSuccessful().
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(preference);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<Preference> getPreference(int id) {
        final String _sql = "SELECT * FROM preference WHERE id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The array lists the tables whose invalidation reruns the callable. false means the query
        // is not run inside a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"preference"}, false, new Callable<Preference>() {
            @Override
            public Preference call() throws Exception {
                return loadPreference();
            }

            public Preference loadPreference() throws Exception {
                final Cursor _cursor = DBUtil.query(PreferenceDaoImpl.this.database, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    final Preference _result;
                    // Only the first row is read. With no matching row the result is null, which
                    // the LiveData then delivers.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpValue;
                        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                        _result = new Preference(_tmpId, _tmpValue);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query is released only once the callable itself is collected
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
