// Stand-in for AppCompat's Toolbar and ActionMenuView: only the fields that the adapter reads.
package androidx.appcompat.widget

import menu.MenuCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A plain class here, unlike AppCompat's Toolbar, a ViewGroup needing a Context.
 */
class Toolbar {
    class MenuProviders {
        @JvmField
        val a = CopyOnWriteArrayList<Any?>()
    }

    @JvmField
    val L = MenuProviders()

    /** The item click listener */
    @JvmField
    var N: Any? = null

    @JvmField
    var T: MenuCallback? = null

    @JvmField
    var f_3 = ActionMenuView()
}

class ActionMenuView {
    class Presenter(@JvmField var overflowShowing: Boolean) {
        fun isOverflowShowing() = overflowShowing
    }

    @JvmField
    var F: Any? = null

    @JvmField
    var A: MenuCallback? = null

    @JvmField
    var y: Presenter? = null
}
