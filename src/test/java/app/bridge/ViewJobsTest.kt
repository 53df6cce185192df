/*
 * Robolectric tests that drive MultiRoleAdapter, built from a role number and a target, through
 * each of its jobs: ICU collator settings, item offsets, React Native timers, swiping views away,
 * delayed cascade submenus, menu routing and fragment work. Each test wires stub targets whose
 * callbacks append to the shared log, then asserts the exact entries in order. Delayed posts run
 * only when a test steps the paused main looper.
 */
package app.bridge

import android.animation.ValueAnimator
import android.icu.text.RuleBasedCollator
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.AlphaAnimation
import androidx.activity.result.j_2
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.d1_2
import androidx.fragment.app.j0_2
import androidx.fragment.app.p_2
import androidx.fragment.app.s_2
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableArray
import com.facebook.react.modules.core.JSTimers
import com.facebook.react.modules.core.TimingModule
import com.google.android.material.behavior.SwipeDismissBehavior
import collation.CaseOrder
import collation.LocaleHolder
import collation.StrengthLevel
import compat.CompatAdapter
import compat.MenuHost
import failures.CollatorException
import menu.CascadePopup
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuModel
import menu.ShownMenuInfo
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so the log starts empty every time.
     */
    private val log = ArrayList<Any>()

    private fun menu(name: String) = object : MenuModel {
        override fun close() { log.add("close $name") }
        override fun performItemAction(item: MenuEntry, flags: Int) = log.add("open $name")
    }

    /**
     * Runs main-looper posts that fall due within the span, letting the submenu test stop just
     * short of the 200 ms delay and then reach it.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * target stays null until applyLocale succeeds, so the locale is set before the block's
     * settings, which then act on that collator.
     */
    private fun collator(build: MultiRoleAdapter.() -> Unit): RuleBasedCollator {
        val adapter = MultiRoleAdapter(0, null)
        adapter.applyLocale(LocaleHolder("en"))
        adapter.build()
        return adapter.target as RuleBasedCollator
    }

    @Test
    fun collatorSettingsChangeComparisons() {
        // Without numeric ordering, digits compare one at a time, so '2' beats '1' and a2 sorts
        // after a10; with it, 2 < 10 puts a2 first.
        assertTrue(collator {}.compare("a2", "a10") > 0)
        assertTrue(collator { setNumericOrdering(true) }.compare("a2", "a10") < 0)
        // English puts lowercase first by default; CaseOrder.UPPER reverses that.
        assertTrue(collator {}.compare("a", "A") < 0)
        assertTrue(collator { setCaseFirst(CaseOrder.UPPER) }.compare("a", "A") > 0)
        // PRIMARY compares base letters only, so accent and case drop out; CASE keeps case apart
        // but still ignores the accent.
        assertEquals(0, collator { setStrength2(StrengthLevel.PRIMARY) }.compare("a", "Á"))
        val caseLevel = collator { setStrength2(StrengthLevel.CASE) }
        assertEquals(0, caseLevel.compare("a", "á"))
        assertTrue(caseLevel.compare("a", "A") != 0)
        // By default the hyphen counts; alternate handling at primary strength skips it, so a-b
        // equals ab.
        assertTrue(collator {}.compare("a-b", "ab") != 0)
        assertEquals(0, collator { setStrength2(StrengthLevel.PRIMARY); setAlternateHandling(true) }.compare("a-b", "ab"))
    }

    @Test
    fun illFormedLocaleFailsAndKeepsTarget() {
        val adapter = MultiRoleAdapter(0, null)
        // The one-letter variant makes this locale ill-formed, so the adapter must throw and leave
        // target unset.
        assertThrows(CollatorException::class.java) { adapter.applyLocale(LocaleHolder("en_US_x")) }
        assertNull(adapter.target)
    }

    @Test
    fun offsetsCountInsetsAndMargins() {
        val view = View(context)
        val params = ListLayoutParams(0, 0)
        params.decorInsets.set(4, 5, 4, 5)
        params.setMargins(8, 9, 8, 9)
        view.layoutParams = params
        view.layout(20, 30, 100, 130)
        // Role 0 measures along x and role 1 along y, each widened by inset and margin: 20-4-8=8,
        // 100+4+8=112, 30-5-9=16, 130+5+9=144.
        assertEquals(8, MultiRoleAdapter(0, null).getStartOffset(view))
        assertEquals(112, MultiRoleAdapter(0, null).getEndOffset(view))
        assertEquals(16, MultiRoleAdapter(1, null).getStartOffset(view))
        assertEquals(144, MultiRoleAdapter(1, null).getEndOffset(view))
    }

    @Test
    fun timersReachJsOnlyWhileActive() {
        val js = object : JSTimers {
            override fun callTimers(timerIDs: WritableArray) { log.add(timerIDs) }
            override fun callIdleCallbacks(frameTime: Double) { log.add(frameTime) }
        }
        val react = ReactApplicationContext(mapOf(JSTimers::class.java to js))
        val adapter = MultiRoleAdapter(0, TimingModule(react))
        val ids = WritableArray(listOf(1))
        adapter.callTimers(ids)
        adapter.callIdleCallbacks(16.0)
        // Once the context is inactive, the module's getter warns and returns null, so both later
        // calls are dropped and the log keeps only ids and 16.0.
        react.active = false
        adapter.callTimers(ids)
        adapter.callIdleCallbacks(32.0)
        assertEquals(listOf(ids, 16.0), log)
    }

    @Test
    fun swipeMovesAcceptedViewsOut() {
        val view = View(context)
        view.layout(0, 0, 300, 10)
        val behavior = SwipeDismissBehavior<View>()
        // Direction 0 on an accepted view shifts it right by its 300-pixel width and fades it to
        // alpha 0.
        assertTrue(MultiRoleAdapter(0, behavior).swipeView(view))
        assertEquals(300, view.left)
        assertEquals(0f, view.alpha)
        // With direction 1 the same view, now at left 300, moves back by its width to 0, so the
        // direction sets the sign of the shift.
        behavior.swipeDirection = 1
        MultiRoleAdapter(0, behavior).swipeView(view)
        assertEquals(0, view.left)
        val refusing = object : SwipeDismissBehavior<View>() {
            override fun canSwipeDismissView(view: View) = false
        }
        val other = View(context)
        // A refused view gets false and no fade.
        assertFalse(MultiRoleAdapter(0, refusing).swipeView(other))
        assertEquals(1f, other.alpha)
    }

    @Test
    fun submenuShowIsDelayedAndCancellable() {
        val popup = CascadePopup(Handler(Looper.getMainLooper()))
        val first = menu("first")
        popup.showingMenus.add(ShownMenuInfo(first))
        popup.showingMenus.add(ShownMenuInfo(menu("second")))
        val adapter = MultiRoleAdapter(0, popup)
        val item = object : MenuEntry {}
        adapter.scheduleShow(first, item)
        // Cancelling for a different menu leaves the pending show in place.
        adapter.cancelPendingItem(menu("other"), RoboMenuItem())
        idle(199)
        assertTrue(log.isEmpty())
        idle(1)
        // At 200 ms the show runs: the menu shown after first is closed, then the item is
        // performed on first.
        assertEquals(listOf("close second", "open first"), log)
        // A menu missing from showingMenus logs nothing when its show comes due.
        adapter.scheduleShow(menu("hidden"), item)
        idle(200)
        adapter.scheduleShow(first, item)
        // Cancelling with the same menu drops the pending show, so the log stays at two entries.
        adapter.cancelPendingItem(first, RoboMenuItem())
        idle(200)
        assertEquals(2, log.size)
    }

    @Test
    fun menuItemsGoThroughToolbarOrActionMenuView() {
        val callback = object : MenuCallback {
            override fun dispatchMenuItem(item: MenuModel, menuItem: MenuItem) = log.add("dispatch")
            override fun notifySubMenu(menu: MenuModel) { log.add("submenu") }
        }
        val model = menu("model")
        val toolbar = Toolbar()
        toolbar.T = callback
        toolbar.f_3.y = ActionMenuView.Presenter(true)
        val toolbarAdapter = MultiRoleAdapter(0, toolbar)
        assertTrue(toolbarAdapter.dispatchMenuItem(model, RoboMenuItem()))
        toolbarAdapter.notifySubMenu(model)
        val host = CompatAdapter()
        host.target = object : MenuHost {
            // The proxy logs the name of each Window.Callback method it receives and returns add's
            // true, which serves as onMenuItemSelected's boolean result.
            override val windowCallback = Proxy.newProxyInstance(Window.Callback::class.java.classLoader, arrayOf(Window.Callback::class.java)) { _, method, _ ->
                log.add(method.name)
            } as Window.Callback
        }
        toolbar.N = host
        val menuView = ActionMenuView()
        menuView.F = j_2(0, toolbar)
        menuView.A = callback
        val menuAdapter = MultiRoleAdapter(4, menuView)
        assertTrue(menuAdapter.dispatchMenuItem(model, RoboMenuItem()))
        menuAdapter.notifySubMenu(model)
        // The toolbar role sends both calls to its callback, while role 4 sends the item through
        // the toolbar host's window callback, seen as onMenuItemSelected, and the submenu to its
        // own callback.
        assertEquals(listOf("dispatch", "submenu", "onMenuItemSelected", "submenu"), log)
    }

    @Test
    fun fragmentJobs() {
        val manager = j0_2()
        manager.pending.add(Runnable { log.add("pending") })
        val host = MultiRoleAdapter(0, s_2(manager))
        assertSame(manager, host.getFragmentManager())
        host.executePending()
        assertEquals(listOf("pending"), log)
        val fragment = p_2()
        val view = View(context)
        view.animation = AlphaAnimation(0f, 1f)
        fragment.h().a = view
        fragment.h().b = ValueAnimator()
        // Role 1 cancel clears both animation fields and the view's own animation.
        MultiRoleAdapter(1, fragment).onCancel()
        assertNull(fragment.N!!.a)
        assertNull(fragment.N!!.b)
        assertNull(view.animation)
        val operation = d1_2()
        MultiRoleAdapter(0, operation).onCancel()
        assertTrue(operation.canceled)
    }
}
