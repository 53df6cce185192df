/*
 * Marker type for cache entry keys, carried by images and listeners.
 */
package cache

interface EntryKey
