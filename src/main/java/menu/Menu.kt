/*
 * Menu model and callback contracts, plus the cascade popup state used when a hovered item's
 * submenu is shown late.
 */
package menu

import android.os.Handler
import android.view.MenuItem

interface MenuModel {
    fun close()
    fun performItemAction(item: MenuEntry, flags: Int): Boolean
}

interface MenuEntry

interface MenuCallback {
    fun dispatchMenuItem(item: MenuModel, menuItem: MenuItem): Boolean
    fun notifySubMenu(menu: MenuModel)
}

/** A popup of cascading menus: the menus it shows, in order, and the handler that delays submenus. */
class CascadePopup(@JvmField val handler: Handler) {
    @JvmField
    val showingMenus = ArrayList<ShownMenuInfo>()
}

class ShownMenuInfo(@JvmField val menu: MenuModel)

/** Closes the menu shown after the hovered one, then opens the hovered item's submenu. */
class DelayedSubmenuShow(
    owner: Any?,
    private val nextMenu: ShownMenuInfo?,
    private val item: MenuEntry,
    private val menu: MenuModel,
    private val flags: Int
) : Runnable {
    override fun run() {
        // Closing first means the old following menu is gone before the new submenu opens; with no
        // next menu, only the item action runs.
        nextMenu?.menu?.close()
        menu.performItemAction(item, flags)
    }
}
