/*
 * Provides typed references to a panel layout rooted at a ConstraintLayout. The panel holds a
 * GamesRecyclerView, a LinearLayout section, an inner ConstraintLayout, an ImageView and three
 * TextViews. inflate creates the view tree, optionally adds it to parent, and delegates to bind.
 * bind fetches the seven children by id in declaration order and builds the binding only when all
 * are found, so a returned binding has no null fields.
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

public final class GamesPanelBinding {
    private final ConstraintLayout root;

    public final GamesRecyclerView gamesList;

    /**
     * Comes from the sectionContainer id, which ProvidersPanelBinding also reads; each layout
     * resolves it within its own view tree.
     */
    public final LinearLayout section;

    /**
     * Unlike root, this is a separate child looked up through panelContent, so it is not the view
     * that getRoot returns.
     */
    public final ConstraintLayout content;

    public final ImageView icon;

    public final TextView title;

    public final TextView subtitle;

    public final TextView caption;

    private GamesPanelBinding(ConstraintLayout root, GamesRecyclerView gamesList,
            LinearLayout section, ConstraintLayout content,
            ImageView icon, TextView title, TextView subtitle,
            TextView caption) {
        this.root = root;
        this.gamesList = gamesList;
        this.section = section;
        this.content = content;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static GamesPanelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.gamesPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup stores its id in id before searching, so when a child is missing the thrown
     * message names that child. For example, a tree lacking both the title and the caption reports
     * the title's id, since title is checked first.
     */
    public static GamesPanelBinding bind(View rootView) {
        int id;
        // A failed lookup leaves the block with the id of the missing view.
        missingId: {
            id = ResourceIdsF.gamesList;
            GamesRecyclerView gamesList = (GamesRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (gamesList == null) {
                break missingId;
            }
            id = ResourceIdsF.sectionContainer;
            LinearLayout section = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (section == null) {
                break missingId;
            }
            id = ResourceIdsF.panelContent;
            ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = ResourceIdsF.panelIcon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = ResourceIdsF.panelTitle;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = ResourceIdsF.panelSubtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = ResourceIdsF.panelCaption;
            TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            return new GamesPanelBinding((ConstraintLayout) rootView, gamesList, section, content,
                    icon, title, subtitle, caption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
