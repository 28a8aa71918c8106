/*
 * A MotionLayout that looks up its two RecyclerViews once and passes the widget list's scroll
 * position on to the header carousel's view model. onFinishInflate fills the binding as soon as
 * the children exist, so the public field is already set for callers that read it directly.
 * updateScrollState does nothing until setHeaderCarouselViewModel has supplied a view model.
 */
package fortuna.vegas.android.presentation.widget.fragment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import fortuna.vegas.android.R;
import hero.banner.HeroBannerViewModel;

/**
 * Root of a tab page: the header list on top and the widget list below it. Its binding is read
 * both as a field and through getBinding(). The header carousel auto-scrolls only while the list
 * is at its top.
 */
public class WidgetContainerView extends MotionLayout {

    /** The page's two lists. */
    public static final class Binding {
        @NonNull
        public final RecyclerView recyclerTop;

        @NonNull
        public final RecyclerView recyclerBottom;

        Binding(@NonNull RecyclerView recyclerTop, @NonNull RecyclerView recyclerBottom) {
            this.recyclerTop = recyclerTop;
            this.recyclerBottom = recyclerBottom;
        }
    }

    public Binding binding;

    @Nullable
    private HeroBannerViewModel headerCarouselViewModel;

    public WidgetContainerView(@NonNull Context context) {
        super(context);
    }

    public WidgetContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are added, so both lookups find their views.
        getBinding();
    }

    @NonNull
    public Binding getBinding() {
        // Cached after the first call, so the views are looked up only once.
        if (binding == null) {
            binding = new Binding(findViewById(R.id.recyclerTop), findViewById(R.id.recyclerBottom));
        }
        return binding;
    }

    /** The header carousel pages on its own only while the widget list is at its top. */
    public void updateScrollState(boolean canScrollUp) {
        if (headerCarouselViewModel != null) {
            // A list scrolled away from its top (canScrollUp true) turns paging off;
            // HeroBannerViewModel.canShowPage also needs more than one slide.
            headerCarouselViewModel.setActive(!canScrollUp);
        }
    }

    public void setHeaderCarouselViewModel(@Nullable HeroBannerViewModel viewModel) {
        headerCarouselViewModel = viewModel;
    }
}
