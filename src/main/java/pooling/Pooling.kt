/*
 * A heap-backed encoded buffer. Each getByteBuffer call returns a new read-only view over the same
 * array, starting at position 0. getNativePointer always throws.
 */
package pooling

import android.graphics.Bitmap
import java.nio.ByteBuffer

interface BitmapReleaser {
    fun release(bitmap: Bitmap)
}

/** Encoded bytes held on the Java heap: a buffer over them, and no native memory. */
class PooledBuffer(val bytes: ByteArray) {
    fun getByteBuffer(): ByteBuffer? = ByteBuffer.wrap(bytes).asReadOnlyBuffer()

    fun getNativePointer(): Long = throw UnsupportedOperationException("no native memory")

    fun size(): Int = bytes.size
}
