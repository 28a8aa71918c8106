/*
 * Keeps an AppConfig record in the configuration table through Room, storing only its id column.
 * clear and insert suspend: each passes a Callable to CoroutinesRoom.execute, which runs it in a
 * transaction and resumes the caller's Continuation. getConfiguration reads synchronously and
 * rebuilds an AppConfig from the first row, or returns null when the table is empty. The
 * constructor creates the insertion adapter and the shared delete statement once.
 */
package app.game;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.api.AppConfig;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class ConfigurationDaoImpl implements ConfigurationDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<AppConfig> insertionAdapter;
    private final SharedSQLiteStatement clearStatement;

    class ConfigurationInsertionAdapter extends EntityInsertionAdapter<AppConfig> {
        ConfigurationInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        protected String createQuery() {
            // nullif maps an id of 0 to NULL, so 0 is never stored literally; with OR REPLACE, a
            // row that conflicts on a unique key replaces the old one instead of failing.
            return "INSERT OR REPLACE INTO `configuration` (`id`) VALUES (nullif(?, 0))";
        }

        @Override
        protected void bind(SupportSQLiteStatement supportSQLiteStatement, AppConfig appConfig) {
            // id is the only field written, so any other state an AppConfig holds is not persisted
            // by this adapter.
            supportSQLiteStatement.bindLong(1, appConfig.getId());
        }
    }

    class ConfigurationClearStatement extends SharedSQLiteStatement {
        ConfigurationClearStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE from configuration";
        }
    }

    public ConfigurationDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new ConfigurationInsertionAdapter(database);
        this.clearStatement = new ConfigurationClearStatement(database);
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object clear(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // The statement is released in the outer finally, so it returns to the shared pool
                // whether the delete succeeds or throws.
                SupportSQLiteStatement acquire = ConfigurationDaoImpl.this.clearStatement.acquire();
                try {
                    ConfigurationDaoImpl.this.database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        // If the delete throws, this line is skipped and endTransaction rolls the
                        // change back instead of committing.
                        ConfigurationDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ConfigurationDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    ConfigurationDaoImpl.this.clearStatement.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public AppConfig getConfiguration() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from configuration", 0);
        // Room throws here if this thread's context came from a suspending transaction it is not
        // part of.
        this.database.assertNotSuspendingTransaction();
        AppConfig appConfig = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Only id is mapped; any other columns the table has are not read into AppConfig.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // moveToFirst is false on an empty table, which leaves appConfig null; if several rows
            // exist, only the first is used.
            if (cursor.moveToFirst()) {
                // AppConfig is created with its no-argument constructor and receives only the
                // stored id.
                appConfig = new AppConfig();
                appConfig.setId(cursor.getInt(idIndex));
            }
            return appConfig;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Object insert(final AppConfig appConfig, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                ConfigurationDaoImpl.this.database.beginTransaction();
                try {
                    ConfigurationDaoImpl.this.insertionAdapter.insert(appConfig);
                    ConfigurationDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConfigurationDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
