/*
 * Implements TranslationDao with Room: an insertion adapter writes TranslationEntity rows, and
 * both reads share readAll to map cursor rows back. Every method goes through
 * CoroutinesRoom.execute and suspends. The write runs as a transaction, while each read carries a
 * cancellation signal so that cancelling the caller can stop the query.
 */
package app.game;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.data.translation.TranslationEntity;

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
 * Room access to the translation table. A key has one row per language: the table's unique index
 * on (key, language) makes an insert of the same pair replace the older row.
 */
public final class TranslationDaoImpl implements TranslationDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<TranslationEntity> insertionAdapter;

    /**
     * Binds the entity's fields to the four placeholders in column order: id, key, translation,
     * language.
     */
    class TranslationInsertionAdapter extends EntityInsertionAdapter<TranslationEntity> {
        TranslationInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        protected String createQuery() {
            // An id of 0 becomes NULL, so SQLite assigns the key; OR REPLACE resolves the
            // (key, language) conflict in favour of the new text.
            return "INSERT OR REPLACE INTO `translation` (`id`,`key`,`translation`,`language`) VALUES (nullif(?, 0),?,?,?)";
        }

        @Override
        protected void bind(SupportSQLiteStatement supportSQLiteStatement, TranslationEntity translationEntity) {
            // Every string field uses bindString with no null branch, so key, translation and
            // language are expected to be non-null.
            supportSQLiteStatement.bindLong(1, translationEntity.getId());
            supportSQLiteStatement.bindString(2, translationEntity.getKey());
            supportSQLiteStatement.bindString(3, translationEntity.getTranslation());
            supportSQLiteStatement.bindString(4, translationEntity.getLanguage());
        }
    }

    public TranslationDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new TranslationInsertionAdapter(database);
    }

    /**
     * No type converters are needed: the id is an integer and the other three columns are strings.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertTranslations(final List<TranslationEntity> list, Continuation continuation) {
        // true asks Room for a transaction, so it runs the callable on its transaction dispatcher.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // The whole list is committed together or not at all.
                TranslationDaoImpl.this.database.beginTransaction();
                try {
                    // A failure on any entity skips setTransactionSuccessful, so endTransaction
                    // rolls back the entities already inserted.
                    TranslationDaoImpl.this.insertionAdapter.insert(list);
                    TranslationDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TranslationDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getFirstTranslation(Continuation<? super TranslationEntity> continuation) {
        // LIMIT 1 with no ORDER BY yields whichever row SQLite reads first, not a chosen key or
        // language.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM translation LIMIT 1", 0);
        // Room cancels this signal when the calling coroutine is cancelled, which aborts the
        // running query.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<TranslationEntity>() {
            @Override
            public TranslationEntity call() {
                Cursor cursor = DBUtil.query(TranslationDaoImpl.this.database, query, false, null);
                try {
                    // Reuses the full-table mapper on a cursor of at most one row and takes its
                    // first element.
                    List<TranslationEntity> list = TranslationDaoImpl.this.readAll(cursor);
                    return list.isEmpty() ? null : list.get(0);
                } finally {
                    // The cursor and the pooled query are released in finally, even when mapping
                    // throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllTranslations(Continuation<? super List<TranslationEntity>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM translation", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<TranslationEntity>>() {
            @Override
            public List<TranslationEntity> call() {
                Cursor cursor = DBUtil.query(TranslationDaoImpl.this.database, query, false, null);
                try {
                    // An empty table gives an empty list, never null.
                    return TranslationDaoImpl.this.readAll(cursor);
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Finds the four column indexes by name once, then builds one entity per row; a missing column
     * throws before any row is read.
     */
    private List<TranslationEntity> readAll(Cursor cursor) {
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
        int translationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translation");
        int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
        List<TranslationEntity> list = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            // id is read as an int, and no null check is made, so a NULL text cell comes back from
            // getString as Java null.
            list.add(new TranslationEntity(cursor.getInt(idIndex), cursor.getString(keyIndex), cursor.getString(translationIndex), cursor.getString(languageIndex)));
        }
        return list;
    }
}
