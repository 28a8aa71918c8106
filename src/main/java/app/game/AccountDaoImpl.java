/*
 * Stores MenuState rows in the account table through Room, turning the menu value into a string
 * with an AccountConverter before it is bound. insert and clear each hand a Callable to
 * CoroutinesRoom.execute, which runs it inside a database transaction and resumes the caller's
 * Continuation when it finishes. The constructor builds the insertion adapter and the shared
 * delete statement once, and every later call reuses them.
 */
package app.game;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.data.translation.MenuState;

import kotlin.coroutines.Continuation;

import fortuna.vegas.android.data.local.converters.AccountConverter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class AccountDaoImpl implements AccountDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<MenuState> insertionAdapter;
    private final AccountConverter accountConverter = new AccountConverter();
    private final SharedSQLiteStatement clearStatement;

    class AccountInsertionAdapter extends EntityInsertionAdapter<MenuState> {
        AccountInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        protected String createQuery() {
            // nullif turns an id of 0 into NULL, so an entity with id 0 is never written with a
            // literal 0, while any other id, e.g. 3, is stored as given; OR REPLACE overwrites a
            // row that conflicts on a unique key instead of failing.
            return "INSERT OR REPLACE INTO `account` (`id`,`menu`) VALUES (nullif(?, 0),?)";
        }

        @Override
        protected void bind(SupportSQLiteStatement supportSQLiteStatement, MenuState menuState) {
            supportSQLiteStatement.bindLong(1, menuState.getId());
            supportSQLiteStatement.bindString(2, AccountDaoImpl.this.accountConverter.fromMenu(menuState.getMenu()));
        }
    }

    class AccountClearStatement extends SharedSQLiteStatement {
        AccountClearStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE from account";
        }
    }

    public AccountDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new AccountInsertionAdapter(database);
        this.clearStatement = new AccountClearStatement(database);
    }

    /**
     * The database does not need to supply any converters; the one converter this class uses is
     * created as its own field.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object clear(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // The shared statement is acquired outside the inner try and released in the outer
                // finally, so it goes back to the SharedSQLiteStatement even when the delete or
                // the commit throws.
                SupportSQLiteStatement acquire = AccountDaoImpl.this.clearStatement.acquire();
                try {
                    AccountDaoImpl.this.database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        // Marking success before endTransaction makes the delete commit; if
                        // executeUpdateDelete throws, this line is skipped and endTransaction
                        // rolls the delete back.
                        AccountDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        AccountDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    AccountDaoImpl.this.clearStatement.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final MenuState menuState, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                AccountDaoImpl.this.database.beginTransaction();
                try {
                    AccountDaoImpl.this.insertionAdapter.insert(menuState);
                    AccountDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AccountDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
