/*
 * Gives the jackpots row's controllers typed access to its ten child views. inflate builds the row
 * without attaching it, optionally adds it to parent, and passes the row's root to bind. bind
 * looks up every child by id in a fixed order, from the labels through the provider pager and its
 * arrows to the see-all button and the games list. It returns only when all ten exist; the first
 * absent one ends the labeled block and is reported by name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;
import fortuna.vegas.android.presentation.games.GamesRecyclerView;

/**
 * Binding for jackpot_widget.xml, the jackpots row: provider pages with arrows and a swipe area,
 * the total ticker, and the provider's jackpot games.
 */
public final class JackpotWidgetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView filterLabel;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView tickerText;

  @NonNull
  public final ImageView previous;

  @NonNull
  public final RecyclerView jackpotsRecycler;

  @NonNull
  public final ImageView next;

  /**
   * swipeArea and slider are held as plain View, so a view of any type carrying these ids
   * satisfies bind.
   */
  @NonNull
  public final View swipeArea;

  @NonNull
  public final View slider;

  @NonNull
  public final Button seeAllJackpots;

  /**
   * jackpotGamesRecycler has the narrower type GamesRecyclerView, while jackpotsRecycler is a
   * plain RecyclerView.
   */
  @NonNull
  public final GamesRecyclerView jackpotGamesRecycler;

  private JackpotWidgetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView filterLabel,
      @NonNull TextView totalLabel, @NonNull TextView tickerText, @NonNull ImageView previous,
      @NonNull RecyclerView jackpotsRecycler, @NonNull ImageView next, @NonNull View swipeArea,
      @NonNull View slider, @NonNull Button seeAllJackpots,
      @NonNull GamesRecyclerView jackpotGamesRecycler) {
    this.rootView = rootView;
    this.filterLabel = filterLabel;
    this.totalLabel = totalLabel;
    this.tickerText = tickerText;
    this.previous = previous;
    this.jackpotsRecycler = jackpotsRecycler;
    this.next = next;
    this.swipeArea = swipeArea;
    this.slider = slider;
    this.seeAllJackpots = seeAllJackpots;
    this.jackpotGamesRecycler = jackpotGamesRecycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JackpotWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the row root. With attach true,
    // inflate would return parent instead.
    View root = inflater.inflate(R.layout.jackpot_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JackpotWidgetBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so when a lookup returns null and breaks out, id still
    // holds that lookup's id. For example, a missing next arrow yields the resource name of
    // R.id.next.
    int id;
    missingId: {
      id = R.id.filterLabel;
      TextView filterLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterLabel == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.tickerText;
      TextView tickerText = ViewBindings.findChildViewById(rootView, id);
      if (tickerText == null) {
        break missingId;
      }

      id = R.id.previous;
      ImageView previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.jackpotsRecycler;
      // The result of findChildViewById is cast to the declared type on assignment. A view with
      // this id that is not a RecyclerView therefore throws ClassCastException here instead of the
      // missing-view error.
      RecyclerView jackpotsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (jackpotsRecycler == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.swipeArea;
      View swipeArea = ViewBindings.findChildViewById(rootView, id);
      if (swipeArea == null) {
        break missingId;
      }

      id = R.id.slider;
      View slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.seeAllJackpots;
      Button seeAllJackpots = ViewBindings.findChildViewById(rootView, id);
      if (seeAllJackpots == null) {
        break missingId;
      }

      id = R.id.jackpotGamesRecycler;
      GamesRecyclerView jackpotGamesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (jackpotGamesRecycler == null) {
        break missingId;
      }

      return new JackpotWidgetBinding((ConstraintLayout) rootView, filterLabel, totalLabel,
          tickerText, previous, jackpotsRecycler, next, swipeArea, slider, seeAllJackpots,
          jackpotGamesRecycler);
    }
    // getResourceName turns the int id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
