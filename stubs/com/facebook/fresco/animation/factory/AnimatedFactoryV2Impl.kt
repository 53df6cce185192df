// Stand-in for Fresco's animated factory: the builder's inputs and the cached builder.
package com.facebook.fresco.animation.factory

class AnimatedFactoryV2Impl(@JvmField val a: Any?, @JvmField val l: Any?) {
    @JvmField
    var e: Any? = null
}
