package app.game;

import java.util.List;

import coroutines.Continuation;

/**
 * getAll blocks, while clear and insertAll suspend through a Continuation.
 */
public interface BulkDao {
    Object clear(Continuation continuation);
    List getAll();
    Object insertAll(List list, Continuation continuation);
}
