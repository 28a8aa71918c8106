/*
 * Holds a typed reference to the single SeeAllGamesView of the padding layout. inflate creates the
 * tree and passes it to bind, which fails with a NullPointerException naming searchView when that
 * view is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;
import fortuna.vegas.android.presentation.seeall.gamesview.SeeAllGamesView;

/**
 * Binding for padding.xml, the search screen: one games view that shows the results.
 */
public final class Padding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SeeAllGamesView searchView;

  private Padding(@NonNull FrameLayout rootView, @NonNull SeeAllGamesView searchView) {
    this.rootView = rootView;
    this.searchView = searchView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Padding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind always gets this layout's FrameLayout root;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.padding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Padding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.searchView;
      // A view of another class under this id fails with ClassCastException, not the null path.
      SeeAllGamesView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout at the top of the layout.
      return new Padding((FrameLayout) rootView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
