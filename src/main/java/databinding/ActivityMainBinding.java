/*
 * Holds typed references to the main screen's views, so callers do not need to look them up by id.
 * inflate builds the view tree and hands it to bind. bind looks up each required child in a fixed
 * order, wraps each included section in its own nested binding class, and throws as soon as an id
 * is absent. The nested classes follow the same pattern, and AppBarBinding in turn nests
 * NotificationsBinding. Every reference is set once in a private constructor, so a binding is only
 * obtained through bind or inflate and stays tied to one view tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;
import fortuna.vegas.android.presentation.VegasBottomNavigationView;

/**
 * Binding for activity_main: the app bar, info banner, connection error and chat includes, the
 * bottom navigation and the panic button under a ConstraintLayout root.
 */
public final class ActivityMainBinding {
    /**
     * The root that bind received, cast to ConstraintLayout; it is private and reached only
     * through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarBinding appBar;

    @NonNull
    public final VegasBottomNavigationView bottomNavigation;

    @NonNull
    public final ChatBinding chat;

    @NonNull
    public final ConnectionErrorBinding connectionError;

    @NonNull
    public final InfoBannerBinding infoBanner;

    /**
     * A ComposeView, so its content is supplied as composable UI rather than as inflated child
     * views.
     */
    @NonNull
    public final ComposeView panicButton;

