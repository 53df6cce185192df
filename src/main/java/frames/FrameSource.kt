/*
 * Hands out a shared reader reference for a frame number, or null.
 */
package frames

import references.SharedReference

interface FrameSource {
    fun acquireReader(frameNumber: Int): SharedReference<*>?
}
