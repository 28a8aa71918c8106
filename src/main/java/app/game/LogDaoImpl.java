/*
 * Records LogEntry rows, each with a time, an action and an optional value, in the log table
 * through Room, converting times to and from strings with a TimeConverter. clear and insert run as
 * suspending transactions through CoroutinesRoom.execute. getAll returns LiveData that Room's
 * invalidation tracker refreshes by rerunning the query whenever the log table changes. The
 * Callable behind that LiveData holds one query object for its whole life and releases it only
 * when the Callable is finalized.
 */
package app.game;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.data.translation.LogEntry;

import kotlin.coroutines.Continuation;

import fortuna.vegas.android.data.local.converters.TimeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import org.threeten.bp.LocalTime;

public final class LogDaoImpl implements LogDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<LogEntry> insertionAdapter;
    private final TimeConverter timeConverter = new TimeConverter();
    private final SharedSQLiteStatement clearStatement;

    class LogInsertionAdapter extends EntityInsertionAdapter<LogEntry> {
        LogInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        protected String createQuery() {
            // Unlike OR REPLACE, OR ABORT makes a conflicting insert fail with an exception and
            // leaves the existing row untouched; nullif still turns an id of 0 into NULL.
            return "INSERT OR ABORT INTO `log` (`id`,`time`,`action`,`value`) VALUES (nullif(?, 0),?,?,?)";
        }

        @Override
        protected void bind(SupportSQLiteStatement supportSQLiteStatement, LogEntry logEntry) {
            supportSQLiteStatement.bindLong(1, logEntry.getId());
            // The time is stored in the converter's string form, and getAll parses it back with
            // toTime.
            supportSQLiteStatement.bindString(2, LogDaoImpl.this.timeConverter.fromTime(logEntry.getTime()));
            supportSQLiteStatement.bindString(3, logEntry.getAction());
            // value is the only field checked for null; a null value is bound as SQL NULL.
            if (logEntry.getValue() == null) {
                supportSQLiteStatement.bindNull(4);
            } else {
                supportSQLiteStatement.bindString(4, logEntry.getValue());
            }
        }
    }

    class LogClearStatement extends SharedSQLiteStatement {
        LogClearStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE FROM log";
        }
    }

    public LogDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new LogInsertionAdapter(database);
        this.clearStatement = new LogClearStatement(database);
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object clear(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // The statement is acquired before the transaction and released in the outer
                // finally, so it returns to the shared pool even if the delete fails.
                SupportSQLiteStatement acquire = LogDaoImpl.this.clearStatement.acquire();
                try {
                    LogDaoImpl.this.database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        LogDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        LogDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    LogDaoImpl.this.clearStatement.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<List<LogEntry>> getAll() {
        // The query is acquired once here and captured by the Callable, so every refresh reuses it
        // instead of releasing it after each read.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM log", 0);
        // The table array names what the tracker observes, and false means each refresh runs
        // outside a transaction. The Callable runs again whenever the log table is invalidated
        // while the LiveData is active.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"log"}, false, new Callable<List<LogEntry>>() {
            @Override
            public List<LogEntry> call() {
                Cursor cursor = DBUtil.query(LogDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    List<LogEntry> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idIndex);
                        String timeText = cursor.getString(timeIndex);
                        LocalTime time = LogDaoImpl.this.timeConverter.toTime(timeText);
                        // If the converter returns null for the stored text, the whole read fails
                        // with IllegalStateException rather than skipping that one entry.
                        if (time == null) {
                            throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.LocalTime', but it was NULL.");
                        }
                        String action = cursor.getString(actionIndex);
                        // Only value may be NULL in a row; action is read with getString as it is.
                        String value = cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex);
                        list.add(new LogEntry(id, time, action, value));
                    }
                    return list;
                } finally {
                    // Only the cursor is closed on each run; the query stays alive for later
                    // refreshes.
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // This returns the query to Room's pool once the Callable is garbage collected,
                // since no single run can release it.
                query.release();
            }
        });
    }

    @Override
    public Object insert(final LogEntry logEntry, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                LogDaoImpl.this.database.beginTransaction();
                try {
                    // OR ABORT means a key conflict throws out of this call, skipping
                    // setTransactionSuccessful, so the transaction rolls back.
                    LogDaoImpl.this.insertionAdapter.insert(logEntry);
                    LogDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LogDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
