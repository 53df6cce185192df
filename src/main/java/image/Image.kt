/*
 * Encoded images and what they decode to. On the first parseMetadata call, SourceImage sniffs the
 * format from the leading bytes of its counted buffer. It reads the size from the GIF header or
 * from a bounds-only BitmapFactory pass, and for JPEG it also reads the EXIF orientation and the
 * rotation that follows from it. Decoders then read these fields, and StaticBitmapImage keeps its
 * own counted share of a bitmap.
 */
package image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import cache.EntryKey
import formats.FormatId
import formats.KnownFormats
import pooling.PooledBuffer
import references.SharedReference
import java.io.ByteArrayInputStream

interface DecodedImage

class ImageQuality

open class BaseImage : DecodedImage {
    val extras = HashMap<String, Any?>()
}

/** A decoded bitmap; the image keeps its own share of the bitmap reference. */
class StaticBitmapImage(
    ref: SharedReference<Bitmap>,
    val quality: ImageQuality,
    val rotationAngle: Int,
    val exifOrientation: Int
) : BaseImage() {
    /**
     * Taking a copy lets the caller close its own reference right after constructing the image, as
     * decodeStatic does, without releasing the bitmap.
     */
    val bitmapRef = SharedReference.copyOf(ref)
}

object ImageExtras {
    @JvmField
    val supportedKeys = setOf("is_rounded")
}

/** Encoded image bytes and what parseMetadata reads from them. */
class SourceImage(val bufferRef: SharedReference<PooledBuffer>, val sourceKey: EntryKey? = null) {
    var format = FormatId.UNKNOWN
        private set
    /**
     * Width and height stay -1 until parsing, and also after parsing when the size can't be read.
     */
    var width = -1
        private set
    var height = -1
        private set
    var rotationAngle = 0
        private set
    var exifOrientation = ExifInterface.ORIENTATION_UNDEFINED
        private set
    private var parsed = false

    /** Reads the metadata from the bytes, once. */
    fun parseMetadata() {
        if (parsed) return
        // The flag is set before parsing, so a call that throws midway is not retried.
        parsed = true
        val bytes = bufferRef.get().bytes
        format = formatOf(bytes)
        if (format == KnownFormats.GIF) {
            // The logical screen size, little-endian, follows the six-byte signature.
            width = if (bytes.size >= 8) u8(bytes, 6) or (u8(bytes, 7) shl 8) else -1
            height = if (bytes.size >= 10) u8(bytes, 8) or (u8(bytes, 9) shl 8) else -1
        } else {
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            // BitmapFactory sets both values to -1 when the bytes can't be decoded.
            width = bounds.outWidth
            height = bounds.outHeight
        }
        if (format == KnownFormats.JPEG) {
            exifOrientation = ExifInterface(ByteArrayInputStream(bytes))
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            // Flipped or transposed orientations fall to 0 here, while exifOrientation keeps their
            // value.
            rotationAngle = when (exifOrientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        }
    }

    /**
     * Masks the sign so that a byte of -1 reads as 255.
     */
    private fun u8(bytes: ByteArray, i: Int) = bytes[i].toInt() and 0xff

    private fun startsWith(bytes: ByteArray, at: Int, text: String) =
        bytes.size >= at + text.length && text.indices.all { bytes[at + it] == text[it].code.toByte() }

    private fun formatOf(bytes: ByteArray): FormatId = when {
        bytes.size >= 3 && u8(bytes, 0) == 0xFF && u8(bytes, 1) == 0xD8 && u8(bytes, 2) == 0xFF -> KnownFormats.JPEG
        startsWith(bytes, 0, "GIF87a") || startsWith(bytes, 0, "GIF89a") -> KnownFormats.GIF
        startsWith(bytes, 0, "\u0089PNG") -> KnownFormats.PNG
        // An extended WebP whose flags (byte 20) mark animation
        startsWith(bytes, 0, "RIFF") && startsWith(bytes, 8, "WEBPVP8X") && bytes.size > 20 && u8(bytes, 20) and 2 != 0 ->
            KnownFormats.WEBP_ANIMATED
        else -> FormatId.UNKNOWN
    }
}
