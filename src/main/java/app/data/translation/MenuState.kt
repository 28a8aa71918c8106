/*
 * Holds a numeric id with a list of menu items, empty until assigned.
 */
package app.data.translation

class MenuState {
    var id = 0
    var menu : List<AccountMenuItem> = ArrayList()
}
