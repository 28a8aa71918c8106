/*
 * Binds a layout whose root is a VegasNestedScrollView holding a RecyclerView and a title. inflate
 * creates it from its layout and calls bind, which resolves both children in order and throws on
 * the first one that is absent.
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

import res.LayoutIds;
import res.ViewIds;

public final class NestedScrollBinding {
  @NonNull
  private final VegasNestedScrollView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private NestedScrollBinding(@NonNull VegasNestedScrollView rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  public VegasNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NestedScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params; the explicit addView does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.nested_scroll_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NestedScrollBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // The recycler view is checked first. If it is missing, id stays nested_scroll_recycler_view
    // and the title is never searched.
    missingId: {
      id = ViewIds.nested_scroll_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.nested_scroll_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a VegasNestedScrollView, which is also what getRoot returns; any other
      // type throws ClassCastException here.
      return new NestedScrollBinding((VegasNestedScrollView) rootView, recyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
