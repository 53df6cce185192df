/*
 * Robolectric tests of image jobs run through MultiRoleAdapter. They cover GIF decoding through an
 * animated factory, JPEG decoding with EXIF rotation and bitmap lifetime, routing of each format
 * to its decoder, frame lookup by kind, and bitmap recycling when the releaser fails. Buffers are
 * wrapped in counted references whose release is recorded, so a test can see when a buffer's last
 * reference closes.
 */
package app.bridge

import android.graphics.Bitmap
import android.media.ExifInterface
import animated.AnimatedImage
import animation.BackendHolder
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import decoding.DecodeFailure
import decoding.DefaultDecodeHandler
import decoding.ImageDecodeHandler
import decoding.PlatformDecoder
import image.DecodedImage
import image.ImageQuality
import image.SourceImage
import image.StaticBitmapImage
import options.DecodeOptions
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pooling.BitmapReleaser
import pooling.PooledBuffer
import references.SharedReference
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageJobsTest {
    /**
     * Buffers whose last reference has closed, in release order.
     */
    private val released = ArrayList<PooledBuffer>()
    private val gif = byteArrayOf(71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, -1, -1, -1, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59)
    /**
     * Byte 20 of this string is 2. formatOf therefore finds the RIFF and WEBPVP8X markers plus the
     * animation flag, and reports WEBP_ANIMATED.
     */
    private val animatedWebp = "RIFF\u0000\u0000\u0000\u0000WEBPVP8X\u000a\u0000\u0000\u0000\u0002".toByteArray()

    private fun source(bytes: ByteArray) = SourceImage(SharedReference(PooledBuffer(bytes)) { released.add(it) })

    /**
     * Decodes the whole array with a fresh quality and default options.
     */
    private fun MultiRoleAdapter.decode(bytes: ByteArray) = decode(source(bytes), bytes.size, ImageQuality(), DecodeOptions())

    private fun encoded(format: Bitmap.CompressFormat): ByteArray {
        val out = ByteArrayOutputStream()
        // A 4 by 3 bitmap compressed at quality 90 gives small, real encoded bytes in the
        // requested format.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(format, 90, out)
        return out.toByteArray()
    }

    @Test
    fun gifBecomesAnimatedImageThroughOneBuilder() {
        val factory = AnimatedFactoryV2Impl("a", "l")
        val adapter = MultiRoleAdapter(0, factory)
        val src = source(gif)
        val image = adapter.decode(src, gif.size, ImageQuality(), DecodeOptions()) as AnimatedImage
        assertEquals(1, image.image.width)
        val builder = factory.e
        adapter.decode(gif)
        // The second decode must leave factory.e as the same object.
        assertSame(builder, factory.e)
        src.bufferRef.close()
        // The second decode's source is never closed, so a single release shows that decoding kept
        // no open share of src's buffer.
        assertEquals(1, released.size)
    }

    @Test
    fun jpegDecodesWithItsRotationAndKeepsItsBitmapShare() {
        val file = File.createTempFile("image", ".jpg")
        file.writeBytes(encoded(Bitmap.CompressFormat.JPEG))
        // Orientation 6 is ExifInterface.ORIENTATION_ROTATE_90, which parseMetadata turns into a
        // 90 degree angle.
        ExifInterface(file.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        val image = MultiRoleAdapter(1, DefaultDecodeHandler(PlatformDecoder())).decode(file.readBytes()) as StaticBitmapImage
        assertEquals(90, image.rotationAngle)
        assertEquals(6, image.exifOrientation)
        assertEquals(false, image.extras["is_rounded"])
        val bitmap = image.bitmapRef.get()
        assertEquals(4, bitmap.width)
        assertFalse(bitmap.isRecycled)
        image.bitmapRef.close()
        // The image held the last share, so closing it runs the release that recycles the bitmap.
        assertTrue(bitmap.isRecycled)
    }

    @Test
    fun formatsGoToTheirDecoders() {
        val marker = object : DecodedImage {}
        val animated = object : ImageDecodeHandler {
            override fun decode(source: SourceImage, length: Int, quality: ImageQuality, options: DecodeOptions) = marker
        }
        val routed = MultiRoleAdapter(1, DefaultDecodeHandler(PlatformDecoder(), animated, animated))
        val plain = MultiRoleAdapter(1, DefaultDecodeHandler(PlatformDecoder()))
        assertSame(marker, routed.decode(gif))
        assertSame(marker, routed.decode(animatedWebp))
        // Without animated decoders, the GIF is expected to come back as a still bitmap.
        assertTrue(plain.decode(gif) is StaticBitmapImage)
        assertTrue(plain.decode(encoded(Bitmap.CompressFormat.PNG)) is StaticBitmapImage)
        // Eight bytes hold the GIF width but not the height, so height stays -1 and the size check
        // fails.
        val noSize = assertThrows(DecodeFailure::class.java) { routed.decode(gif.copyOf(8)) }
        assertEquals("image width or height is incorrect", noSize.message)
        // Three bytes match no signature, so the format is UNKNOWN.
        val unknown = assertThrows(DecodeFailure::class.java) { routed.decode(byteArrayOf(1, 2, 3)) }
        assertEquals("unknown image format", unknown.message)
    }

    @Test
    fun onlyKind19AcquiresFrames() {
        val frame = SharedReference("frame") {}
        val holder = object : BackendHolder {
            override val backend = object : BackendHolder.FrameBackend {
                // Only index 2 yields a frame, which makes it visible whether the index was passed
                // through.
                override fun getFrame(index: Int) = frame.takeIf { index == 2 }
            }
        }
        assertSame(frame, MultiRoleAdapter(19, holder).acquireReader(2))
        assertNull(MultiRoleAdapter(0, holder).acquireReader(2))
    }

    @Test
    fun recycleResultRecyclesEvenWhenReleaserThrows() {
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val releaser = object : BitmapReleaser {
            override fun release(bitmap: Bitmap) = throw IllegalStateException()
        }
        // The releaser's exception must surface, yet the bitmap is recycled anyway.
        assertThrows(IllegalStateException::class.java) { MultiRoleAdapter(0, releaser).recycleResult(bitmap) }
        assertTrue(bitmap.isRecycled)
    }
}
