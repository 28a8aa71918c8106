/*
 * Wraps an inflated filter_button layout so callers reach its card, icon and two text views
 * through typed fields instead of repeated lookups. inflate creates the view tree and hands it to
 * bind. bind finds each required child under the root and either builds the binding or throws,
 * naming the first child it could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for filter_button.xml, the filter card with its icon or active-filter count.
 */
public final class FilterButtonBinding {
  /**
   * Root of the layout, returned by getRoot so the caller can add it to a hierarchy or set it as
   * content.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView btnFilters;

  @NonNull
  public final ImageView filterButtonIcon;

  @NonNull
  public final TextView tvFilters;

  @NonNull
  public final TextView filterButtonFiltersCount;

  private FilterButtonBinding(@NonNull FrameLayout rootView, @NonNull CardView btnFilters,
      @NonNull ImageView filterButtonIcon, @NonNull TextView tvFilters,
      @NonNull TextView filterButtonFiltersCount) {
    this.rootView = rootView;
    this.btnFilters = btnFilters;
    this.filterButtonIcon = filterButtonIcon;
    this.tvFilters = tvFilters;
    this.filterButtonFiltersCount = filterButtonFiltersCount;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root with the parent's layout
    // params, while the attach decision waits for the next step; attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.filter_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterButtonBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a lookup returns null and the block is left, id still
    // names the view that failed; for example, a layout without filterButtonIcon stops here with
    // id equal to R.id.filterButtonIcon.
    missingId: {
      id = R.id.btnFilters;
      CardView btnFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnFilters == null) {
        break missingId;
      }

      id = R.id.filterButtonIcon;
      ImageView filterButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonIcon == null) {
        break missingId;
      }

      id = R.id.tvFilters;
      TextView tvFilters = ViewBindings.findChildViewById(rootView, id);
      if (tvFilters == null) {
        break missingId;
      }

      id = R.id.filterButtonFiltersCount;
      TextView filterButtonFiltersCount = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonFiltersCount == null) {
        break missingId;
      }

      return new FilterButtonBinding((FrameLayout) rootView, btnFilters, filterButtonIcon,
          tvFilters, filterButtonFiltersCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
