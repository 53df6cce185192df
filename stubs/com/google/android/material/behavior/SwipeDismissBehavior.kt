// Stand-in for Material's SwipeDismissBehavior: its swipe direction and whether it takes a view.
package com.google.android.material.behavior

import android.view.View

open class SwipeDismissBehavior<V : View> {
    @JvmField
    var c = 0

    open fun s(view: View): Boolean = true
}
