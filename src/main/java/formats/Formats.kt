package formats

class FormatId(val name: String) {
    companion object {
        @JvmField
        val UNKNOWN = FormatId("UNKNOWN")
    }
}

object KnownFormats {
    @JvmField
    val BITMAP = FormatId("JPEG")

    @JvmField
    val ANIMATED = FormatId("GIF")

    @JvmField
    val ANIMATED_ALTERNATE = FormatId("WEBP_ANIMATED")

    @JvmField
    val PNG = FormatId("PNG")
}
