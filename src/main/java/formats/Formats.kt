/*
 * Format identifiers. FormatId has no equals, so a format matches only by identity with these
 * shared constants, never by its name.
 */
package formats

class FormatId(val name: String) {
    companion object {
        @JvmField
        val UNKNOWN = FormatId("UNKNOWN")
    }
}

object KnownFormats {
    @JvmField
    val JPEG = FormatId("JPEG")

    @JvmField
    val GIF = FormatId("GIF")

    @JvmField
    val WEBP_ANIMATED = FormatId("WEBP_ANIMATED")

    @JvmField
    val PNG = FormatId("PNG")
}
