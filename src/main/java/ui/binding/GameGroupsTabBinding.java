/*
 * Wraps game_groups_tab, which has one required TextView. inflate creates the layout unattached
 * and optionally adds it to parent; bind resolves tvGameGroups or throws naming it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for game_groups_tab.xml, the "game groups" entry of the all-games browser.
 */
public final class GameGroupsTabBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGameGroups;

  private GameGroupsTabBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGameGroups) {
    this.rootView = rootView;
    this.tvGameGroups = tvGameGroups;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameGroupsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so bind gets the inflated root itself; parent, when
    // given, only supplies layout params unless attachToParent adds the root afterwards.
    View root = inflater.inflate(R.layout.game_groups_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameGroupsTabBinding bind(@NonNull View rootView) {
    int id;
    // Even with a single lookup, id is set first, so the error path below can report
    // R.id.tvGameGroups by its resource name, giving a message ending in id/tvGameGroups.
    missingId: {
      id = R.id.tvGameGroups;
      TextView tvGameGroups = ViewBindings.findChildViewById(rootView, id);
      if (tvGameGroups == null) {
        break missingId;
      }

      return new GameGroupsTabBinding((LinearLayout) rootView, tvGameGroups);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
