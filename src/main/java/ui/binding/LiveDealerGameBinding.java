/*
 * Binds the custom_live_dealer_game layout: a ConstraintLayout root with a game image, a live
 * dealer view, several text views, an icon, an inner content layout and a linear layout. bind
 * looks up nine children in a fixed order, stopping at the first that is missing, and passes them
 * to a constructor whose parameters come in a different order from the fields. container and
 * rootView end up as the same object, while contentLayout is a separate child found by id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.presentation.games.GameImage;
import fortuna.vegas.android.presentation.livedealer.LiveDealerCustomView;
import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;

public final class LiveDealerGameBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind passes the cast root for both.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * A child found under liveDealerContent, not the root, unlike container.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final GameImage gameImage;

    /**
     * Set from the constructor's actionsLayout parameter, found under liveDealerActions.
     */
    @NonNull
    public final LinearLayout tickerLayout;

    @NonNull
    public final TextView balanceText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView iconImage;

    /**
     * Set from the constructor's titleText parameter, found under liveDealerTitle.
     */
    @NonNull
    public final TextView customLabel;

    @NonNull
    public final LiveDealerCustomView liveDealerView;

    @NonNull
    public final TextView statusText;

    /**
     * After the root, arguments run titleText, container, gameImage, subtitleText, iconImage,
     * liveDealerView, balanceText, contentLayout, statusText, actionsLayout; several are TextViews
     * and two are ConstraintLayouts, so swapping same-typed ones in the bind call still compiles
     * and binds the wrong views.
     */
    private LiveDealerGameBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
        @NonNull ConstraintLayout container, @NonNull GameImage gameImage,
        @NonNull TextView subtitleText, @NonNull ImageView iconImage,
        @NonNull LiveDealerCustomView liveDealerView, @NonNull TextView balanceText,
        @NonNull ConstraintLayout contentLayout, @NonNull TextView statusText,
        @NonNull LinearLayout actionsLayout) {
        this.rootView = rootView;
        this.container = container;
        this.contentLayout = contentLayout;
        this.gameImage = gameImage;
        this.tickerLayout = actionsLayout;
        this.balanceText = balanceText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.customLabel = titleText;
        this.liveDealerView = liveDealerView;
        this.statusText = statusText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveDealerGameBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.custom_live_dealer_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveDealerGameBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIdsF.liveDealerTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root cast comes after the title lookup, so a missing liveDealerTitle is reported
            // even when the root is the wrong type; otherwise a root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ResourceIdsF.gameImage;
            GameImage gameImage = ViewBindings.findChildViewById(rootView, id);
            if (gameImage == null) {
                break missingId;
            }

            id = ResourceIdsF.liveDealerSubtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIdsF.liveDealerIcon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIdsF.liveDealerView;
            // findChildViewById returns the generic type of the variable, so the child under
            // liveDealerView must be a LiveDealerCustomView or the assignment throws
            // ClassCastException.
            LiveDealerCustomView liveDealerView = ViewBindings.findChildViewById(rootView, id);
            if (liveDealerView == null) {
                break missingId;
            }

            id = ResourceIdsF.liveDealerBalance;
            TextView balanceText = ViewBindings.findChildViewById(rootView, id);
            if (balanceText == null) {
                break missingId;
            }

            id = ResourceIdsF.liveDealerContent;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIdsF.liveDealerStatus;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ResourceIdsF.liveDealerActions;
            LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionsLayout == null) {
                break missingId;
            }

            return new LiveDealerGameBinding(container, titleText, container, gameImage,
                subtitleText, iconImage, liveDealerView, balanceText, contentLayout,
                statusText, actionsLayout);
        }
        // With nine lookups, id names the earliest missing child; for example, if the title,
        // image, subtitle and icon are found but liveDealerView is absent, the message names
        // liveDealerView's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
