/*
 * A compat adapter holding a mutable untyped target, and a host exposing its window callback.
 */
package compat

import android.view.Window

class CompatAdapter {
    var target: Any? = null
}

interface MenuHost {
    val windowCallback: Window.Callback
}
