/*
 * Wraps a LinearLayout root that has no bound children; bind only checks the view for null and
 * casts it.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class LinearContainerBinding {
  @NonNull
  private final LinearLayout rootView;

  private LinearContainerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    return new LinearContainerBinding((LinearLayout) rootView);
  }
}
