/*
 * Widget event listener and menu hover hooks that schedule a child menu's showing or cancel a
 * pending item.
 */
package widget

import android.view.MenuItem
import menu.MenuEntry
import menu.MenuModel

interface WidgetListener {
    fun onVoidEvent()
}

interface MenuHoverListener {
    fun scheduleShow(childMenu: MenuModel, parent: MenuEntry)
    fun cancelPendingItem(item: MenuModel, menuItem: MenuItem)
}
