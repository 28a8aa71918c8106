package app.game;

import app.api.AppConfig;

import coroutines.Continuation;

/**
 * clear and insert3 suspend; getConfiguration blocks and returns one row.
 */
public interface ConfigurationDao {
    Object clear(Continuation continuation);
    AppConfig getConfiguration();
    Object insert3(AppConfig appConfig, Continuation continuation);
}
