// Stand-in for React Native's bridge: arrays and maps passed to and from JS, and the app context.
package com.facebook.react.bridge

open class ReadableArray(private val items: List<Any?>) {
    fun size() = items.size

    fun getMap(index: Int) = items[index] as ReadableMap?
}

/**
 * Adds no push methods, unlike React Native's WritableArray.
 */
class WritableArray(items: List<Any?>) : ReadableArray(items)

class ReadableMap(@JvmField val entries: Map<String, Any?>)

/** Holds the JS modules by their interface; active until the instance goes away. */
class ReactApplicationContext(private val jsModules: Map<Class<*>, Any>) {
    @JvmField
    var active = true

    fun <T> getJSModule(type: Class<T>): T = type.cast(jsModules[type])
}
