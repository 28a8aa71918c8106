/*
 * Binds a ConstraintLayout-rooted card that contains a single required RecyclerView, exposed as
 * list. inflate inflates the layout without attaching it, adds the root to parent when
 * attachToParent is true, and passes it to bind.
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

public final class ListCardBinding {
    private final ConstraintLayout root;

    public final RecyclerView list;

    private ListCardBinding(ConstraintLayout root, RecyclerView list) {
        this.root = root;
        this.list = list;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * parent must be non-null when attachToParent is true.
     */
    public static ListCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.listCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Reads the same list id as DotLoaderListBinding, but only within this rootView, so each
     * layout resolves its own RecyclerView. The cast requires a ConstraintLayout root.
     */
    public static ListCardBinding bind(View rootView) {
        int id;
        // A failed lookup leaves the block with the id of the missing view.
        missingId: {
            id = ResourceIdsF.list;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            return new ListCardBinding((ConstraintLayout) rootView, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
