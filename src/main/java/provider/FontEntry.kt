/*
 * Immutable font size and loaded flag, read back by getSize and isLoaded.
 */
package provider

class FontEntry(val size: Int, val loaded: Boolean)
