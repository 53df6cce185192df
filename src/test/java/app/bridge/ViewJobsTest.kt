package app.bridge

import android.icu.text.RuleBasedCollator
import collation.CaseOrder
import collation.LocaleHolder
import collation.StrengthLevel
import failures.CollatorException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewJobsTest {
    private fun collator(tag: String, build: MultiRoleAdapter.() -> Unit): RuleBasedCollator {
        val adapter = MultiRoleAdapter(0, null)
        adapter.applyLocale(LocaleHolder(tag))
        adapter.build()
        return adapter.target as RuleBasedCollator
    }

    @Test
    fun collatorSettingsChangeComparisons() {
        assertTrue(collator("en") {}.compare("a2", "a10") > 0)
        assertTrue(collator("en") { setNumericOrdering(true) }.compare("a2", "a10") < 0)
        assertTrue(collator("en") {}.compare("a", "A") < 0)
        assertTrue(collator("en") { setCaseFirst(CaseOrder.UPPER) }.compare("a", "A") > 0)
        assertEquals(0, collator("en") { setStrength2(StrengthLevel.PRIMARY) }.compare("a", "Á"))
        val caseLevel = collator("en") { setStrength2(StrengthLevel.CASE) }
        assertEquals(0, caseLevel.compare("a", "á"))
        assertTrue(caseLevel.compare("a", "A") != 0)
        assertTrue(collator("en") {}.compare("a-b", "ab") != 0)
        assertEquals(0, collator("en") { setStrength2(StrengthLevel.PRIMARY); setAlternateHandling(true) }.compare("a-b", "ab"))
    }

    @Test
    fun illFormedLocaleFailsAndKeepsTarget() {
        val adapter = MultiRoleAdapter(0, null)
        assertThrows(CollatorException::class.java) { adapter.applyLocale(LocaleHolder("en_US_x")) }
        assertNull(adapter.target)
    }
}
