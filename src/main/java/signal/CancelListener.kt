/*
 * Listener with a single cancellation callback.
 */
package signal

interface CancelListener {
    fun onCancel()
}
