/*
 * Binds an already-inflated included_item view to its title TextView; the root comes from the
 * enclosing layout, since there is no inflate method.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binds included_item.xml, a single title.
 */
public final class IncludedItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title;

  private IncludedItemBinding(@NonNull FrameLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If title is absent, id still holds R.id.title when the block is left, so the thrown
      // message names it; a present title on a root that is not a FrameLayout fails at the cast
      // instead.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new IncludedItemBinding((FrameLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
