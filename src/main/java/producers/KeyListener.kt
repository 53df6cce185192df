/*
 * Listener told when a cache entry key is added, removed or cleared.
 */
package producers

import cache.EntryKey

interface KeyListener {
    fun onDataAdded(data: EntryKey?)
    fun onDataRemoved(data: EntryKey?)
    fun onDataCleared(data: EntryKey?)
}
