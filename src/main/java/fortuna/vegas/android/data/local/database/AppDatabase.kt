/*
 * Declares the Room schema, eight entity classes at version 1, and one accessor per DAO that the
 * concrete class implements.
 */
package fortuna.vegas.android.data.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.api.AppConfig
import app.data.translation.ClientEntity
import app.data.translation.GameAmount
import app.data.translation.GameEntity
import app.data.translation.GdprEntity
import app.data.translation.LogEntry
import app.data.translation.MenuState
import app.data.translation.TranslationEntity
import app.game.AccountDao
import app.game.GamesDao
import app.game.ClientDao
import app.game.ConfigurationDao
import app.game.GdprDao
import app.game.LogDao
import app.game.TranslationDao

/**
 * The app's local store. There is no annotation processing in this build: the implementation
 * Room.databaseBuilder loads is the hand-written AppDatabase_Impl next to this class.
 */
@Database(
    entities = [
        MenuState::class, ClientEntity::class, AppConfig::class, GameEntity::class,
        GdprEntity::class, LogEntry::class, TranslationEntity::class, GameAmount::class
    ],
    version = 1
)
/**
 * Abstract, so a caller gets the concrete AppDatabase_Impl from Room and reaches tables only
 * through these accessors.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each accessor returns one DAO per database instance, created on first call. The version here
     * must equal the one passed to RoomOpenHelper.Delegate.
     */
    abstract fun accountDao(): AccountDao
    abstract fun clientDao(): ClientDao
    abstract fun configurationDao(): ConfigurationDao
    abstract fun gdprDao(): GdprDao
    abstract fun logDao(): LogDao
    abstract fun translationDao(): TranslationDao
    abstract fun gamesDao(): GamesDao
}
