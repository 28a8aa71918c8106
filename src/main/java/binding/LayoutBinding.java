/*
 * Wraps an inflated screen layout whose root is a ConstraintLayout, looking up eight required
 * children once and exposing them as final fields alongside the root. inflate builds the tree and
 * passes it to bind. bind checks IDs in a fixed order (image, group, title, subtitle, close,
 * amount, recycler, progress) and stops at the first absent one, throwing with its resource name.
 * When every lookup succeeds, one constructor call fills all fields, and the root itself is stored
 * twice, as rootView and contentLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class LayoutBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    /**
     * A ConstraintLayout Group, a helper that sets visibility on the views it references rather
     * than being drawn itself.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final TextView amountView;

    /**
     * Same object as rootView; bind passes the cast root for both.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every parameter.
     */
    private LayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView,
            @NonNull Group group,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView,
            @NonNull ImageView closeView,
            @NonNull TextView amountView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull ProgressBar progressBar
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.group = group;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.closeView = closeView;
        this.amountView = amountView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBinding bind(@NonNull View root) {
        // Records the ID of the first missing child; every branch that does not return sets it
        // before the throw.
        int ident;

        // Lookups run strictly in this order, so when several views are absent only the first in
        // order is reported; for example, missing both title and progress reports title.
        int id = ViewIds.layoutImage;
        ImageView leadingIcon = ViewBindings.findChildViewById(root, id);
        if (leadingIcon == null) {
            ident = id;
        } else {
            id = ViewIds.layoutGroup;
            Group group = ViewBindings.findChildViewById(root, id);
            if (group == null) {
                ident = id;
            } else {
                id = ViewIds.layoutTitle;
                TextView title = ViewBindings.findChildViewById(root, id);
                if (title == null) {
                    ident = id;
                } else {
                    id = ViewIds.layoutSubtitle;
                    TextView subtitle = ViewBindings.findChildViewById(root, id);
                    if (subtitle == null) {
                        ident = id;
                    } else {
                        id = ViewIds.layoutClose;
                        ImageView close = ViewBindings.findChildViewById(root, id);
                        if (close == null) {
                            ident = id;
                        } else {
                            id = ViewIds.layoutAmount;
                            TextView amount = ViewBindings.findChildViewById(root, id);
                            if (amount == null) {
                                ident = id;
                            } else {
                                // The cast runs only after the six earlier lookups succeed, so a
                                // missing image through amount is reported even when the root is
                                // not a ConstraintLayout. A wrong root with those six present
                                // fails here with ClassCastException.
                                ConstraintLayout container = (ConstraintLayout) root;
                                id = ViewIds.layoutRecycler;
                                RecyclerView recycler = ViewBindings.findChildViewById(root, id);
                                if (recycler == null) {
                                    ident = id;
                                } else {
                                    id = ViewIds.layoutProgress;
                                    ProgressBar progress = ViewBindings.findChildViewById(root, id);
                                    if (progress == null) {
                                        ident = id;
                                    } else {
                                        return new LayoutBinding(
                                                container,
                                                leadingIcon,
                                                group,
                                                title,
                                                subtitle,
                                                close,
                                                amount,
                                                container,
                                                recycler,
                                                progress
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Converts the ID to its resource name for the message, so the error names the view rather
        // than printing a raw integer.
        String resName = root.getResources().getResourceName(ident);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @NonNull
    public static LayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        int layoutId = LayoutIds.layout;
        // Passing parent with attachToRoot false gives root layout params from parent without
        // attaching it; attaching happens below, so bind always gets the layout root.
        View root = inflater.inflate(layoutId, parent, false);
        // A true attachToRoot needs a non-null parent, since it is dereferenced here.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
