package app.game;

import app.data.translation.ClientEntity;

import kotlin.coroutines.Continuation;

/**
 * clear and insert suspend through a Continuation; getClient blocks and returns one row.
 */
public interface ClientDao {
    Object clear(Continuation continuation);
    ClientEntity getClient();
    Object insert(ClientEntity client, Continuation continuation);
}
