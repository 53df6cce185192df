/*
 * Declares a command that swipes a child view and reports success as a Boolean.
 */
package accessibility

import android.view.View

interface ViewCommand {
    fun swipeView(child: View): Boolean
}
