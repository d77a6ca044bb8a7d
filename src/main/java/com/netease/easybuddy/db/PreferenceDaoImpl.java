package com.netease.easybuddy.db;

import android.database.Cursor;

import androidx.e.a.f;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.c.a_2;
import androidx.room.c.b_2;
import androidx.room.d_2;
import androidx.room.m;

import com.netease.easybuddy.model.Preference;

import java.util.concurrent.Callable;

/**
 * Room DAO for the `preference` table, which stores one integer value per integer id.
 */
public final class PreferenceDaoImpl implements PreferenceDao {
    private final RoomDatabase database;

    private final d_2<Preference> insertionAdapter;

    public PreferenceDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new d_2<Preference>(__db) {
            @Override
            public String a() {
                // A row whose key conflicts is replaced, so writing an existing id overwrites its
                // value.
                return "INSERT OR REPLACE INTO `preference`(`id`,`value`) VALUES (?,?)";
            }

            @Override
            public void a(f stmt, Preference value) {
                // Index 1 is id and index 2 is value, following the column list above.
                stmt.a(1, value.getId());
                stmt.a(2, value.getValue());
            }
        };
    }

    @Override
    public void setPreference(final Preference preference) {
        // The write and m() sit inside try, and j() in finally. A throwing insert skips m().
        database.h();
        database.i();
        try {
            insertionAdapter.a(preference);
            database.m();
        } finally {
            database.j();
        }
    }

    @Override
    public LiveData<Preference> getPreference(int id) {
        // The one ? is bound here once. Every run of the callable reuses this statement with the
        // same id.
        final String _sql = "SELECT * FROM preference WHERE id =?";
        final m _statement = m.a(_sql, 1);
        int _argIndex = 1;
        _statement.a(_argIndex, id);
        // The "preference" table name is passed with the callable. Renaming the table means
        // changing it here as well as in the SQL.
        return database.n().a(new String[]{"preference"}, false, new Callable<Preference>() {
            @Override
            public Preference call() throws Exception {
                return loadPreference();
            }

            public Preference loadPreference() throws Exception {
                // Only the cursor is closed after each run. The statement stays open because the
                // callable may run again.
                final Cursor _cursor = b_2.a(PreferenceDaoImpl.this.database, _statement, false);
                try {
                    final int _cursorIndexOfId = a_2.a(_cursor, "id");
                    final int _cursorIndexOfValue = a_2.a(_cursor, "value");
                    final Preference _result;
                    // Only the first row is read. No row gives null, not a default Preference.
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
                _statement.a();
            }
        });
    }
}
