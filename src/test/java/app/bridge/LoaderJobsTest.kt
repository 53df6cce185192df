/*
 * Robolectric tests of loader jobs. They cover loaders created per kind and joined through a
 * LoaderRegistry, fetchers and streams from the URI and asset kinds, fragment and font reads,
 * client replacement, and the target each kind starts with.
 */
package app.bridge

import android.content.res.AssetFileDescriptor
import android.net.Uri
import api.ReleasableClient
import com.bumptech.glide.load.data.a_2
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import compat.CompatAdapter
import loader.AssetDataLoader
import loader.LoaderRegistry
import loader.ResourceDataLoader
import loader.UriDataLoader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import provider.FontEntry
import stream.UrlStreamLoader
import viewsupport.Api30InsetsBuilder
import java.io.InputStream
import java.util.ArrayDeque

@RunWith(RobolectricTestRunner::class)
class LoaderJobsTest {
    @Test
    fun loadersByKindJoinThroughTheRegistry() {
        val app = RuntimeEnvironment.getApplication()
        val registry = LoaderRegistry()
        val uriAdapter = MultiRoleAdapter(17, app.contentResolver)
        // Appended before kind 16 builds its loader, since the registry's getValue throws for a
        // pair with no factory.
        registry.append(Uri::class.java, AssetFileDescriptor::class.java, uriAdapter)
        val assetAdapter = MultiRoleAdapter(14, app.assets)
        // The asset kind's loader fetches through the adapter itself.
        assertSame(assetAdapter, (assetAdapter.createLoader(registry) as AssetDataLoader).source)
        val resources = MultiRoleAdapter(16, app.resources).createLoader(registry) as ResourceDataLoader
        // The resource loader's file loader comes from the factory registered for Uri and
        // AssetFileDescriptor, which here is uriAdapter.
        assertSame(uriAdapter, (resources.fileLoader as UriDataLoader).source)
        val compat = CompatAdapter()
        assertSame(compat, (MultiRoleAdapter(0, compat).createLoader(registry) as UrlStreamLoader).adapter)
        val uri = Uri.parse("content://files/1")
        assertSame(uri, (uriAdapter.createUriFetcher(uri) as a_2).uri)
        assertEquals("f.txt", assetAdapter.createAssetFetcher(app.assets, "f.txt").path)
        assertEquals(InputStream::class.java, uriAdapter.getDataClass())
        // A stream over the single byte 7 must read back 7 first.
        assertEquals(7, (uriAdapter.createStream(byteArrayOf(7)) as InputStream).read())
    }

    @Test
    fun fragmentsFontsAndClients() {
        val map = ReadableMap(mapOf("text" to "hi"))
        // The null entry still counts, so the count is 2.
        val fragments = MultiRoleAdapter(ReadableArray(listOf(map, null)))
        assertEquals(2, fragments.getCount())
        assertSame(map, fragments.getMapAt(0).map)
        // getSize gives back the entry's own size.
        assertEquals(12, fragments.getSize(FontEntry(12, true)))
        assertTrue(fragments.isLoaded(FontEntry(12, true)))
    }

    @Test
    fun setClientReleasesOnlyAReplacedClient() {
        val released = ArrayList<ReleasableClient>()
        val first = object : ReleasableClient { override fun release() { released.add(this) } }
        val second = object : ReleasableClient { override fun release() { released.add(this) } }
        val holder = MultiRoleAdapter(0, first)
        // Setting the client that is already held releases nothing.
        holder.setClient(first)
        assertTrue(released.isEmpty())
        holder.setClient(second)
        // Replacing it releases the old client exactly once.
        assertEquals(listOf(first), released)
        assertSame(second, holder.getClient())
    }

    @Test
    fun kindsStartWithTheirTargets() {
        // Each kind starts with its own target type, and kind 20 starts with none.
        assertTrue(MultiRoleAdapter(8).target is Api30InsetsBuilder)
        assertTrue(MultiRoleAdapter(18).target is CompatAdapter)
        assertTrue(MultiRoleAdapter(12).target is HashMap<*, *>)
        assertNull(MultiRoleAdapter(20).target)
        assertTrue(MultiRoleAdapter(13).target is ArrayDeque<*>)
        assertTrue(MultiRoleAdapter(3).target is ArrayDeque<*>)
        // Kind 3's filter passes a null listener.
        assertTrue(MultiRoleAdapter(3).apply(null))
    }
}
