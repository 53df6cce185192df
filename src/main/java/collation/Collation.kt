/*
 * Collator settings contracts and a locale given by tag. The locale property parses the tag
 * leniently on every read, so a malformed tag drops its bad subtags without error. checkLocale
 * parses the same tag strictly and reports a malformed one as a CollatorException, so run it when
 * a bad tag must not pass silently.
 */
package collation

import failures.CollatorException
import java.util.IllformedLocaleException
import java.util.Locale

interface CollatorBuilder {
    fun setAlternateHandling(enabled: Boolean): CollatorBuilder
    fun setCaseFirst(caseFirst: CaseOrder): CollatorBuilder
    fun setStrength2(strength: StrengthLevel): CollatorBuilder
}

enum class CaseOrder { UPPER, LOWER, DEFAULT }

enum class StrengthLevel { PRIMARY, SECONDARY, CASE, TERTIARY, IDENTICAL }

interface LocaleSource

/** A locale given as a BCP 47 language tag. */
class LocaleHolder(private val tag: String) : LocaleSource {
    val locale: Locale
        get() = Locale.forLanguageTag(tag)

    @Throws(CollatorException::class)
    fun checkLocale() {
        try {
            Locale.Builder().setLanguageTag(tag)
        } catch (e: IllformedLocaleException) {
            throw CollatorException("Invalid language tag: $tag")
        }
    }
}
