package app.game;

import androidx.lifecycle.LiveData;

import app.data.translation.LogEntry;

import coroutines.Continuation;

/**
 * getAll returns LiveData; clear and insert5 suspend through a Continuation.
 */
public interface LogDao {
    Object clear(Continuation continuation);
    LiveData getAll();
    Object insert5(LogEntry logEntry, Continuation continuation);
}
