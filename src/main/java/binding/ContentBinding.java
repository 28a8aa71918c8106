/*
 * Wraps an inflated content layout whose root is a LinearLayout, looking up each required child
 * view once and exposing it as a final field. inflate builds the view tree and hands it to bind.
 * bind looks up five children by ID in a fixed order and passes the nested item subtree to
 * ItemBinding.bind. It then either returns a fully filled instance or throws naming the first ID
 * it could not find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ContentBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView; bind passes the cast root for both.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final ItemBinding itemBinding;

    @NonNull
    public final TextView amountView;

    @NonNull
    public final ImageView iconView;

    private ContentBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView,
            @NonNull ItemBinding itemBinding,
            @NonNull TextView amountView,
            @NonNull ImageView iconView
    ) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.itemBinding = itemBinding;
        this.amountView = amountView;
        this.iconView = iconView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentBinding bind(@NonNull View root) {
        // Holds the ID of the first child that was not found; every branch that does not return
        // sets it before the throw below.
        int ident;

        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException rather than with the missing-view error.
        LinearLayout container = (LinearLayout) root;
        int id = ViewIds.contentTitle;
        TextView title = ViewBindings.findChildViewById(root, id);
        if (title == null) {
            ident = id;
        } else {
            id = ViewIds.contentSubtitle;
            TextView subtitle = ViewBindings.findChildViewById(root, id);
            if (subtitle == null) {
                ident = id;
            } else {
                id = ViewIds.contentItem;
                View itemChild = ViewBindings.findChildViewById(root, id);
                if (itemChild == null) {
                    ident = id;
                } else {
                    // The nested item subtree is bound as soon as it is found, so a view missing
                    // inside it throws from ItemBinding.bind before amount and icon are checked.
                    ItemBinding item = ItemBinding.bind(itemChild);
                    id = ViewIds.contentAmount;
                    TextView amount = ViewBindings.findChildViewById(root, id);
                    if (amount == null) {
                        ident = id;
                    } else {
                        id = ViewIds.contentIcon;
                        ImageView icon = ViewBindings.findChildViewById(root, id);
                        if (icon == null) {
                            ident = id;
                        } else {
                            return new ContentBinding(
                                    container,
                                    container,
                                    title,
                                    subtitle,
                                    item,
                                    amount,
                                    icon
                            );
                        }
                    }
                }
            }
        }

        // Turns the numeric ID into its resource name, so the message names the view rather than
        // printing a raw integer.
        String resName = root.getResources().getResourceName(ident);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @NonNull
    public static ContentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        int layoutId = LayoutIds.content;
        // Passing parent with attachToRoot false gives root layout params from parent without
        // attaching it; attaching is done by hand below, so bind always receives the layout root
        // itself.
        View root = inflater.inflate(layoutId, parent, false);
        // A true attachToRoot needs a non-null parent, since it is dereferenced here.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
