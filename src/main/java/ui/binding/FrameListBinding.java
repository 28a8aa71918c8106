/*
 * Binds a FrameLayout-rooted layout whose single required child is a RecyclerView, exposed as
 * list. inflate builds the tree, attaches it when asked, and passes the root to bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;
import androidx.viewbinding.ViewBindings;

public final class FrameListBinding {
    private final FrameLayout root;

    public final RecyclerView list;

    private FrameListBinding(FrameLayout root, RecyclerView list) {
        this.root = root;
        this.list = list;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static FrameListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.frameList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The list is read from the frameList id, not the list id that other layouts here use. A
     * missing child makes bind throw a NullPointerException naming that id, and a root that is not
     * a FrameLayout fails the cast.
     */
    public static FrameListBinding bind(View rootView) {
        int id;
        // A failed lookup leaves the block with the id of the missing view.
        missingId: {
            id = ResourceIdsF.frameList;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            return new FrameListBinding((FrameLayout) rootView, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
