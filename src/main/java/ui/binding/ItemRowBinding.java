/*
 * Wraps an already inflated recent-win card so callers reach its children through final fields
 * instead of repeated lookups. There is no inflate method, so the caller inflates item_row and
 * passes its root to bind. bind finds each child by id, stops at the first one that is missing and
 * throws an exception naming it, and casts the root to FrameLayout only after that.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;
import fortuna.vegas.android.presentation.games.GameImage;

/**
 * Binds item_row.xml, one recent-win card: the game image in its frame and the amount won.
 */
public final class ItemRowBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final GameImage gameImage;

  @NonNull
  public final TextView amountText;

  private ItemRowBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout imageFrame,
      @NonNull GameImage gameImage, @NonNull TextView amountText) {
    this.rootView = rootView;
    this.imageFrame = imageFrame;
    this.gameImage = gameImage;
    this.amountText = amountText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.imageFrame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      id = R.id.gameImage;
      GameImage gameImage = ViewBindings.findChildViewById(rootView, id);
      if (gameImage == null) {
        break missingId;
      }

      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a FrameLayout throws ClassCastException
      // only after all three children have been found.
      return new ItemRowBinding((FrameLayout) rootView, imageFrame, gameImage, amountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
