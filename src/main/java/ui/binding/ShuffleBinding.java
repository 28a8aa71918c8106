/*
 * Gives typed access to the views of the shuffle layout, the slot machine that picks a random
 * game. inflate creates the view tree and passes the root to bind. bind looks up ten required
 * views in a fixed order and builds the binding only when all are present. The first missing view
 * stops the lookup and is named in a NullPointerException, so a partly filled binding never
 * exists.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for shuffle.xml, the random-game slot machine: two reels, a handle, and start or
 * play/spin buttons. shuffleMachineGroup groups the machine's clickable parts.
 */
public final class ShuffleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView shuffleTitle;

  @NonNull
  public final TextView shuffleDescription;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView shuffleHandle;

  /**
   * A ConstraintLayout Group: its visibility applies to every view it references, so the machine's
   * parts can be shown or hidden together.
   */
  @NonNull
  public final Group shuffleMachineGroup;

  @NonNull
  public final Button shuffleButtonStart;

  @NonNull
  public final LinearLayout shuffleButtonGroup;

  @NonNull
  public final Button shuffleButtonPlay;

  @NonNull
  public final Button shuffleButtonSpin;

  private ShuffleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView shuffleTitle,
      @NonNull TextView shuffleDescription, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ImageView shuffleHandle,
      @NonNull Group shuffleMachineGroup, @NonNull Button shuffleButtonStart,
      @NonNull LinearLayout shuffleButtonGroup, @NonNull Button shuffleButtonPlay,
      @NonNull Button shuffleButtonSpin) {
    this.rootView = rootView;
    this.shuffleTitle = shuffleTitle;
    this.shuffleDescription = shuffleDescription;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.shuffleHandle = shuffleHandle;
    this.shuffleMachineGroup = shuffleMachineGroup;
    this.shuffleButtonStart = shuffleButtonStart;
    this.shuffleButtonGroup = shuffleButtonGroup;
    this.shuffleButtonPlay = shuffleButtonPlay;
    this.shuffleButtonSpin = shuffleButtonSpin;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShuffleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params for that parent.
    // Attaching is done separately below, so a true attachToParent needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.shuffle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShuffleBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each failed lookup breaks out with id still set to the ID it was
    // looking for. Example: if shuffleHandle is absent, the title, description and both images are
    // found first, then the break leaves id equal to R.id.shuffleHandle and the exception names
    // it.
    missingId: {
      id = R.id.shuffleTitle;
      TextView shuffleTitle = ViewBindings.findChildViewById(rootView, id);
      if (shuffleTitle == null) {
        break missingId;
      }

      id = R.id.shuffleDescription;
      TextView shuffleDescription = ViewBindings.findChildViewById(rootView, id);
      if (shuffleDescription == null) {
        break missingId;
      }

      id = R.id.firstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.secondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.shuffleHandle;
      ImageView shuffleHandle = ViewBindings.findChildViewById(rootView, id);
      if (shuffleHandle == null) {
        break missingId;
      }

      id = R.id.shuffleMachineGroup;
      // A Group is itself a View, so it is found under the root by its ID like the other children.
      Group shuffleMachineGroup = ViewBindings.findChildViewById(rootView, id);
      if (shuffleMachineGroup == null) {
        break missingId;
      }

      id = R.id.shuffleButtonStart;
      Button shuffleButtonStart = ViewBindings.findChildViewById(rootView, id);
      if (shuffleButtonStart == null) {
        break missingId;
      }

      id = R.id.shuffleButtonGroup;
      LinearLayout shuffleButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (shuffleButtonGroup == null) {
        break missingId;
      }

      id = R.id.shuffleButtonPlay;
      Button shuffleButtonPlay = ViewBindings.findChildViewById(rootView, id);
      if (shuffleButtonPlay == null) {
        break missingId;
      }

      id = R.id.shuffleButtonSpin;
      Button shuffleButtonSpin = ViewBindings.findChildViewById(rootView, id);
      if (shuffleButtonSpin == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ShuffleBinding((ConstraintLayout) rootView, shuffleTitle, shuffleDescription,
          firstImage, secondImage, shuffleHandle, shuffleMachineGroup, shuffleButtonStart,
          shuffleButtonGroup, shuffleButtonPlay, shuffleButtonSpin);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
