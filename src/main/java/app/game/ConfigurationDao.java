package app.game;

import app.api.AppConfig;

import kotlin.coroutines.Continuation;

/**
 * clear and insert suspend; getConfiguration blocks and returns one row.
 */
public interface ConfigurationDao {
    Object clear(Continuation continuation);
    AppConfig getConfiguration();
    Object insert(AppConfig appConfig, Continuation continuation);
}
