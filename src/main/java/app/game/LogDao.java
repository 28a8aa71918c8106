package app.game;

import androidx.lifecycle.LiveData;

import app.data.translation.LogEntry;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * getAll returns LiveData; clear and insert suspend through a Continuation.
 */
public interface LogDao {
    Object clear(Continuation continuation);
    LiveData<List<LogEntry>> getAll();
    Object insert(LogEntry logEntry, Continuation continuation);
}
