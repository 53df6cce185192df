/*
 * Runs several adapters once and prints, rather than asserts, what they give back.
 */
package app.bridge

import android.icu.text.RuleBasedCollator
import android.view.View
import collation.LocaleHolder
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import provider.FontEntry

/** The app's part: a few adapters with real targets, and what their jobs give back. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val collator = MultiRoleAdapter(0, null)
        collator.applyLocale(LocaleHolder("de-DE"))
        collator.setNumericOrdering(true)
        // With numeric ordering on, ICU compares digit runs by value, so a2 sorts before a10 and
        // the printed number is negative.
        println("compare(a2, a10) = " + (collator.target as RuleBasedCollator).compare("a2", "a10"))

        val item = View(RuntimeEnvironment.getApplication())
        item.layoutParams = ListLayoutParams(80, 40).apply { setMargins(8, 8, 8, 8) }
        // Laid out at 20, 10, 100, 50, which matches the 80 by 40 params, with 8 pixel margins on
        // every side and empty decorInsets.
        item.layout(20, 10, 100, 50)
        val horizontal = MultiRoleAdapter(0, null)
        println("offsets: " + horizontal.getStartOffset(item) + ".." + horizontal.getEndOffset(item))

        val fragments = MultiRoleAdapter(ReadableArray(listOf(ReadableMap(mapOf("text" to "hello")))))
        println("fragments: " + fragments.getCount() + ", first: " + fragments.getMapAt(0).map?.entries)
        // getSize gives back the entry's own size, so this prints 14.
        println("font size: " + fragments.getSize(FontEntry(14, true)))
        // Kind 8 starts with an Api30InsetsBuilder.
        println("kind 8 starts with " + MultiRoleAdapter(8).target?.javaClass?.simpleName)
    }
}
