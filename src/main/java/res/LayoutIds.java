/*
 * Collects layout resource ids in one holder that cannot be instantiated, so Java and Kotlin
 * callers can name layouts without touching R directly. Each field copies the R.layout id of the
 * same name.
 */
package res;

import fortuna.vegas.android.R;

/** Layouts inflated by the view bindings, each the app's R.layout of the same name. */
public final class LayoutIds {
    /**
     * The private constructor keeps the class a pure holder of constants.
     */
    private LayoutIds() {
    }

    /**
     * Field names match the layout file names exactly, so a search for one finds the other.
     */
    public static final int card_item_layout = R.layout.card_item_layout;
    public static final int check_box_form = R.layout.check_box_form;
    public static final int check_box_row_layout = R.layout.check_box_row_layout;
    public static final int content = R.layout.content;
    public static final int details_grid_layout = R.layout.details_grid_layout;
    public static final int frame_button_text = R.layout.frame_button_text;
    public static final int games_list = R.layout.games_list;
    public static final int games_screen = R.layout.games_screen;
    public static final int image_panel_layout = R.layout.image_panel_layout;
    public static final int image_row = R.layout.image_row;
    public static final int layout = R.layout.layout;
    public static final int linear_text = R.layout.linear_text;
    public static final int list_section_layout = R.layout.list_section_layout;
    public static final int multi_item_layout = R.layout.multi_item_layout;
    public static final int nested_scroll_layout = R.layout.nested_scroll_layout;
    public static final int progress_form = R.layout.progress_form;
    public static final int recycler_list = R.layout.recycler_list;
    public static final int recycler_scroll_layout = R.layout.recycler_scroll_layout;
    public static final int switch_row_layout = R.layout.switch_row_layout;
    public static final int switch_settings = R.layout.switch_settings;
    public static final int web_view_layout = R.layout.web_view_layout;
}
