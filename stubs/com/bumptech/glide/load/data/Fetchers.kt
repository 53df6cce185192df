// Stand-in for Glide's data fetchers over a content Uri and an asset path.
package com.bumptech.glide.load.data

import android.content.ContentResolver
import android.content.res.AssetManager
import android.net.Uri

interface e_2

class a_2(@JvmField val resolver: ContentResolver, @JvmField val uri: Uri?, @JvmField val kind: Int) : e_2

class k_2(@JvmField val kind: Int, @JvmField val assets: AssetManager?, @JvmField val path: String?) : e_2
