/*
 * Gives typed access to the category_view layout, a ConstraintLayout root with a TextView and a
 * RecyclerView. inflate creates the tree, and bind resolves both children, failing on the first
 * one absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for category_view.xml: a title above the categories grid.
 */
public final class CategoryViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView recycler;

  private CategoryViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.title = title;
    this.recycler = recycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; the explicit addView below does that when asked,
    // and bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.category_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup; on a miss the break leaves it set, and the code after the
    // block turns it into the resource name in the exception message.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new CategoryViewBinding((ConstraintLayout) rootView, title, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
