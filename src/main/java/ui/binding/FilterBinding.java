/*
 * Gives typed access to every view of the filter layout, so the filters screen never calls
 * findViewById. inflate creates the ConstraintLayout tree and hands it to bind. bind resolves
 * twenty-three children by id in a fixed order, binds the two section includes through
 * FilterSectionBinding, and only then calls the private constructor. The first missing id aborts
 * the whole bind with a NullPointerException naming that id, so a layout change that drops or
 * renames any of these views fails at bind time rather than later.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.suke.widget.SwitchButton;

import fortuna.vegas.android.R;
import fortuna.vegas.android.presentation.filter.BetAmountSlider;

/**
 * Binding for filter.xml, the filters screen: active filters, category and provider sections,
 * bet amount, jackpot and gamble switches, the "show games" button and the tooltip overlay.
 */
public final class FilterBinding {
  /**
   * Private; exposed through getRoot and typed as the ConstraintLayout that bind casts to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeFiltersTitle;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final RecyclerView activeFiltersRecycler;

  /**
   * noActiveFilters is a TextView separate from activeFiltersRecycler; both are always bound, so
   * the binding never chooses which one is visible.
   */
  @NonNull
  public final TextView noActiveFilters;

  /**
   * Both section fields are FilterSectionBinding instances over different includes, so their inner
   * views are distinct even though they share a type.
   */
  @NonNull
  public final FilterSectionBinding categoriesSection;

  @NonNull
  public final FilterSectionBinding providersSection;

  /**
   * betAmountLabel and betAmountValue are plain TextViews; the binding sets no text, so whatever
   * they show is written by the caller.
   */
  @NonNull
  public final TextView betAmountLabel;

  @NonNull
  public final TextView betAmountValue;

  @NonNull
  public final BetAmountSlider betAmountSlider;

  @NonNull
  public final TextView jackpotsLabel;

  @NonNull
  public final TextView jackpotCountText;

  /**
   * jackpotSwitch and gambleSwitch are third-party SwitchButton widgets from com.suke.widget, not
   * platform switches, so their listeners use that library's API.
   */
  @NonNull
  public final SwitchButton jackpotSwitch;

  /**
   * Typed as LinearLayout; unlike the jackpot row, the gamble views have this extra
   * container-level handle of their own.
   */
  @NonNull
  public final LinearLayout gambleView;

  @NonNull
  public final TextView gambleLabel;

  @NonNull
  public final TextView gambleCountText;

  @NonNull
  public final SwitchButton gambleSwitch;

  @NonNull
  public final Button showGamesButton;

  /**
   * All six tooltip fields are required, so a layout without the tooltip overlay cannot be bound
   * at all.
   */
  @NonNull
  public final FrameLayout tooltipContainer;

  @NonNull
  public final ImageView tooltipPointer;

  /**
   * An androidx CardView, so its lookup throws ClassCastException if the layout uses another
   * container under this id.
   */
  @NonNull
  public final CardView tooltipCard;

  @NonNull
  public final ImageView tooltipIcon;

  @NonNull
  public final TextView tooltipTitle;

  @NonNull
  public final TextView tooltipDescription;

