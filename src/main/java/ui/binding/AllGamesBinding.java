/*
 * Holds typed references to the views of the all_games layout, so callers use fields instead of
 * findViewById. inflate builds the view tree and passes it to bind. bind looks up every required
 * child by id, binds the two included layouts through their own binding classes, and only then
 * builds the instance. The first missing id aborts with a NullPointerException that names it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;
import fortuna.vegas.android.presentation.seeall.gamesview.SeeAllGamesView;

/**
 * Binding for all_games.xml: the all-games browser, a MotionLayout whose scene collapses the
 * header (R.id.allGamesHeader) above the games view.
 */
public final class AllGamesBinding {
  /**
   * Private, so callers reach the root only through getRoot; its MotionLayout type is guaranteed
   * by the cast in bind.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final RecyclerView filtersList;

  @NonNull
  public final SeeAllGamesView seeAllGamesView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView categoryTitle;

  /**
   * filterButton and tabGroups are nested bindings over included layouts, not plain views, so
   * their inner views are reached through these objects.
   */
  @NonNull
  public final FilterButtonBinding filterButton;

  @NonNull
  public final GameGroupsTabBinding tabGroups;

  /**
   * Private, so bind is the only way to get an instance, and every field has been checked non-null
   * before one exists.
   */
  private AllGamesBinding(@NonNull MotionLayout rootView, @NonNull RecyclerView filtersList,
      @NonNull SeeAllGamesView seeAllGamesView, @NonNull EditText searchInput,
      @NonNull Button backButton, @NonNull TextView categoryTitle,
      @NonNull FilterButtonBinding filterButton, @NonNull GameGroupsTabBinding tabGroups) {
    this.rootView = rootView;
    this.filtersList = filtersList;
    this.seeAllGamesView = seeAllGamesView;
    this.searchInput = searchInput;
    this.backButton = backButton;
    this.categoryTitle = categoryTitle;
    this.filterButton = filterButton;
    this.tabGroups = tabGroups;
  }

  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false even when attaching, so parent only supplies the root's
    // layout params; adding the root by hand below keeps a single path into bind.
    View root = inflater.inflate(R.layout.all_games, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllGamesBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to that view's id, so the
    // code after the block knows which view was missing. Lookups run in a fixed order and stop at
    // the first miss; for example, a layout lacking both searchInput and backButton reports
    // searchInput.
    missingId: {
      id = R.id.filtersList;
      RecyclerView filtersList = ViewBindings.findChildViewById(rootView, id);
      if (filtersList == null) {
        break missingId;
      }

      id = R.id.seeAllGamesView;
      SeeAllGamesView seeAllGamesView = ViewBindings.findChildViewById(rootView, id);
      if (seeAllGamesView == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.categoryTitle;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.filterButton;
      View filterButtonView = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonView == null) {
        break missingId;
      }
      // The include is found by its own id, then FilterButtonBinding.bind resolves the views
      // inside it.
      FilterButtonBinding filterButton = FilterButtonBinding.bind(filterButtonView);

      id = R.id.tabGroups;
      View tabGroupsView = ViewBindings.findChildViewById(rootView, id);
      if (tabGroupsView == null) {
        break missingId;
      }
      GameGroupsTabBinding tabGroups = GameGroupsTabBinding.bind(tabGroupsView);

      // The cast throws ClassCastException if the root is not a MotionLayout, for example when
      // bind is handed some other view.
      return new AllGamesBinding((MotionLayout) rootView, filtersList, seeAllGamesView, searchInput,
          backButton, categoryTitle, filterButton, tabGroups);
    }
    // Reached only through a break; getResourceName turns the id into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
