// Stand-in for Fresco's GifImage: reads only the size from the GIF's header; no native memory.
package com.facebook.animated.gif

import options.DecodeOptions
import java.nio.ByteBuffer
import java.nio.ByteOrder

class GifImage(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun createFromByteBuffer(buffer: ByteBuffer?, options: DecodeOptions): GifImage {
            val header = buffer!!.duplicate().order(ByteOrder.LITTLE_ENDIAN)
            return GifImage(header.getShort(6).toInt() and 0xffff, header.getShort(8).toInt() and 0xffff)
        }

        /**
         * Always throws; Fresco's version decodes a GIF from native memory.
         */
        @JvmStatic
        fun createFromNativeMemory(pointer: Long, size: Int, options: DecodeOptions): GifImage =
            throw UnsupportedOperationException("no native memory")
    }
}
