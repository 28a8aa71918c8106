/*
 * Saves GdprEntity rows, each an id plus two URL strings, in the gdpr table through Room, and can
 * empty that table. Both operations suspend: each hands a Callable to CoroutinesRoom.execute,
 * which runs it in a transaction and resumes the caller's Continuation with Unit. The constructor
 * builds the insertion adapter and the shared delete statement once, and every call reuses them.
 */
package app.game;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.data.translation.GdprEntity;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class GdprDaoImpl implements GdprDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<GdprEntity> insertionAdapter;
    private final SharedSQLiteStatement clearStatement;

    class GdprInsertionAdapter extends EntityInsertionAdapter<GdprEntity> {
        GdprInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        protected String createQuery() {
            // nullif sends an id of 0 as NULL; OR REPLACE overwrites a row that conflicts on a
            // unique key instead of failing.
            return "INSERT OR REPLACE INTO `gdpr` (`id`,`conditionsUrl`,`agreementUrl`) VALUES (nullif(?, 0),?,?)";
        }

        @Override
        protected void bind(SupportSQLiteStatement supportSQLiteStatement, GdprEntity gdprEntity) {
            supportSQLiteStatement.bindLong(1, gdprEntity.getId());
            // Neither URL is checked for null before bindString, so both are expected to be
            // present.
            supportSQLiteStatement.bindString(2, gdprEntity.getConditionsUrl());
            supportSQLiteStatement.bindString(3, gdprEntity.getAgreementUrl());
        }
    }

    class GdprClearStatement extends SharedSQLiteStatement {
        GdprClearStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE from gdpr";
        }
    }

    public GdprDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new GdprInsertionAdapter(database);
        this.clearStatement = new GdprClearStatement(database);
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object clear(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // Releasing in the outer finally hands the shared delete statement back even when
                // the transaction throws.
                SupportSQLiteStatement acquire = GdprDaoImpl.this.clearStatement.acquire();
                try {
                    GdprDaoImpl.this.database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        // The delete commits only if it returns normally; otherwise endTransaction
                        // rolls it back.
                        GdprDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        GdprDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    GdprDaoImpl.this.clearStatement.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final GdprEntity gdprEntity, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                GdprDaoImpl.this.database.beginTransaction();
                try {
                    GdprDaoImpl.this.insertionAdapter.insert(gdprEntity);
                    // The commit happens only when insert returns normally; an exception skips
                    // this line and endTransaction rolls back.
                    GdprDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    GdprDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
