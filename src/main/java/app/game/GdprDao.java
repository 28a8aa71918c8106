/*
 * Suspending clear and insert operations for GdprEntity records, each completed through a
 * Continuation.
 */
package app.game;

import app.data.translation.GdprEntity;

import kotlin.coroutines.Continuation;

public interface GdprDao {
    Object clear(Continuation continuation);
    Object insert(GdprEntity gdprEntity, Continuation continuation);
}
