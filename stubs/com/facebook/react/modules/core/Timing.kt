// Stand-in for React Native's timing module and the JS side's timers.
package com.facebook.react.modules.core

import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableArray

/**
 * Lacks emitTimeDriftWarning, which React Native's JSTimers also declares.
 */
interface JSTimers {
    fun callTimers(timerIDs: WritableArray)
    fun callIdleCallbacks(frameTime: Double)
}

class TimingModule(private val context: ReactApplicationContext) {
    val reactApplicationContextIfActiveOrWarn: ReactApplicationContext?
        get() {
            if (context.active) return context
            Log.w("ReactNative", "Catalyst Instance has already disappeared")
            return null
        }
}
