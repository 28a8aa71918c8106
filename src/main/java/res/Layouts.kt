/*
 * Exposes the spinner's closed-item and dropdown-row layout ids for the contact subject list.
 */
package res

import fortuna.vegas.android.R

/**
 * Layouts of the contact form's subject list: R's ids under these names.
 */
object Layouts {
    val spinnerItem = R.layout.spinner_item
    val spinnerDropdownItem = R.layout.spinner_dropdown_item
}
