/*
 * Binds help_view, which nests a header title binding above a RecyclerView. bind first locates the
 * header view and binds it as a HeaderTitleBinding, then finds the recycler, so the nested header
 * is fully checked before the list is looked up.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for help_view.xml: a header above the help (quick navigation) list.
 */
public final class HelpViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the header: its root is the view with id header, and its title is
   * header.titleText.
   */
  @NonNull
  public final HeaderTitleBinding header;

  @NonNull
  public final RecyclerView recycler;

  private HelpViewBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderTitleBinding header,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.header = header;
    this.recycler = recycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.help_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // If the header lacks titleText, HeaderTitleBinding.bind throws its own exception naming
      // titleText, and that exception propagates from here before the recycler is checked.
      HeaderTitleBinding header = HeaderTitleBinding.bind(headerView);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new HelpViewBinding((ConstraintLayout) rootView, header, recycler);
    }
    // Reached when the header view or the recycler is absent; id tells which one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
