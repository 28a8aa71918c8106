package session;

import androidx.lifecycle.LiveData;

import state.Session;

import fortuna.vegas.android.data.model.TemporaryToken;
import fortuna.vegas.android.data.model.retrofit.response.error.ErrorResponse;

import dg.Credentials;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface SessionManager {

    public enum TimerAction {
        START_TIMER,
        STOP_TIMER;

        /**
         * Holds START_TIMER then STOP_TIMER, in declaration order, as an immutable list.
         */
        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    void setProfile(TemporaryToken temporaryToken);

    void setBalance(double d);

    void setLoggedIn(boolean z);

    void logoutNow();

    void onStart();

    LiveData getLoginState();

    /**
     * Methods taking a Continuation suspend. Their Object result is either the value or the
     * suspension marker. Omitted arguments are filled in through SessionDefaults.
     */
    Object getLoginStatus(Continuation continuation);

    LiveData getStatusFlow();

    boolean isLoggedIn();

    Long getUserId();

    Credentials getCredentials();

    String getToken();

    void resetSession();

    Object login(Credentials credentials, boolean z, SessionCallback sessionCallback, Continuation continuation);

    Object refresh(Continuation continuation);

    Object keepAlive(TimerCallback timerCallback, Continuation continuation);

    Object doAfterLogin(SessionCallback sessionCallback, Continuation continuation);

    Object doAfterLogout(boolean z, Continuation continuation);

    Object refreshClientStatus(SessionCallback sessionCallback, TimerCallback timerCallback, Continuation continuation);

    Object logout(boolean z, Continuation continuation);

    Object handleError(Session session, SessionCallback sessionCallback, Continuation continuation);

    Object clearClient(boolean z, Continuation continuation);

    public interface SessionCallback {

        // Static bridge that fills in the default argument of onLoginFailed.
        public abstract class SessionCallbackDefaults {
            /**
             * Bit 1 of i marks errorResponse as omitted, so it becomes null. A non-null obj
             * signals a super call, which is always rejected.
             */
            public static void onLoginFailed(SessionCallback callback, ErrorResponse errorResponse, int i, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loginFailed");
                }
                if ((i & 1) != 0) {
                    errorResponse = null;
                }
                callback.onLoginFailed(errorResponse);
            }
        }

        void onCancel();

        void onCode(int i);

        void onComplete();

        void onItems(ArrayList arrayList);

        void onLoggedIn(Credentials credentials, boolean z);

        void onLoginFailed(ErrorResponse errorResponse);

        void onMessage(String str);
    }

    public interface TimerCallback {

        void onTick();

        void onFinished();

        Object run(Continuation continuation);

        // Default no-op implementations of the optional callbacks.
        public abstract class TimerCallbackDefaults {
            public static void onTick(TimerCallback timerCallback) {
            }

            public static void onFinished(TimerCallback timerCallback) {
            }
        }
    }

     // Static bridges that fill in the default arguments of the session calls.
     public abstract class SessionDefaults {
        /**
         * Each bit of i stands for one parameter position. Bit 4 is the third, sessionCallback.
         * Only that one has a default, so bits 1 and 2 change nothing here.
         */
        public static Object login(SessionManager sessionManager, Credentials credentials, boolean z, SessionCallback sessionCallback, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: login");
            }
            if ((i & 4) != 0) {
                sessionCallback = null;
            }
            return sessionManager.login(credentials, z, sessionCallback, continuation);
        }

        /**
         * Bit 1 marks z as omitted, and z then defaults to false. doAfterLogout and clearClient
         * follow the same rule.
         */
        public static Object logout(SessionManager sessionManager, boolean z, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: logout");
            } else if ((i & 1) != 0) {
                z = false;
            }
            return sessionManager.logout(z, continuation);
        }

        /**
         * Bit 1 here is sessionCallback, the first parameter, which defaults to null.
         */
        public static Object doAfterLogin(SessionManager sessionManager, SessionCallback sessionCallback, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: doAfterLogin");
            }
            if ((i & 1) != 0) {
                sessionCallback = null;
            }
            return sessionManager.doAfterLogin(sessionCallback, continuation);
        }

        public static Object doAfterLogout(SessionManager sessionManager, boolean z, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: doAfterLogout");
            } else if ((i & 1) != 0) {
                z = false;
            }
            return sessionManager.doAfterLogout(z, continuation);
        }

        public static Object clearClient(SessionManager sessionManager, boolean z, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clearClient");
            } else if ((i & 1) != 0) {
                z = false;
            }
            return sessionManager.clearClient(z, continuation);
        }

        public static Object keepAlive(SessionManager sessionManager, TimerCallback timerCallback, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: keepALive");
            }
            if ((i & 1) != 0) {
                timerCallback = null;
            }
            return sessionManager.keepAlive(timerCallback, continuation);
        }

        /**
         * The two bits act independently. For example, i = 3 nulls both callbacks, i = 2 nulls
         * only timerCallback, and i = 0 passes both through unchanged.
         */
        public static Object refreshClientStatus(SessionManager sessionManager, SessionCallback sessionCallback, TimerCallback timerCallback, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refreshClientStatus");
            }
            if ((i & 1) != 0) {
                sessionCallback = null;
            }
            if ((i & 2) != 0) {
                timerCallback = null;
            }
            return sessionManager.refreshClientStatus(sessionCallback, timerCallback, continuation);
        }
    }
}
