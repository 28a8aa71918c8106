/*
 * Binds a ConstraintLayout-rooted layout with a RecyclerView and an included sub-layout, and wraps
 * the included part in its own IncludedItemBinding. bind finds the list first, then the included
 * view, and builds the nested binding from it before constructing this one.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;
import androidx.viewbinding.ViewBindings;

public final class ListIncludeBinding {
    private final ConstraintLayout root;

    public final RecyclerView list;

    /**
     * Nested binding whose fields IncludedItemBinding.bind resolves from the included view's
     * subtree.
     */
    public final IncludedItemBinding includedBinding;

    private ListIncludeBinding(ConstraintLayout root, RecyclerView list,
            IncludedItemBinding includedBinding) {
        this.root = root;
        this.list = list;
        this.includedBinding = includedBinding;
    }

    public static ListIncludeBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.listInclude, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListIncludeBinding bind(View rootView) {
        int id;
        // A failed lookup leaves the block with the id of the missing view.
        missingId: {
            id = ResourceIdsF.includeList;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }
            id = ResourceIdsF.includedItem;
            // Only the presence of the included view is checked here, as a plain View; its inner
            // children are left to IncludedItemBinding.bind.
            View includedView = ViewBindings.findChildViewById(rootView, id);
            if (includedView == null) {
                break missingId;
            }
            IncludedItemBinding includedBinding = IncludedItemBinding.bind(includedView);
            // The root cast comes after the nested bind, so a wrong root type is detected only
            // once the included layout has been bound.
            return new ListIncludeBinding((ConstraintLayout) rootView, list, includedBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
