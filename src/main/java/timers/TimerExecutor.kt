package timers

import com.facebook.react.bridge.WritableArray

interface TimerExecutor {
    fun callTimers(factor: WritableArray)
    fun callIdleCallbacks(d1: Double)
}
