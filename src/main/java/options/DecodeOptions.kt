/*
 * Bitmap configs for decoding, both defaulting to ARGB_8888, four bytes per pixel.
 */
package options

import android.graphics.Bitmap

class DecodeOptions(
    val bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
    val decodeConfig: Bitmap.Config = Bitmap.Config.ARGB_8888
)
