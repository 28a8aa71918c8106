/*
 * Data access for the games table; refreshGames just empties it through clear.
 */
package app.game;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * getAll blocks, while clear and insertAll suspend through a Continuation.
 */
public interface GamesDao {
    Object clear(Continuation continuation);
    List getAll();
    Object insertAll(List list, Continuation continuation);

    /**
     * Startup drops the stored game amounts, so the games load fills the table afresh.
     */
    default Object refreshGames(Continuation continuation) {
        // Returns clear's result unchanged, so callers await it just as they would await clear.
        return clear(continuation);
    }
}
