/*
 * Decodes bitmaps. PlatformDecoder decodes the first length bytes with BitmapFactory and wraps the
 * bitmap in a counted reference that recycles it on the last close. DefaultDecodeHandler decodes a
 * whole buffer as one still image and gives the image its own share of that reference.
 */
package decoding

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import image.DecodedImage
import image.ImageQuality
import image.SourceImage
import image.StaticBitmapImage
import options.DecodeOptions
import references.SharedReference

interface ImageDecodeHandler {
    fun decode(source: SourceImage, length: Int, quality: ImageQuality, options: DecodeOptions): DecodedImage
}

class DecodeFailure(message: String, val source: SourceImage) : RuntimeException(message)

/** Decodes encoded bytes with Android's BitmapFactory. */
class PlatformDecoder {
    fun decodeToBitmap(source: SourceImage, config: Bitmap.Config, length: Int, colorSpace: ColorSpace?): SharedReference<Bitmap> {
        val opts = BitmapFactory.Options()
        opts.inPreferredConfig = config
        opts.inPreferredColorSpace = colorSpace
        // decodeByteArray returns null for data it can't decode; the failure carries the source so
        // the caller can tell which image failed.
        val bitmap = BitmapFactory.decodeByteArray(source.bufferRef.get().bytes, 0, length, opts)
            ?: throw DecodeFailure("could not decode the bitmap", source)
        return SharedReference(bitmap) { it.recycle() }
    }
}

/** The decoders that images are handed to, by format. */
class DefaultDecodeHandler(
    val platformDecoder: PlatformDecoder,
    val animatedDecoder: ImageDecodeHandler? = null,
    val alternateDecoder: ImageDecodeHandler? = null
) {
    /** Decodes the image, whose metadata is parsed, as one still bitmap. */
    fun decodeStatic(source: SourceImage, options: DecodeOptions): DecodedImage {
        val ref = platformDecoder.decodeToBitmap(source, options.bitmapConfig, source.bufferRef.get().size(), null)
        try {
            return StaticBitmapImage(ref, ImageQuality(), source.rotationAngle, source.exifOrientation)
        } finally {
            // Example of the count: decoding gives 1, the image's copy raises it to 2, and this
            // close drops it back to 1. The bitmap therefore lives until the image's own reference
            // closes.
            ref.close()
        }
    }
}
