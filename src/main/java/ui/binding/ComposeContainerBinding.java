/*
 * Wraps an inflated layout whose root is a ConstraintLayout holding two ComposeView children, so
 * callers get typed fields instead of repeated id lookups. Both inflate overloads inflate the
 * layout detached, add it to the parent when asked, and then hand the root to bind. bind resolves
 * each child id in a fixed order and throws on the first one that is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;
import androidx.viewbinding.ViewBindings;

public final class ComposeContainerBinding {
    private final ConstraintLayout root;

    public final ComposeView composeFirst;

    public final ComposeView composeSecond;

    /**
     * Holds the same object as root, because bind casts rootView once for each field, so changes
     * made through either reference affect one view.
     */
    public final ConstraintLayout content;

    private ComposeContainerBinding(ConstraintLayout root,
            ComposeView composeFirst, ComposeView composeSecond,
            ConstraintLayout content) {
        this.root = root;
        this.composeFirst = composeFirst;
        this.composeSecond = composeSecond;
        this.content = content;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ComposeContainerBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root gets no parent layout params and cannot be attached;
        // the false flag keeps the other overload from calling addView on null.
        return inflate(inflater, null, false);
    }

    public static ComposeContainerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the inflater use parent to build layout
        // params for the root. Attaching is done separately below, so bind always receives the
        // layout root itself.
        View root = inflater.inflate(ResourceIdsG.composeContainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ComposeContainerBinding bind(View rootView) {
        int id;
        // A failed lookup leaves the block with the id of the missing view.
        missingId: {
            id = ResourceIdsF.composeFirst;
            ComposeView composeFirst = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composeFirst == null) {
                break missingId;
            }
            id = ResourceIdsF.composeSecond;
            ComposeView composeSecond = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composeSecond == null) {
                break missingId;
            }
            ConstraintLayout _content = (ConstraintLayout) rootView;

            return new ComposeContainerBinding((ConstraintLayout) rootView, composeFirst, composeSecond, _content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName throws Resources.NotFoundException if the id is unknown to rootView's
        // resources.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
