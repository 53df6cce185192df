/*
 * Holds the animated image builder's inputs and, statically, the GIF decoder class, looked up by
 * name once when the class loads and null when absent. buildImage wraps a GIF together with its
 * cache key as an AnimatedImage.
 */
package animated

import androidx.activity.result.j_2
import cache.EntryKey
import com.facebook.animated.gif.GifImage
import image.BaseImage
import image.DecodedImage
import options.DecodeOptions

/** Builds animated images; its inputs come from the animated factory. */
class AnimatedImageBuilder(val backendProvider: j_2, val a: Any?, val l: Any?) {
    companion object {
        /** The GIF decoder's class, when it is on the class path. */
        @JvmField
        val gifDecoder: Class<*>? = try {
            Class.forName("com.facebook.animated.gif.GifImage")
        } catch (e: ClassNotFoundException) {
            null
        }

        @JvmStatic
        fun buildImage(key: EntryKey?, options: DecodeOptions, gif: GifImage): DecodedImage = AnimatedImage(key, gif)
    }
}

class AnimatedImage(val sourceKey: EntryKey?, val image: GifImage) : BaseImage()
