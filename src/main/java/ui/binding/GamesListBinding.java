/*
 * Binds a games-list layout whose root is a ConstraintLayout, exposing a header, a
 * GamesRecyclerView, an empty-state text, a footer row and a retry button. inflate inflates the
 * layout and delegates to bind. bind resolves the five children in order and stops at the first
 * one missing, so every field of a returned instance is set.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import fortuna.vegas.android.presentation.games.GamesRecyclerView;
import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class GamesListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final GamesRecyclerView gamesList;

  @NonNull
  public final TextView emptyText;

  /**
   * Filled from the view with ID content_container, which must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final MaterialButton retryButton;

  private GamesListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headerText,
      @NonNull GamesRecyclerView gamesList, @NonNull TextView emptyText,
      @NonNull LinearLayout footer, @NonNull MaterialButton retryButton) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.gamesList = gamesList;
    this.emptyText = emptyText;
    this.footer = footer;
    this.retryButton = retryButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; when attachToParent is true, the root is added to parent
    // explicitly below.
    View root = inflater.inflate(LayoutIds.games_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamesListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = ViewIds.games_header;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIds.games_list;
      // The explicit cast to GamesRecyclerView means a view of another type under games_list fails
      // with ClassCastException.
      GamesRecyclerView gamesList = (GamesRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (gamesList == null) {
        break missingId;
      }

      id = ViewIds.games_empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ViewIds.content_container;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ViewIds.retry_button;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root cast requires a
      // ConstraintLayout.
      return new GamesListBinding((ConstraintLayout) rootView, headerText, gamesList, emptyText,
          footer, retryButton);
    }
    // Resolves the numeric id to its resource name for the message, for example retry_button if
    // only that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
