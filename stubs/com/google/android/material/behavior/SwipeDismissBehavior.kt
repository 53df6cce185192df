// Stand-in for Material's SwipeDismissBehavior: its swipe direction and whether it takes a view.
package com.google.android.material.behavior

import android.view.View

/**
 * Not a CoordinatorLayout.Behavior, unlike Material's.
 */
open class SwipeDismissBehavior<V : View> {
    @JvmField
    var swipeDirection = 0

    open fun canSwipeDismissView(view: View): Boolean = true
}
