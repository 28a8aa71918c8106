/*
 * Implements GamesDao with Room: a shared DELETE statement, an insertion adapter that binds
 * GameAmount fields, and a blocking SELECT that maps rows back. Both writes go through
 * CoroutinesRoom.execute inside a transaction, so the caller suspends until the whole clear or
 * insert commits or rolls back. getAll runs on the calling thread.
 */
package app.game;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.data.translation.GameAmount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room access to the games table, one GameAmount per row. getAll blocks; clear and insertAll
 * suspend.
 */
public final class GamesDaoImpl implements GamesDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<GameAmount> insertionAdapter;
    /**
     * Compiled once and reused; acquire and release bracket each use.
     */
    private final SharedSQLiteStatement clearStatement;

    class GamesInsertionAdapter extends EntityInsertionAdapter<GameAmount> {
        GamesInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        protected String createQuery() {
            // An id of 0 becomes NULL so SQLite assigns the key; an existing id is replaced.
            return "INSERT OR REPLACE INTO `games` (`id`,`gameCode`,`amount`) VALUES (nullif(?, 0),?,?)";
        }

        @Override
        protected void bind(SupportSQLiteStatement supportSQLiteStatement, GameAmount gameAmount) {
            // Always bound. With nullif, id 0 inserts a new row under a key SQLite picks, while id
            // 7 keeps 7 and replaces any existing row 7.
            supportSQLiteStatement.bindLong(1, gameAmount.getId());
            // Nullable fields bind SQL NULL explicitly instead of handing null to bindString.
            if (gameAmount.getGameCode() == null) {
                supportSQLiteStatement.bindNull(2);
            } else {
                supportSQLiteStatement.bindString(2, gameAmount.getGameCode());
            }
            if (gameAmount.getAmount() == null) {
                supportSQLiteStatement.bindNull(3);
            } else {
                supportSQLiteStatement.bindString(3, gameAmount.getAmount());
            }
        }
    }

    class GamesClearStatement extends SharedSQLiteStatement {
        GamesClearStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE from games";
        }
    }

    public GamesDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new GamesInsertionAdapter(database);
        this.clearStatement = new GamesClearStatement(database);
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object clear(Continuation continuation) {
        // true asks Room for a transaction, so it runs the callable on its transaction dispatcher.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // Released in the outer finally, so the shared statement goes back even if the
                // delete or the transaction throws.
                SupportSQLiteStatement acquire = GamesDaoImpl.this.clearStatement.acquire();
                try {
                    GamesDaoImpl.this.database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        // Reached only if the delete succeeds; otherwise endTransaction rolls
                        // back.
                        GamesDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        GamesDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    GamesDaoImpl.this.clearStatement.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public List getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from games", 0);
        // Room throws here when this is called inside a suspending transaction, because this read
        // blocks the calling thread.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Columns are found by name, so their order in SELECT * does not matter; a missing
            // column throws.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int gameCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gameCode");
            int amountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
            // Sized from the row count; an empty table gives an empty list, never null.
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The two text columns map SQL NULL to Java null, and id is read as an int.
                list.add(new GameAmount(cursor.getInt(idIndex), cursor.isNull(gameCodeIndex) ? null : cursor.getString(gameCodeIndex), cursor.isNull(amountIndex) ? null : cursor.getString(amountIndex)));
            }
            return list;
        } finally {
            // The cursor and the pooled query are released even when mapping throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public Object insertAll(final List list, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                GamesDaoImpl.this.database.beginTransaction();
                try {
                    // Every entity goes in under this one transaction, so a failure part-way
                    // leaves the table as it was.
                    GamesDaoImpl.this.insertionAdapter.insert(list);
                    GamesDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    GamesDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
