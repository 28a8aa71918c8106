/*
 * Stores favourite game entries as id and gameId pairs in the favoriteorder table through Room,
 * and every call blocks the calling thread. Each method first asserts that it is not inside a
 * suspending transaction, and each write opens its own transaction so that a failure rolls back.
 * The two delete statements are reused through SharedSQLiteStatement acquire and release. getAll
 * reads every row back into GameEntity objects, and insertAll writes a whole list in a single
 * transaction.
 */
package app.game;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.data.translation.GameEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FavoriteOrderDaoImpl implements FavoriteOrderDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<GameEntity> insertionAdapter;
    private final SharedSQLiteStatement clearStatement;
    private final SharedSQLiteStatement deleteByGameIdStatement;

    class FavoriteOrderInsertionAdapter extends EntityInsertionAdapter<GameEntity> {
        FavoriteOrderInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        protected String createQuery() {
            // An id of 0 is written as NULL through nullif; OR REPLACE lets a row that conflicts
            // on a unique key overwrite the existing one.
            return "INSERT OR REPLACE INTO `favoriteorder` (`id`,`gameId`) VALUES (nullif(?, 0),?)";
        }

        @Override
        protected void bind(SupportSQLiteStatement supportSQLiteStatement, GameEntity gameEntity) {
            supportSQLiteStatement.bindLong(1, gameEntity.getId());
            // A null gameId is stored as SQL NULL instead of being rejected.
            if (gameEntity.getGameId() == null) {
                supportSQLiteStatement.bindNull(2);
            } else {
                supportSQLiteStatement.bindString(2, gameEntity.getGameId());
            }
        }
    }

    class FavoriteOrderClearStatement extends SharedSQLiteStatement {
        FavoriteOrderClearStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE from favoriteorder";
        }
    }

    class DeleteByGameIdStatement extends SharedSQLiteStatement {
        DeleteByGameIdStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // A row whose gameId is NULL never matches gameId = ?, because a comparison with NULL
            // is not true in SQL; only clear removes such rows.
            return "DELETE from favoriteorder WHERE gameId = ?";
        }
    }

    public FavoriteOrderDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new FavoriteOrderInsertionAdapter(database);
        this.clearStatement = new FavoriteOrderClearStatement(database);
        this.deleteByGameIdStatement = new DeleteByGameIdStatement(database);
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteByGameId(String gameId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteByGameIdStatement.acquire();
        // The argument is bound with bindString, not bindNull, so callers need to pass a non-null
        // gameId.
        acquire.bindString(1, gameId);
        try {
            this.database.beginTransaction();
            try {
                // Every row with a matching gameId is deleted, so duplicate entries for one game
                // are removed together.
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByGameIdStatement.release(acquire);
        }
    }

    @Override
    public List getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from favoriteorder", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int gameIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gameId");
            // The list is sized to the row count up front. The query has no ORDER BY, so rows come
            // back in whatever order SQLite scans them.
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL gameId becomes null in the GameEntity, which mirrors how insert binds it.
                list.add(new GameEntity(cursor.getInt(idIndex), cursor.isNull(gameIdIndex) ? null : cursor.getString(gameIdIndex)));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insertAll(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter inserts each element with the same statement, and the raw list is
            // expected to hold GameEntity objects. Because everything runs in one transaction, a
            // failure partway rolls back the whole list: an error on the third of five entries
            // leaves none of them stored.
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void clear() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.clearStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.clearStatement.release(acquire);
        }
    }

    @Override
    public void insert(GameEntity gameEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // A single entity gets its own transaction, so repeated calls commit one row at a
            // time, unlike insertAll.
            this.insertionAdapter.insert(gameEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