    private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding appBar,
        @NonNull VegasBottomNavigationView bottomNavigation, @NonNull ChatBinding chat,
        @NonNull ConnectionErrorBinding connectionError, @NonNull InfoBannerBinding infoBanner,
        @NonNull ComposeView panicButton) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.bottomNavigation = bottomNavigation;
        this.chat = chat;
        this.connectionError = connectionError;
        this.infoBanner = infoBanner;
        this.panicButton = panicButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the tree is built detached and nothing is added; without
     * a parent the inflater gives the root no layout params from a container.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false and then calling addView means inflate always returns this
     * layout's own root, which bind needs. Attaching during inflation would return the parent
     * instead. Passing parent still lets the inflater build layout params for the root. When
     * attachToParent is true, parent must be non-null, since addView is called on it directly.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Set before every lookup, so after a break it still names the view that was absent, and
        // the error message reports that id.
        int id;
        // Labeled block: when every lookup succeeds, control reaches the return; any null lookup
        // breaks out to the throw below, so all six views share one error path.
        missingId: {
            id = R.id.appBar;
            View appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            // The include is bound at once, so a view missing inside the app bar throws from
            // AppBarBinding before the remaining ids here are checked.
            AppBarBinding appBarBinding = AppBarBinding.bind(appBar);

            id = R.id.bottom_navigation;
            // findChildViewById is generic, so the result takes the declared type without an
            // explicit cast. A view of another class under this id fails with ClassCastException
            // rather than taking the null path.
            VegasBottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.chat;
            View chat = ViewBindings.findChildViewById(rootView, id);
            if (chat == null) {
                break missingId;
            }
            ChatBinding chatBinding = ChatBinding.bind(chat);

            id = R.id.connectionError;
            View connectionError = ViewBindings.findChildViewById(rootView, id);
            if (connectionError == null) {
                break missingId;
            }
            ConnectionErrorBinding connectionErrorBinding = ConnectionErrorBinding.bind(connectionError);

            id = R.id.infoBanner;
            View infoBanner = ViewBindings.findChildViewById(rootView, id);
            if (infoBanner == null) {
                break missingId;
            }
            InfoBannerBinding infoBannerBinding = InfoBannerBinding.bind(infoBanner);

            id = R.id.panic_button;
            ComposeView panicButton = ViewBindings.findChildViewById(rootView, id);
            if (panicButton == null) {
                break missingId;
            }

            // The root itself is cast, so bind only accepts a tree whose top view is a
            // ConstraintLayout.
            return new ActivityMainBinding((ConstraintLayout) rootView, appBarBinding, bottomNavigation,
                chatBinding, connectionErrorBinding, infoBannerBinding, panicButton);
        }
        // getResourceName returns the package:type/entry form, so a missing chat include yields a
        // message ending in id/chat.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers need no try block and the failure surfaces at the
        // bind or inflate call itself.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Binding for main_app_bar: the toolbar with its body (back, logo, title, search, notifications,
     * deposit, login) and the offline body.
     */
    public static final class AppBarBinding {
        @NonNull
        private final FrameLayout rootView;

        @NonNull public final FrameLayout toolbar;
        @NonNull public final ConstraintLayout toolbarBody;
        @NonNull public final TextView networkErrorBody;
        @NonNull public final ImageView backButton;
        @NonNull public final ImageView navigationBottom1;
        @NonNull public final ImageView headerLogo;
        @NonNull public final TextView toolbarTitle;
        @NonNull public final EditText searchEditText;
        @NonNull public final ImageView navigationSearch;
        @NonNull public final NotificationsBinding notifications;
        @NonNull public final ImageView deposit;
        @NonNull public final LinearLayout loginView;
        @NonNull public final TextView textLogin;
        @NonNull public final ImageView btnLogin;
        @NonNull public final ProgressBar loadingProgress;

        /**
         * views arrives in the order of the ids array in bind, and each index is cast to its
         * field's type. The two lists must change together, or a view lands in the wrong field,
         * usually as a ClassCastException here.
         */
        private AppBarBinding(@NonNull FrameLayout rootView, @NonNull View[] views,
            @NonNull NotificationsBinding notifications) {
            this.rootView = rootView;
            this.toolbar = (FrameLayout) views[0];
            this.toolbarBody = (ConstraintLayout) views[1];
            this.networkErrorBody = (TextView) views[2];
            this.backButton = (ImageView) views[3];
            this.navigationBottom1 = (ImageView) views[4];
            this.headerLogo = (ImageView) views[5];
            this.toolbarTitle = (TextView) views[6];
            this.searchEditText = (EditText) views[7];
            this.navigationSearch = (ImageView) views[8];
            this.deposit = (ImageView) views[9];
            this.loginView = (LinearLayout) views[10];
            this.textLogin = (TextView) views[11];
            this.btnLogin = (ImageView) views[12];
            this.loadingProgress = (ProgressBar) views[13];
            this.notifications = notifications;
        }

        @NonNull
        public FrameLayout getRoot() {
            return rootView;
        }

        /**
         * The search button's id is the search destination's id, so a tap navigates by the view's
         * own id.
         */
        @NonNull
        public static AppBarBinding bind(@NonNull View rootView) {
            // Position i here is position i in the constructor. Index 8, R.id.searchFragment,
            // fills navigationSearch; it is the one entry whose id does not match its field name.
            int[] ids = {
                R.id.toolbar, R.id.toolbarBody, R.id.networkErrorBody, R.id.backButton,
                R.id.navigationBottom1, R.id.headerLogo, R.id.toolbarTitle, R.id.searchEditText,
                R.id.searchFragment, R.id.deposit, R.id.loginView, R.id.textLogin, R.id.btnLogin,
                R.id.loadingProgress,
            };
            View[] views = new View[ids.length];
            // Stops at the first absent id, so the exception names that view even if later ones
            // are missing too.
            for (int i = 0; i < ids.length; i++) {
                views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
                if (views[i] == null) {
                    throw missing(rootView, ids[i]);
                }
            }
            // Looked up after the loop because it is bound into a NotificationsBinding rather than
            // stored as a plain view; the nested bind runs only once this include is found.
            View notifications = ViewBindings.findChildViewById(rootView, R.id.notifications);
            if (notifications == null) {
                throw missing(rootView, R.id.notifications);
            }
            // The cast means the app bar include must have a FrameLayout at its top.
            return new AppBarBinding((FrameLayout) rootView, views, NotificationsBinding.bind(notifications));
        }
    }

    /** Binding for main_notifications: the bell and its count badge. */
    public static final class NotificationsBinding {
        @NonNull private final FrameLayout rootView;
        @NonNull public final ImageView notificationIcon;
        @NonNull public final TextView notificationCountImage;

        private NotificationsBinding(@NonNull FrameLayout rootView, @NonNull ImageView notificationIcon,
            @NonNull TextView notificationCountImage) {
            this.rootView = rootView;
            this.notificationIcon = notificationIcon;
            this.notificationCountImage = notificationCountImage;
        }

        @NonNull
        public FrameLayout getRoot() {
            return rootView;
        }

        /**
         * Same fail-fast rule without a labeled block: each absent view throws through missing at
         * once, icon first, then count.
         */
        @NonNull
        public static NotificationsBinding bind(@NonNull View rootView) {
            ImageView icon = ViewBindings.findChildViewById(rootView, R.id.notificationIcon);
            if (icon == null) {
                throw missing(rootView, R.id.notificationIcon);
            }
            TextView count = ViewBindings.findChildViewById(rootView, R.id.notificationCountImage);
            if (count == null) {
                throw missing(rootView, R.id.notificationCountImage);
            }
            return new NotificationsBinding((FrameLayout) rootView, icon, count);
        }
    }

    /** Binding for main_chat: the chat button. */
    public static final class ChatBinding {
        @NonNull private final FrameLayout rootView;
        @NonNull public final Button chatButton;

        private ChatBinding(@NonNull FrameLayout rootView, @NonNull Button chatButton) {
            this.rootView = rootView;
            this.chatButton = chatButton;
        }

        @NonNull
        public FrameLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static ChatBinding bind(@NonNull View rootView) {
            Button chatButton = ViewBindings.findChildViewById(rootView, R.id.chatButton);
            if (chatButton == null) {
                throw missing(rootView, R.id.chatButton);
            }
            return new ChatBinding((FrameLayout) rootView, chatButton);
        }
    }

    /** Binding for main_connection_error: the offline message and the reconnect button. */
    public static final class ConnectionErrorBinding {
        @NonNull private final FrameLayout rootView;
        @NonNull public final LinearLayout networkError;
        @NonNull public final TextView message;
        @NonNull public final Button reconnectButton;

        private ConnectionErrorBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout networkError,
            @NonNull TextView message, @NonNull Button reconnectButton) {
            this.rootView = rootView;
            this.networkError = networkError;
            this.message = message;
            this.reconnectButton = reconnectButton;
        }

        @NonNull
        public FrameLayout getRoot() {
            return rootView;
        }

        /**
         * Checks networkError, message and reconnectButton in that order, so the error names the
         * first absent one.
         */
        @NonNull
        public static ConnectionErrorBinding bind(@NonNull View rootView) {
            LinearLayout networkError = ViewBindings.findChildViewById(rootView, R.id.networkError);
            if (networkError == null) {
                throw missing(rootView, R.id.networkError);
            }
            TextView message = ViewBindings.findChildViewById(rootView, R.id.message);
            if (message == null) {
                throw missing(rootView, R.id.message);
            }
            Button reconnectButton = ViewBindings.findChildViewById(rootView, R.id.reconnectButton);
            if (reconnectButton == null) {
                throw missing(rootView, R.id.reconnectButton);
            }
            return new ConnectionErrorBinding((FrameLayout) rootView, networkError, message, reconnectButton);
        }
    }

    /** Binding for main_info_banner: the session-info banner, a TextView root. */
    public static final class InfoBannerBinding {
        @NonNull private final TextView rootView;

        private InfoBannerBinding(@NonNull TextView rootView) {
            this.rootView = rootView;
        }

        @NonNull
        public TextView getRoot() {
            return rootView;
        }

        /**
         * No lookup is done: the include's root is itself the banner TextView. Any other root type
         * fails with ClassCastException instead of the missing-view message.
         */
        @NonNull
        public static InfoBannerBinding bind(@NonNull View rootView) {
            return new InfoBannerBinding((TextView) rootView);
        }
    }

    /**
     * Builds the exception rather than throwing it, so callers write throw missing(...) and the
     * compiler sees the branch end. The message text matches the one in the outer bind.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
