/*
 * Binds the scroll_list layout, whose root is a nested scroll view subclass holding a list and a
 * text view. inflate passes the root to bind, which finds itemsList, then emptyMessage, and casts
 * the root to that scroll view type.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.presentation.nestedscrollview.VegasNestedScrollView;
import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;

public final class ScrollListBinding {
    @NonNull
    private final VegasNestedScrollView rootView;

    @NonNull
    public final RecyclerView itemsList;

    @NonNull
    public final TextView emptyText;

    private ScrollListBinding(@NonNull VegasNestedScrollView rootView,
        @NonNull RecyclerView itemsList, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.itemsList = itemsList;
        this.emptyText = emptyText;
    }

    @NonNull
    public VegasNestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so the scroll view itself, not parent, is handed to bind; getRoot()
        // then returns that same view.
        View root = inflater.inflate(ResourceIdsG.scroll_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // itemsList is checked first, so if both children are missing only its name reaches
            // the exception.
            id = ResourceIdsF.itemsList;
            RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
            if (itemsList == null) {
                break missingId;
            }

            id = ResourceIdsF.emptyMessage;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // The cast runs after both lookups succeed; a root of another type then throws
            // ClassCastException instead of the missing-view exception.
            return new ScrollListBinding((VegasNestedScrollView) rootView, itemsList, emptyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
