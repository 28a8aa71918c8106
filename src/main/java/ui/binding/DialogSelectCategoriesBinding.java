/*
 * Gives typed access to the dialog_select_categories layout: a title, a close button, a
 * ViewPager2, and three tabs that are included copies of the category_tab layout. bind looks up
 * each child in order, binds every tab through CategoryTabBinding.bind, and only then builds the
 * instance. The first missing id aborts with a NullPointerException naming it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import fortuna.vegas.android.R;

/**
 * Binding for dialog_select_categories.xml: three tabs above a pager of category, collection and
 * provider pages.
 */
public final class DialogSelectCategoriesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button closeButton;

  /**
   * The three tab fields share the CategoryTabBinding type but wrap different include roots, so
   * each tab's label and categoryLine are separate views.
   */
  @NonNull
  public final CategoryTabBinding categoryTab;

  @NonNull
  public final CategoryTabBinding collectionTab;

  @NonNull
  public final CategoryTabBinding providerTab;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Private; bind supplies all seven values after every lookup has succeeded.
   */
  private DialogSelectCategoriesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull Button closeButton, @NonNull CategoryTabBinding categoryTab,
      @NonNull CategoryTabBinding collectionTab, @NonNull CategoryTabBinding providerTab,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.title = title;
    this.closeButton = closeButton;
    this.categoryTab = categoryTab;
    this.collectionTab = collectionTab;
    this.providerTab = providerTab;
    this.pager = pager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent only supplies layout params, and attaching happens by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_select_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectCategoriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The include is found by its own id as a plain View, then CategoryTabBinding.bind resolves
      // the label and categoryLine inside it.
      id = R.id.categoryTab;
      View categoryTabView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTabView == null) {
        break missingId;
      }
      // If this nested bind throws, its exception propagates from here before collectionTab is
      // looked up.
      CategoryTabBinding categoryTab = CategoryTabBinding.bind(categoryTabView);

      id = R.id.collectionTab;
      View collectionTabView = ViewBindings.findChildViewById(rootView, id);
      if (collectionTabView == null) {
        break missingId;
      }
      CategoryTabBinding collectionTab = CategoryTabBinding.bind(collectionTabView);

      id = R.id.providerTab;
      View providerTabView = ViewBindings.findChildViewById(rootView, id);
      if (providerTabView == null) {
        break missingId;
      }
      CategoryTabBinding providerTab = CategoryTabBinding.bind(providerTabView);

      // The pager is looked up last, so a layout missing both a tab and the pager reports the tab.
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogSelectCategoriesBinding((ConstraintLayout) rootView, title, closeButton,
          categoryTab, collectionTab, providerTab, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
