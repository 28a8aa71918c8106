/*
 * Binds the see-all games screen, whose MotionLayout root holds an ImageView, a LinearLayout of
 * games and a SeeAllGamesView. inflate takes the layout id from ResourceIdsG, and bind takes the
 * child ids from ResourceIdsF. bind finds each child in turn and leaves the labeled block on the
 * first null, throwing NullPointerException with that id's resource name. Otherwise it builds the
 * binding, and callers then reach the three children only through its final fields.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.presentation.seeall.gamesview.SeeAllGamesView;
import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;

/**
 * Binding for see_all_games, whose root is a MotionLayout.
 */
public final class ProviderGamesBinding {
    @NonNull
    private final MotionLayout rootView;

    @NonNull
    public final LinearLayout gamesContainer;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final SeeAllGamesView seeAllView;

    /**
     * Parameter order (gamesContainer, logoImage, seeAllView) differs from the lookup order in
     * bind, where gameLogo is found first.
     */
    private ProviderGamesBinding(@NonNull MotionLayout rootView,
        @NonNull LinearLayout gamesContainer, @NonNull ImageView logoImage,
        @NonNull SeeAllGamesView seeAllView) {
        // rootView stays private, so getRoot is the only way to reach the MotionLayout.
        this.rootView = rootView;
        this.gamesContainer = gamesContainer;
        this.logoImage = logoImage;
        this.seeAllView = seeAllView;
    }

    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProviderGamesBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The detached inflate returns the layout's own root for bind. attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(ResourceIdsG.see_all_games, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProviderGamesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIdsF.gameLogo;
            // A view with this id that is not an ImageView throws ClassCastException on
            // assignment, not the missing-view error.
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            // If the logo is absent, checking stops here, so items and pagerLayout are never
            // looked up.
            if (logoImage == null) {
                break missingId;
            }

            id = ResourceIdsF.items;
            // Field names do not follow the ids: gamesContainer comes from items and seeAllView
            // from pagerLayout.
            LinearLayout gamesContainer = ViewBindings.findChildViewById(rootView, id);
            if (gamesContainer == null) {
                break missingId;
            }

            id = ResourceIdsF.pagerLayout;
            // The same applies here: the pagerLayout view must be a SeeAllGamesView.
            SeeAllGamesView seeAllView = ViewBindings.findChildViewById(rootView, id);
            if (seeAllView == null) {
                break missingId;
            }

            // The MotionLayout cast runs after all lookups, so a missing child is reported before
            // a wrong root type throws.
            return new ProviderGamesBinding((MotionLayout) rootView, gamesContainer, logoImage, seeAllView);
        }
        // id names the first of gameLogo, items or pagerLayout whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName yields the full package:type/name form, so the message shows which
        // resource was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
