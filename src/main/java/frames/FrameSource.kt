package frames

import references.SharedReference

interface FrameSource {
    fun acquireReader(i: Int): SharedReference<*>?
}
