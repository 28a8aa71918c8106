/*
 * Exposes typed references for a ConstraintLayout-rooted panel made of a LinearLayout, a
 * ProvidersRecyclerView, two TextViews, an ImageView and a ConstraintLayout Group. inflate builds
 * the tree, attaches it on request, and hands the root to bind. bind looks up the six children in
 * order and creates the binding only when every id resolves, so all fields of a returned instance
 * are non-null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;
import fortuna.vegas.android.presentation.providers.ProvidersRecyclerView;
import androidx.viewbinding.ViewBindings;

public final class ProvidersPanelBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout container;

    /**
     * Assigned from the constructor parameter named providers; the field and parameter names
     * differ but hold the same view.
     */
    public final ProvidersRecyclerView providersRecycler;

    public final TextView title;

    public final ImageView icon;

    /**
     * A ConstraintLayout Group is a helper that applies visibility and elevation to the views it
     * references. It is found by id like any other child.
     */
    public final Group group;

    public final TextView subtitle;

    private ProvidersPanelBinding(ConstraintLayout rootView,
            LinearLayout container, ProvidersRecyclerView providers,
            TextView title, ImageView icon, Group group,
            TextView subtitle) {
        this.rootView = rootView;
        this.container = container;
        this.providersRecycler = providers;
        this.title = title;
        this.icon = icon;
        this.group = group;
        this.subtitle = subtitle;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ProvidersPanelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.providersPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The ids sectionContainer, panelIcon and panelSubtitle are also read by GamesPanelBinding;
     * each binding resolves them only inside its own rootView. The first id that fails to resolve,
     * in the order container, providers, title, icon, group, subtitle, is the one named in the
     * exception.
     */
    public static ProvidersPanelBinding bind(View rootView) {
        int id;
        // A failed lookup leaves the block with the id of the missing view.
        missingId: {
            id = ResourceIdsF.sectionContainer;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = ResourceIdsF.providersList;
            ProvidersRecyclerView providers = (ProvidersRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (providers == null) {
                break missingId;
            }
            id = ResourceIdsF.providersTitle;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = ResourceIdsF.panelIcon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = ResourceIdsF.panelGroup;
            Group group = (Group) ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }
            id = ResourceIdsF.panelSubtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            return new ProvidersPanelBinding((ConstraintLayout) rootView, container, providers,
                    title, icon, group, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
