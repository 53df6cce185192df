/*
 * Insets builders chained by inheritance, and a static reader of a view's resolved layout
 * direction.
 */
package viewsupport

import android.view.View

open class BaseInsetsBuilder

open class Api29InsetsBuilder : BaseInsetsBuilder()

class Api30InsetsBuilder : Api29InsetsBuilder()

object LayoutDirections {
    @JvmStatic
    fun getLayoutDirection(view: View): Int = view.layoutDirection
}
