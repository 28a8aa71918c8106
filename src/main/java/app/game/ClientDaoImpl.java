/*
 * Persists a client profile in the client table through Room, converting the balances field to and
 * from a string with a BalancesConverter. clear and insert are suspending: each runs through
 * CoroutinesRoom.execute inside a transaction and completes the caller's Continuation. getClient
 * is a blocking read that returns the first row as a ClientEntity, or null. The constructor builds
 * the insertion adapter and the shared delete statement once, and the adapter's column list must
 * line up with the twelve placeholders it binds.
 */
package app.game;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.data.translation.ClientEntity;

import kotlin.coroutines.Continuation;

import fortuna.vegas.android.data.local.converters.BalancesConverter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class ClientDaoImpl implements ClientDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ClientEntity> insertionAdapter;
    private final BalancesConverter balancesConverter = new BalancesConverter();
    private final SharedSQLiteStatement clearStatement;

    class ClientInsertionAdapter extends EntityInsertionAdapter<ClientEntity> {
        ClientInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        protected String createQuery() {
            // There is no nullif on clientID, so an id of 0 is stored as 0; OR REPLACE makes a new
            // row that conflicts on a unique or primary key replace the existing one instead of
            // failing.
            return "INSERT OR REPLACE INTO `client` (`clientID`,`username`,`clientNumber`,`stateID`,`firstname`,`lastname`,`email`,`currency`,`consentStatus`,`accountBusinessPhase`,`userId`,`balances`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        protected void bind(SupportSQLiteStatement supportSQLiteStatement, ClientEntity clientEntity) {
            // Placeholders are 1-based and follow the column list in the query. Only clientNumber,
            // consentStatus and userId are checked for null and bound with bindNull; the other
            // fields go straight to bindString or bindLong.
            supportSQLiteStatement.bindLong(1, clientEntity.getClientID());
            supportSQLiteStatement.bindString(2, clientEntity.getUsername());
            if (clientEntity.getClientNumber() == null) {
                supportSQLiteStatement.bindNull(3);
            } else {
                supportSQLiteStatement.bindString(3, clientEntity.getClientNumber());
            }
            supportSQLiteStatement.bindLong(4, clientEntity.getStateID());
            supportSQLiteStatement.bindString(5, clientEntity.getFirstname());
            supportSQLiteStatement.bindString(6, clientEntity.getLastname());
            supportSQLiteStatement.bindString(7, clientEntity.getEmail());
            supportSQLiteStatement.bindString(8, clientEntity.getCurrency());
            if (clientEntity.getConsentStatus() == null) {
                supportSQLiteStatement.bindNull(9);
            } else {
                supportSQLiteStatement.bindString(9, clientEntity.getConsentStatus());
            }
            supportSQLiteStatement.bindString(10, clientEntity.getAccountBusinessPhase());
            if (clientEntity.getUserId() == null) {
                supportSQLiteStatement.bindNull(11);
            } else {
                supportSQLiteStatement.bindString(11, clientEntity.getUserId());
            }
            // Balances are stored as the string the converter produces, and getClient reverses
            // this with toBalances when it reads the row.
            supportSQLiteStatement.bindString(12, ClientDaoImpl.this.balancesConverter.fromBalances(clientEntity.getBalances()));
        }
    }

    class ClientClearStatement extends SharedSQLiteStatement {
        ClientClearStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE from client";
        }
    }

    public ClientDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new ClientInsertionAdapter(database);
        this.clearStatement = new ClientClearStatement(database);
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object clear(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // Acquiring outside the inner try and releasing in the outer finally returns the
                // shared statement to the pool even if the delete or the commit throws.
                SupportSQLiteStatement acquire = ClientDaoImpl.this.clearStatement.acquire();
                try {
                    ClientDaoImpl.this.database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        // The commit happens only if executeUpdateDelete returns normally;
                        // otherwise endTransaction rolls the delete back.
                        ClientDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ClientDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    ClientDaoImpl.this.clearStatement.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public ClientEntity getClient() {
        // The query takes zero bind arguments. The object comes from Room's pool and is handed
        // back by release in the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from client", 0);
        // Room throws here if this thread is not in a transaction but its context was inherited
        // from a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        ClientEntity clientEntity = null;
        // userId is declared before the cursor is read and is assigned only when the column is
        // non-null, so a NULL userId reaches the entity as null.
        String userId = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Indexes are looked up by name, so the physical column order does not matter; a
            // missing column makes getColumnIndexOrThrow fail before any row is read.
            int clientIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clientID");
            int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
            int clientNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clientNumber");
            int stateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stateID");
            int firstnameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstname");
            int lastnameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastname");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int currencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
            int consentStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "consentStatus");
            int accountBusinessPhaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountBusinessPhase");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int balancesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "balances");
            // Only the first row is read. An empty table leaves clientEntity null, and any further
            // rows are ignored.
            if (cursor.moveToFirst()) {
                int clientId = cursor.getInt(clientIdIndex);
                String username = cursor.getString(usernameIndex);
                // Nullable columns are checked with isNull first; the remaining text columns are
                // read with getString as they are.
                String clientNumber = cursor.isNull(clientNumberIndex) ? null : cursor.getString(clientNumberIndex);
                int stateId = cursor.getInt(stateIdIndex);
                String firstname = cursor.getString(firstnameIndex);
                String lastname = cursor.getString(lastnameIndex);
                String email = cursor.getString(emailIndex);
                String currency = cursor.getString(currencyIndex);
                String consentStatus = cursor.isNull(consentStatusIndex) ? null : cursor.getString(consentStatusIndex);
                String accountBusinessPhase = cursor.getString(accountBusinessPhaseIndex);
                if (!cursor.isNull(userIdIndex)) {
                    userId = cursor.getString(userIdIndex);
                }
                clientEntity = new ClientEntity(clientId, username, clientNumber, stateId, firstname, lastname, email, currency, consentStatus, accountBusinessPhase, userId, this.balancesConverter.toBalances(cursor.getString(balancesIndex)));
            }
            // Returning inside try still runs the finally block, which closes the cursor and
            // returns the query to the pool.
            return clientEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Object insert(final ClientEntity clientEntity, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                ClientDaoImpl.this.database.beginTransaction();
                try {
                    ClientDaoImpl.this.insertionAdapter.insert(clientEntity);
                    ClientDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ClientDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
