/*
 * Data loaders and the registry that builds them. Factories are appended per pair of model and
 * data class. build looks up the pair and passes the registry itself to the factory, so a loader
 * can build the loaders it wraps.
 */
package loader

import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.k_2

interface DataLoader

interface LoaderFactory {
    fun createLoader(registry: LoaderRegistry): DataLoader
}

interface AssetFetcherSource {
    fun createAssetFetcher(manager: AssetManager?, path: String?): k_2
}

interface UriFetcherSource {
    fun createUriFetcher(uri: Uri?): DataFetcher
}

interface ByteConverter {
    fun getDataClass(): Class<*>
    fun createStream(input: ByteArray): Any
}

class AssetDataLoader(val assets: AssetManager, val source: AssetFetcherSource) : DataLoader

class ResourceDataLoader(val resources: Resources, val fileLoader: DataLoader) : DataLoader

class UriDataLoader(val source: UriFetcherSource) : DataLoader

/** The loader factories, one for each pair of model and data class. */
class LoaderRegistry {
    private val factories = HashMap<Pair<Class<*>, Class<*>>, LoaderFactory>()

    fun append(model: Class<*>, data: Class<*>, factory: LoaderFactory) {
        // A second factory for the same pair replaces the first.
        factories[model to data] = factory
    }

    /**
     * getValue throws NoSuchElementException for an unregistered pair, so a pair must be appended
     * before anything builds it.
     */
    fun build(model: Class<*>, data: Class<*>): DataLoader = factories.getValue(model to data).createLoader(this)
}
