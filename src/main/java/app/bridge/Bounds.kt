/*
 * Declares a bounds callback marker and list item layout params whose decorInsets Rect starts
 * empty and is changed in place.
 */
package app.bridge

import android.graphics.Rect
import android.view.ViewGroup

interface BoundsCallback

/** Layout params of a list item: its margins and the insets its decorations add. */
class ListLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField
    val decorInsets = Rect()
}
