package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binds the two lists of the widget container (fragment_widget.xml): header widgets on top,
 * content widgets below.
 */
public final class WidgetContainerBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final RecyclerView recyclerTop;

  @NonNull
  public final RecyclerView recyclerBottom;

  private WidgetContainerBinding(@NonNull MotionLayout rootView, @NonNull RecyclerView recyclerTop,
      @NonNull RecyclerView recyclerBottom) {
    this.rootView = rootView;
    this.recyclerTop = recyclerTop;
    this.recyclerBottom = recyclerBottom;
  }

  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerTop;
      RecyclerView recyclerTop = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTop == null) {
        break missingId;
      }

      id = R.id.recyclerBottom;
      RecyclerView recyclerBottom = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBottom == null) {
        break missingId;
      }

      return new WidgetContainerBinding((MotionLayout) rootView, recyclerTop, recyclerBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
