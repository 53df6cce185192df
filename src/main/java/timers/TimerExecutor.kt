/*
 * Fires timers given their IDs, and idle callbacks given a frame time.
 */
package timers

import com.facebook.react.bridge.WritableArray

interface TimerExecutor {
    fun callTimers(timerIDs: WritableArray)
    fun callIdleCallbacks(frameTime: Double)
}