  /**
   * Private; it takes the twenty-four values bind resolved (the root plus twenty-three views), and
   * the argument order must match the call in bind.
   */
  private FilterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView activeFiltersTitle,
      @NonNull ImageView infoIcon, @NonNull RecyclerView activeFiltersRecycler,
      @NonNull TextView noActiveFilters, @NonNull FilterSectionBinding categoriesSection,
      @NonNull FilterSectionBinding providersSection, @NonNull TextView betAmountLabel,
      @NonNull TextView betAmountValue, @NonNull BetAmountSlider betAmountSlider,
      @NonNull TextView jackpotsLabel, @NonNull TextView jackpotCountText,
      @NonNull SwitchButton jackpotSwitch, @NonNull LinearLayout gambleView,
      @NonNull TextView gambleLabel, @NonNull TextView gambleCountText,
      @NonNull SwitchButton gambleSwitch, @NonNull Button showGamesButton,
      @NonNull FrameLayout tooltipContainer, @NonNull ImageView tooltipPointer,
      @NonNull CardView tooltipCard, @NonNull ImageView tooltipIcon, @NonNull TextView tooltipTitle,
      @NonNull TextView tooltipDescription) {
    this.rootView = rootView;
    this.activeFiltersTitle = activeFiltersTitle;
    this.infoIcon = infoIcon;
    this.activeFiltersRecycler = activeFiltersRecycler;
    this.noActiveFilters = noActiveFilters;
    this.categoriesSection = categoriesSection;
    this.providersSection = providersSection;
    this.betAmountLabel = betAmountLabel;
    this.betAmountValue = betAmountValue;
    this.betAmountSlider = betAmountSlider;
    this.jackpotsLabel = jackpotsLabel;
    this.jackpotCountText = jackpotCountText;
    this.jackpotSwitch = jackpotSwitch;
    this.gambleView = gambleView;
    this.gambleLabel = gambleLabel;
    this.gambleCountText = gambleCountText;
    this.gambleSwitch = gambleSwitch;
    this.showGamesButton = showGamesButton;
    this.tooltipContainer = tooltipContainer;
    this.tooltipPointer = tooltipPointer;
    this.tooltipCard = tooltipCard;
    this.tooltipIcon = tooltipIcon;
    this.tooltipTitle = tooltipTitle;
    this.tooltipDescription = tooltipDescription;
  }

  /**
   * Returns the same root view that bind received.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent only supplies layout params, and the addView below attaches the
    // root when asked, before bind runs on the same root.
    View root = inflater.inflate(R.layout.filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id and then looks up; a null breaks out with id naming that view, so the
    // lookups after it never run. For example, if jackpotSwitch and tooltipCard are both absent,
    // the message names jackpotSwitch.
    missingId: {
      id = R.id.activeFiltersTitle;
      TextView activeFiltersTitle = ViewBindings.findChildViewById(rootView, id);
      if (activeFiltersTitle == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.activeFiltersRecycler;
      RecyclerView activeFiltersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (activeFiltersRecycler == null) {
        break missingId;
      }

      id = R.id.noActiveFilters;
      TextView noActiveFilters = ViewBindings.findChildViewById(rootView, id);
      if (noActiveFilters == null) {
        break missingId;
      }

      id = R.id.categoriesSection;
      // The include is found as a plain View by its include id; FilterSectionBinding.bind then
      // resolves the section's inner views.
      View categoriesSectionView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesSectionView == null) {
        break missingId;
      }
      // If FilterSectionBinding.bind throws, the exception propagates from here, and
      // providersSection and every later view are never looked up.
      FilterSectionBinding categoriesSection = FilterSectionBinding.bind(categoriesSectionView);

      id = R.id.providersSection;
      View providersSectionView = ViewBindings.findChildViewById(rootView, id);
      if (providersSectionView == null) {
        break missingId;
      }
      FilterSectionBinding providersSection = FilterSectionBinding.bind(providersSectionView);

      id = R.id.betAmountLabel;
      TextView betAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (betAmountLabel == null) {
        break missingId;
      }

      id = R.id.betAmountValue;
      TextView betAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (betAmountValue == null) {
        break missingId;
      }

      id = R.id.betAmountSlider;
      // findChildViewById returns whatever view has this id; the assignment to BetAmountSlider
      // throws ClassCastException if that view is of another type.
      BetAmountSlider betAmountSlider = ViewBindings.findChildViewById(rootView, id);
      if (betAmountSlider == null) {
        break missingId;
      }

      id = R.id.jackpotsLabel;
      TextView jackpotsLabel = ViewBindings.findChildViewById(rootView, id);
      if (jackpotsLabel == null) {
        break missingId;
      }

      id = R.id.jackpotCountText;
      TextView jackpotCountText = ViewBindings.findChildViewById(rootView, id);
      if (jackpotCountText == null) {
        break missingId;
      }

      id = R.id.jackpotSwitch;
      SwitchButton jackpotSwitch = ViewBindings.findChildViewById(rootView, id);
      if (jackpotSwitch == null) {
        break missingId;
      }

      id = R.id.gambleView;
      LinearLayout gambleView = ViewBindings.findChildViewById(rootView, id);
      if (gambleView == null) {
        break missingId;
      }

      id = R.id.gambleLabel;
      TextView gambleLabel = ViewBindings.findChildViewById(rootView, id);
      if (gambleLabel == null) {
        break missingId;
      }

      id = R.id.gambleCountText;
      TextView gambleCountText = ViewBindings.findChildViewById(rootView, id);
      if (gambleCountText == null) {
        break missingId;
      }

      id = R.id.gambleSwitch;
      SwitchButton gambleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gambleSwitch == null) {
        break missingId;
      }

      id = R.id.showGamesButton;
      Button showGamesButton = ViewBindings.findChildViewById(rootView, id);
      if (showGamesButton == null) {
        break missingId;
      }

      id = R.id.tooltipContainer;
      // The tooltip lookups come last, so a missing earlier view is reported before a missing
      // tooltip part.
      FrameLayout tooltipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContainer == null) {
        break missingId;
      }

      id = R.id.tooltipPointer;
      ImageView tooltipPointer = ViewBindings.findChildViewById(rootView, id);
      if (tooltipPointer == null) {
        break missingId;
      }

      id = R.id.tooltipCard;
      CardView tooltipCard = ViewBindings.findChildViewById(rootView, id);
      if (tooltipCard == null) {
        break missingId;
      }

      id = R.id.tooltipIcon;
      ImageView tooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tooltipIcon == null) {
        break missingId;
      }

      id = R.id.tooltipTitle;
      TextView tooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitle == null) {
        break missingId;
      }

      id = R.id.tooltipDescription;
      TextView tooltipDescription = ViewBindings.findChildViewById(rootView, id);
      if (tooltipDescription == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups have succeeded; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FilterBinding((ConstraintLayout) rootView, activeFiltersTitle, infoIcon,
          activeFiltersRecycler, noActiveFilters, categoriesSection, providersSection,
          betAmountLabel, betAmountValue, betAmountSlider, jackpotsLabel, jackpotCountText,
          jackpotSwitch, gambleView, gambleLabel, gambleCountText, gambleSwitch, showGamesButton,
          tooltipContainer, tooltipPointer, tooltipCard, tooltipIcon, tooltipTitle,
          tooltipDescription);
    }
    // getResourceName gives the full package:type/entry name of the id left set by the break, for
    // example ending in id/tooltipTitle when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
