// Stand-in for Glide's data fetchers over a content Uri and an asset path.
package com.bumptech.glide.load.data

import android.content.ContentResolver
import android.content.res.AssetManager
import android.net.Uri

/**
 * Unlike Glide's generic DataFetcher, this one declares no methods.
 */
interface DataFetcher

class a_2(@JvmField val resolver: ContentResolver, @JvmField val uri: Uri?, @JvmField val kind: Int) : DataFetcher

class k_2(@JvmField val kind: Int, @JvmField val assets: AssetManager?, @JvmField val path: String?) : DataFetcher
