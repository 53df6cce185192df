// Stand-in for AndroidX Fragment's manager, host, fragment and cancellable operation.
package androidx.fragment.app

import android.animation.Animator
import android.view.View

class j0_2 {
    @JvmField
    val pending = ArrayList<Runnable>()

    /** Runs the pending actions, in order. */
    fun L() {
        while (pending.isNotEmpty()) pending.removeAt(0).run()
    }
}

class s_2(@JvmField val j: j0_2)

class p_2 {
    class AnimationInfo {
        @JvmField
        var a: View? = null

        @JvmField
        var b: Animator? = null
    }

    @JvmField
    var N: AnimationInfo? = null

    fun h(): AnimationInfo {
        if (N == null) N = AnimationInfo()
        return N!!
    }
}

class d1_2 {
    @JvmField
    var canceled = false

    fun a() {
        canceled = true
    }
}
