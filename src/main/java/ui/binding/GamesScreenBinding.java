/*
 * Holds typed references to the twelve child views of a games screen rooted in a ConstraintLayout:
 * header parts, a GamesRecyclerView of games, a second RecyclerView, a close icon, message and
 * price texts, a constraint Group and two more texts. inflate creates the layout and passes it to
 * bind. bind fetches each child by ID in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first ID it could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import fortuna.vegas.android.presentation.games.GamesRecyclerView;
import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class GamesScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the view with ID background_image.
   */
  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final GamesRecyclerView gameRecycler;

  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * Set from the items_list view; unlike gameRecycler, it is a plain RecyclerView.
   */
  @NonNull
  public final RecyclerView pointerRecycler;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView messageText;

  /**
   * A ConstraintLayout Group found under content_group; Group is itself a View, so the same lookup
   * applies.
   */
  @NonNull
  public final Group seeAllGroup;

  @NonNull
  public final TextView priceText;

  /**
   * Set from balance_text; stakesCurrency below is set from footer_text.
   */
  @NonNull
  public final TextView stakesText;

  @NonNull
  public final TextView stakesCurrency;

  /**
   * Parameter names follow the lookup IDs while the fields use other names, so each assignment
   * below maps one to the other. Swapping two arguments of the same type at the call in bind would
   * still compile and would bind the wrong views.
   */
  private GamesScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull TextView titleText,
      @NonNull ConstraintLayout headerContainer, @NonNull GamesRecyclerView gamesList,
      @NonNull ConstraintLayout contentContainer, @NonNull RecyclerView itemsList,
      @NonNull ImageView closeIcon, @NonNull TextView messageText, @NonNull Group contentGroup,
      @NonNull TextView priceText, @NonNull TextView balanceText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.categoryIcon = backgroundImage;
    this.titleText = titleText;
    this.headerContainer = headerContainer;
    this.gameRecycler = gamesList;
    this.contentContainer = contentContainer;
    this.pointerRecycler = itemsList;
    this.closeIcon = closeIcon;
    this.messageText = messageText;
    this.seeAllGroup = contentGroup;
    this.priceText = priceText;
    this.stakesText = balanceText;
    this.stakesCurrency = footerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamesScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without attaching; attaching happens only if attachToParent
    // is true.
    View root = inflater.inflate(LayoutIds.games_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamesScreenBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    // The labelled block lets any null lookup jump past the return to the shared error path, with
    // id still set to that lookup's ID.
    missingId: {
      id = ViewIds.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = ViewIds.screen_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = ViewIds.games_list;
      // Cast to GamesRecyclerView explicitly; a different view type under games_list throws
      // ClassCastException here.
      GamesRecyclerView gamesList = (GamesRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (gamesList == null) {
        break missingId;
      }

      id = ViewIds.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ViewIds.items_list;
      RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = ViewIds.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = ViewIds.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.content_group;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = ViewIds.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ViewIds.balance_text;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = ViewIds.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // All twelve children were found; the root itself must be a ConstraintLayout for the cast to
      // succeed.
      return new GamesScreenBinding((ConstraintLayout) rootView, backgroundImage, titleText,
          headerContainer, gamesList, contentContainer, itemsList, closeIcon, messageText,
          contentGroup, priceText, balanceText, footerText);
    }
    // For instance, if every view but price_text exists, id still holds price_text and the message
    // reports its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
