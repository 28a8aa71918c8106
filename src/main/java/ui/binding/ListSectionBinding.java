/*
 * Binds a list section made of four titles, a RecyclerView and an included sub-layout under a
 * ConstraintLayout root. inflate creates the view and delegates to bind. bind resolves children in
 * order, turns the included view into a LinearContainerBinding by calling that class's bind, and
 * throws on the first required id it cannot find.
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

import res.LayoutIds;
import res.ViewIds;

public final class ListSectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds a nested binding object rather than a view, so callers reach the included layout's
   * children through it.
   */
  @NonNull
  public final LinearContainerBinding include;

  @NonNull
  public final TextView title4;

  private ListSectionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title1,
      @NonNull TextView title2, @NonNull TextView title3, @NonNull RecyclerView recyclerView,
      @NonNull LinearContainerBinding include, @NonNull TextView title4) {
    this.rootView = rootView;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
    this.recyclerView = recyclerView;
    this.include = include;
    this.title4 = title4;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the parent only provides layout params; attaching happens through addView,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.list_section_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSectionBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      id = ViewIds.list_section_title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = ViewIds.list_section_title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = ViewIds.list_section_title3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      id = ViewIds.list_section_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.list_section_include;
      // The included view is fetched as a plain View and checked for null before use, so
      // LinearContainerBinding.bind is never handed null.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind propagates straight out of this method, not
      // through the missing-id path below, and it happens before title4 is searched.
      LinearContainerBinding bindinclude = LinearContainerBinding.bind(include);

      id = ViewIds.list_section_title4;
      TextView title4 = ViewBindings.findChildViewById(rootView, id);
      if (title4 == null) {
        break missingId;
      }

      return new ListSectionBinding((ConstraintLayout) rootView, title1, title2, title3,
          recyclerView, bindinclude, title4);
    }
    // If, for example, the recycler view is the first child absent, id here is
    // list_section_recycler_view, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
