/*
 * Binds a tab page whose whole layout is a single WidgetContainerView, so no child lookups are
 * made. inflate creates it, and bind casts that root into every field, so widget, widgetContainer,
 * headerCarousel and getRoot() can be used interchangeably.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fortuna.vegas.android.R;
import fortuna.vegas.android.presentation.widget.fragment.WidgetContainerView;

/**
 * Binding for fragment_widget.xml, a tab page. The root is the widget container holding the
 * header and content lists; widget, widgetContainer and headerCarousel are that same root under
 * the names its users call it.
 */
public final class FragmentWidgetBinding {
  @NonNull
  private final WidgetContainerView rootView;

  @NonNull
  public final WidgetContainerView widget;

  @NonNull
  public final WidgetContainerView widgetContainer;

  @NonNull
  public final WidgetContainerView headerCarousel;

  private FragmentWidgetBinding(@NonNull WidgetContainerView rootView,
      @NonNull WidgetContainerView widget, @NonNull WidgetContainerView widgetContainer,
      @NonNull WidgetContainerView headerCarousel) {
    this.rootView = rootView;
    this.widget = widget;
    this.widgetContainer = widgetContainer;
    this.headerCarousel = headerCarousel;
  }

  @NonNull
  public WidgetContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetBinding bind(@NonNull View rootView) {
    // Unlike the other bindings, there is no lookup that would fail on a bad root, so null is
    // rejected explicitly here with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object is cast four times; a root that is not a WidgetContainerView fails here with
    // ClassCastException.
    return new FragmentWidgetBinding((WidgetContainerView) rootView, (WidgetContainerView) rootView,
        (WidgetContainerView) rootView, (WidgetContainerView) rootView);
  }
}
