/*
 * Binds a LinearLayout-rooted games section. Its children are a ConstraintLayout, a LinearLayout,
 * a GamesRecyclerView, three TextViews, an ImageView and an included sub-layout. bind resolves the
 * children in order, and for the included sub-layout it delegates to IncludedGamesBinding.bind, so
 * those views are wrapped in a nested binding. inflate follows the same inflate, optional attach
 * and bind path as the other bindings in this package.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;
import fortuna.vegas.android.presentation.games.GamesRecyclerView;
import androidx.viewbinding.ViewBindings;

public final class GamesSectionBinding {
    private final LinearLayout root;

    public final ConstraintLayout content;

    public final LinearLayout section;

    public final GamesRecyclerView gamesList;

    public final TextView title;

    public final TextView subtitle;

    /**
     * Nested binding for the included view; its fields are resolved by IncludedGamesBinding.bind,
     * not by this class.
     */
    public final IncludedGamesBinding includedBinding;

    /**
     * Holds the root LinearLayout itself, so footer and the private root refer to one view.
     */
    public final LinearLayout footer;

    public final ImageView icon;

    public final TextView caption;

    private GamesSectionBinding(LinearLayout root, ConstraintLayout content,
            LinearLayout section, GamesRecyclerView gamesList,
            TextView title, TextView subtitle,
            IncludedGamesBinding includedBinding, LinearLayout footer,
            ImageView icon, TextView caption) {
        this.root = root;
        this.content = content;
        this.section = section;
        this.gamesList = gamesList;
        this.title = title;
        this.subtitle = subtitle;
        this.includedBinding = includedBinding;
        this.footer = footer;
        this.icon = icon;
        this.caption = caption;
    }

    public static GamesSectionBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.gamesSection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GamesSectionBinding bind(View rootView) {
        int id;
        // A failed lookup leaves the block with the id of the missing view.
        missingId: {
            id = ResourceIdsF.gamesContent;
            ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = ResourceIdsF.gamesSection;
            LinearLayout section = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (section == null) {
                break missingId;
            }
            id = ResourceIdsF.gamesList;
            GamesRecyclerView gamesList = (GamesRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (gamesList == null) {
                break missingId;
            }
            id = ResourceIdsF.gamesTitle;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = ResourceIdsF.gamesSubtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = ResourceIdsF.gamesIncluded;
            // Kept as a plain View because only its presence is checked here; the typed lookup of
            // its children happens inside IncludedGamesBinding.bind.
            View includedView = ViewBindings.findChildViewById(rootView, id);
            if (includedView == null) {
                break missingId;
            }
            // Runs before the icon and caption lookups, so any exception IncludedGamesBinding.bind
            // raises surfaces ahead of a missing icon or caption in this layout.
            IncludedGamesBinding includedBinding = IncludedGamesBinding.bind(includedView);
            // The cast to LinearLayout happens before the icon lookup, so a root of another type
            // fails with ClassCastException even when the later ids are present.
            LinearLayout _footer = (LinearLayout) rootView;
            id = ResourceIdsF.gamesIcon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = ResourceIdsF.gamesCaption;
            TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            // The root is passed twice, once as root and once as footer, matching the
            // constructor's parameter order.
            return new GamesSectionBinding(_footer, content, section, gamesList,
                    title, subtitle, includedBinding, _footer, icon, caption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
