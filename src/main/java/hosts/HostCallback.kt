/*
 * Host callback with a single detach notification.
 */
package hosts

interface HostCallback {
    fun onDetached()
}
