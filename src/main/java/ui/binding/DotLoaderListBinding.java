/*
 * Binds a ConstraintLayout-rooted layout that contains a HorizontalDotLoader and a RecyclerView,
 * and exposes both as final fields. inflate creates the view tree without attaching it, adds it to
 * parent when asked, and defers to bind, which looks up the loader first and the list second.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;
import fortuna.vegas.android.utils.HorizontalDotLoader;
import androidx.viewbinding.ViewBindings;

public final class DotLoaderListBinding {
    private final ConstraintLayout rootView;

    public final HorizontalDotLoader loader;

    public final RecyclerView list;

    private DotLoaderListBinding(ConstraintLayout rootView,
            HorizontalDotLoader loader, RecyclerView list) {
        this.rootView = rootView;
        this.loader = loader;
        this.list = list;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null; otherwise parent.addView throws a
     * NullPointerException after inflation has already happened.
     */
    public static DotLoaderListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.dotLoaderList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DotLoaderListBinding bind(View rootView) {
        int id;
        // A failed lookup leaves the block with the id of the missing view.
        missingId: {
            id = ResourceIdsF.dotLoader;
            HorizontalDotLoader loader = (HorizontalDotLoader) ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            id = ResourceIdsF.list;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout, even
            // though both children were found.
            return new DotLoaderListBinding((ConstraintLayout) rootView, loader, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
