/*
 * Binds an already-inflated included_games view, resolving the no-results title and then the
 * description. There is no inflate method, so an enclosing binding supplies the root. Either text
 * being absent produces a NullPointerException naming it.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binds included_games.xml, the "no results" texts of a games section.
 */
public final class IncludedGamesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noResultsTitle;

  @NonNull
  public final TextView noResultsDescription;

  /**
   * Private constructor: bind is the only way to obtain an instance, and it passes both text views
   * only after confirming each exists.
   */
  private IncludedGamesBinding(@NonNull LinearLayout rootView, @NonNull TextView noResultsTitle,
      @NonNull TextView noResultsDescription) {
    this.rootView = rootView;
    this.noResultsTitle = noResultsTitle;
    this.noResultsDescription = noResultsDescription;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedGamesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.noResultsTitle;
      TextView noResultsTitle = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTitle == null) {
        break missingId;
      }

      id = R.id.noResultsDescription;
      TextView noResultsDescription = ViewBindings.findChildViewById(rootView, id);
      if (noResultsDescription == null) {
        break missingId;
      }

      // The cast requires the included root to be a LinearLayout; any other root type fails with
      // ClassCastException.
      return new IncludedGamesBinding((LinearLayout) rootView, noResultsTitle, noResultsDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
