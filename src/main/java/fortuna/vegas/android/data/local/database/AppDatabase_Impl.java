/*
 * Supplies AppDatabase's schema to Room. On a new file it creates eight tables and one unique
 * index and stamps the identity hash. On every open, RoomOpenHelper checks that hash and then
 * compares each table with expectedTables. On a destructive migration it drops the tables in
 * TABLES. A change to a table must be made in CREATE_STATEMENTS and expectedTables, and for a new
 * table in TABLES as well; it then needs a new identity hash and version. The DAOs are created
 * lazily, one per instance, with double-checked locking.
 */
package fortuna.vegas.android.data.local.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.game.AccountDao;
import app.game.AccountDaoImpl;
import app.game.GamesDao;
import app.game.GamesDaoImpl;
import app.game.ClientDao;
import app.game.ClientDaoImpl;
import app.game.ConfigurationDao;
import app.game.ConfigurationDaoImpl;
import app.game.GdprDao;
import app.game.GdprDaoImpl;
import app.game.LogDao;
import app.game.LogDaoImpl;
import app.game.TranslationDao;
import app.game.TranslationDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hand-written counterpart of the class Room's annotation processor would generate for
 * AppDatabase: the schema (version 1) follows the SQL of the DAO implementations in app.game.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Lists every table the schema creates, without room_master_table. dropAllTables,
     * clearAllTables and the invalidation tracker all walk this list, so a table left out is
     * neither dropped, cleared nor observed.
     */
    private static final String[] TABLES = {"account", "client", "configuration", "favoriteorder", "gdpr", "log", "translation", "games"};

    /**
     * Run in order on a new database; the unique index statement follows the translation table it
     * indexes. Each column's type, NOT NULL and key must agree with expectedTables, or validation
     * fails on open.
     */
    private static final String[] CREATE_STATEMENTS = {
        "CREATE TABLE IF NOT EXISTS `account` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `menu` TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `client` (`clientID` INTEGER NOT NULL, `username` TEXT NOT NULL, `clientNumber` TEXT, `stateID` INTEGER NOT NULL, `firstname` TEXT NOT NULL, `lastname` TEXT NOT NULL, `email` TEXT NOT NULL, `currency` TEXT NOT NULL, `consentStatus` TEXT, `accountBusinessPhase` TEXT NOT NULL, `userId` TEXT, `balances` TEXT NOT NULL, PRIMARY KEY(`clientID`))",
        "CREATE TABLE IF NOT EXISTS `configuration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `favoriteorder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gameId` TEXT)",
        "CREATE TABLE IF NOT EXISTS `gdpr` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conditionsUrl` TEXT NOT NULL, `agreementUrl` TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` TEXT NOT NULL, `action` TEXT NOT NULL, `value` TEXT)",
        "CREATE TABLE IF NOT EXISTS `translation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `translation` TEXT NOT NULL, `language` TEXT NOT NULL)",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_translation_key_language` ON `translation` (`key`, `language`)",
        "CREATE TABLE IF NOT EXISTS `games` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gameCode` TEXT, `amount` TEXT)",
    };

    /**
     * MD5 of CREATE_STATEMENTS joined by newlines; change it with any change of the schema.
     */
    private static final String IDENTITY_HASH = "0d5ef4d792696c12d32101d7197a357c";

    /**
     * Volatile so that a DAO published inside the lock is seen complete by threads that read it
     * without locking.
     */
    private volatile AccountDao accountDao;
    private volatile ClientDao clientDao;
    private volatile ConfigurationDao configurationDao;
    private volatile GdprDao gdprDao;
    private volatile LogDao logDao;
    private volatile TranslationDao translationDao;
    private volatile GamesDao gamesDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's version 1 must equal the @Database version. IDENTITY_HASH, passed after
        // the delegate, is what RoomOpenHelper compares with the row stored in room_master_table
        // each time the file is opened.
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Runs only when the file has no schema yet, or after dropAllTables during a
                // destructive migration.
                for (String statement : CREATE_STATEMENTS) {
                    db.execSQL(statement);
                }
                // The hash row is written last, under id 42, so a file is marked with this schema
                // only after its tables exist; INSERT OR REPLACE keeps a single row.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                // mCallbacks stays null when no callback was added on the builder, hence the check
                // here and in onCreate and onOpen.
                List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set and the invalidation tracker started before user onOpen
                // callbacks run, so queries they make find change tracking ready.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS sync triggers before migrating; this schema has no FTS table,
                // so none are found.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing needs restoring after a migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each expected table is compared with what SQLite reports; the first mismatch
                // names the table and both shapes.
                for (TableInfo expected : expectedTables()) {
                    // TableInfo.read takes the columns, foreign keys and indices SQLite reports
                    // for that table name.
                    TableInfo existing = TableInfo.read(db, expected.name);
                    // A missing table reads back with no columns and fails here too. A false
                    // result stops the open with this message.
                    if (!expected.equals(existing)) {
                        return new RoomOpenHelper.ValidationResult(false, expected.name + "(" + expected.name + ").\n Expected:\n" + expected + "\n Found:\n" + existing);
                    }
                }
                // All tables matched, so the open goes ahead.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH);
        // config.name picks the file, and a null name gives an in-memory database. The factory
        // from the builder makes the real helper.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    /**
     * Mirrors CREATE_STATEMENTS: the boolean is NOT NULL, and the int is the column's place in the
     * primary key, 1 for the key column and 0 for the rest. Example: client's clientID, declared
     * by PRIMARY KEY(`clientID`), is position 1, and clientNumber, which has no NOT NULL, is
     * false.
     */
    private static List<TableInfo> expectedTables() {
        List<TableInfo> tables = new ArrayList<>();
        tables.add(table("account", column("id", "INTEGER", true, 1), column("menu", "TEXT", true, 0)));
        tables.add(table("client", column("clientID", "INTEGER", true, 1), column("username", "TEXT", true, 0),
                column("clientNumber", "TEXT", false, 0), column("stateID", "INTEGER", true, 0),
                column("firstname", "TEXT", true, 0), column("lastname", "TEXT", true, 0),
                column("email", "TEXT", true, 0), column("currency", "TEXT", true, 0),
                column("consentStatus", "TEXT", false, 0), column("accountBusinessPhase", "TEXT", true, 0),
                column("userId", "TEXT", false, 0), column("balances", "TEXT", true, 0)));
        tables.add(table("configuration", column("id", "INTEGER", true, 1)));
        tables.add(table("favoriteorder", column("id", "INTEGER", true, 1), column("gameId", "TEXT", false, 0)));
        tables.add(table("gdpr", column("id", "INTEGER", true, 1), column("conditionsUrl", "TEXT", true, 0),
                column("agreementUrl", "TEXT", true, 0)));
        tables.add(table("log", column("id", "INTEGER", true, 1), column("time", "TEXT", true, 0),
                column("action", "TEXT", true, 0), column("value", "TEXT", false, 0)));
        // Must match the CREATE UNIQUE INDEX statement in name, uniqueness, columns and order,
        // since the read also returns that index.
        Set<TableInfo.Index> translationIndices = new HashSet<>(1);
        translationIndices.add(new TableInfo.Index("index_translation_key_language", true, Arrays.asList("key", "language"), Arrays.asList("ASC", "ASC")));
        tables.add(table("translation", translationIndices, column("id", "INTEGER", true, 1), column("key", "TEXT", true, 0),
                column("translation", "TEXT", true, 0), column("language", "TEXT", true, 0)));
        tables.add(table("games", column("id", "INTEGER", true, 1), column("gameCode", "TEXT", false, 0),
                column("amount", "TEXT", false, 0)));
        return tables;
    }

    private static TableInfo table(String name, TableInfo.Column... columns) {
        // An empty index set, not null, means the table is checked as having no indices of its
        // own.
        return table(name, new HashSet<TableInfo.Index>(0), columns);
    }

    private static TableInfo table(String name, Set<TableInfo.Index> indices, TableInfo.Column... columns) {
        // Columns are keyed by name, so their order in the call does not matter to validation.
        Map<String, TableInfo.Column> map = new HashMap<>(columns.length);
        for (TableInfo.Column column : columns) {
            map.put(column.name, column);
        }
        // No foreign keys are declared anywhere in this schema, so every table expects none.
        return new TableInfo(name, map, new HashSet<TableInfo.ForeignKey>(0), indices);
    }

    private static TableInfo.Column column(String name, String type, boolean notNull, int primaryKeyPosition) {
        // No default value is expected, matching CREATE statements that give no DEFAULT.
        return new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so only the tables in TABLES are tracked;
        // writes to them notify observing queries.
        Map<String, String> shadowTablesMap = new HashMap<>(0);
        Map<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so a failure midway leaves every table as it was.
            super.beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // In finally so that it runs even after a failed delete; the checkpoint writes the
            // write-ahead log back to the main file.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when one is still open, for
            // example when this call sits in an outer transaction.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // When the database is built, Room checks that every converter listed by a DAO was given
        // to the builder; each DAO implementation lists its own.
        Map<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        typeConvertersMap.put(AccountDao.class, AccountDaoImpl.getRequiredConverters());
        typeConvertersMap.put(ClientDao.class, ClientDaoImpl.getRequiredConverters());
        typeConvertersMap.put(ConfigurationDao.class, ConfigurationDaoImpl.getRequiredConverters());
        typeConvertersMap.put(GdprDao.class, GdprDaoImpl.getRequiredConverters());
        typeConvertersMap.put(LogDao.class, LogDaoImpl.getRequiredConverters());
        typeConvertersMap.put(TranslationDao.class, TranslationDaoImpl.getRequiredConverters());
        typeConvertersMap.put(GamesDao.class, GamesDaoImpl.getRequiredConverters());
        return typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // There are no auto-migrations and no specs, so a version change needs a migration added
        // on the builder or destructive fallback.
        return new ArrayList<>();
    }

    @Override
    public AccountDao accountDao() {
        // Double-checked locking: the outer check skips the lock once the DAO exists, and the
        // inner one stops two racing threads from each building one.
        if (accountDao == null) {
            synchronized (this) {
                if (accountDao == null) {
                    accountDao = new AccountDaoImpl(this);
                }
            }
        }
        return accountDao;
    }

    @Override
    public ClientDao clientDao() {
        if (clientDao == null) {
            // Every accessor locks the same monitor, this, so first calls for different DAOs
            // briefly wait for each other.
            synchronized (this) {
                if (clientDao == null) {
                    clientDao = new ClientDaoImpl(this);
                }
            }
        }
        return clientDao;
    }

    @Override
    public ConfigurationDao configurationDao() {
        if (configurationDao == null) {
            synchronized (this) {
                if (configurationDao == null) {
                    configurationDao = new ConfigurationDaoImpl(this);
                }
            }
        }
        return configurationDao;
    }

    @Override
    public GdprDao gdprDao() {
        if (gdprDao == null) {
            synchronized (this) {
                if (gdprDao == null) {
                    gdprDao = new GdprDaoImpl(this);
                }
            }
        }
        return gdprDao;
    }

    @Override
    public LogDao logDao() {
        if (logDao == null) {
            synchronized (this) {
                if (logDao == null) {
                    logDao = new LogDaoImpl(this);
                }
            }
        }
        return logDao;
    }

    @Override
    public TranslationDao translationDao() {
        if (translationDao == null) {
            synchronized (this) {
                if (translationDao == null) {
                    translationDao = new TranslationDaoImpl(this);
                }
            }
        }
        return translationDao;
    }

    @Override
    public GamesDao gamesDao() {
        if (gamesDao == null) {
            synchronized (this) {
                if (gamesDao == null) {
                    gamesDao = new GamesDaoImpl(this);
                }
            }
        }
        return gamesDao;
    }
}
