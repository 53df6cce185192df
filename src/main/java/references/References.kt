/*
 * Counted references and a releaser contract. The open flag makes close count only once per
 * reference object, even when it is called twice. copyOf adds a reference object that shares the
 * count and the release function.
 */
package references

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

interface Releaser {
    fun recycleResult(resource: Any?)
}

/** A counted reference to a shared value: copies share the count, and the last one to close releases the value. */
class SharedReference<T> private constructor(
    private val value: T,
    private val count: AtomicInteger,
    private val release: (T) -> Unit
) {
    private val open = AtomicBoolean(true)

    constructor(value: T, release: (T) -> Unit) : this(value, AtomicInteger(1), release)

    fun get(): T = value

    fun close() {
        if (open.compareAndSet(true, false) && count.decrementAndGet() == 0) release(value)
    }

    companion object {
        @JvmStatic
        fun <T> copyOf(ref: SharedReference<T>): SharedReference<T> {
            ref.count.incrementAndGet()
            // Example: a new reference has count 1 and a copy raises it to 2. Closing each one
            // brings the count to 0 and runs release once.
            return SharedReference(ref.value, ref.count, ref.release)
        }

        @JvmStatic
        fun closeSafely(ref: SharedReference<*>?) {
            ref?.close()
        }
    }
}
