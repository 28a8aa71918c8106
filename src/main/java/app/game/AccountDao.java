/*
 * Declares suspending clear and insert operations for MenuState records, each taking a
 * Continuation.
 */
package app.game;

import app.data.translation.MenuState;

import kotlin.coroutines.Continuation;

public interface AccountDao {
    Object clear(Continuation continuation);
    Object insert(MenuState menuState, Continuation continuation);
}
