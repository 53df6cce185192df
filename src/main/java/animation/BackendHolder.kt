/*
 * Exposes a frame backend that hands out shared frame references by index, or null.
 */
package animation

import references.SharedReference

interface BackendHolder {
    val backend: FrameBackend

    interface FrameBackend {
        fun getFrame(index: Int): SharedReference<*>?
    }
}
