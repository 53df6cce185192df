/*
 * Indexed list of text fragments, each wrapping a readable map that may be null.
 */
package text

import com.facebook.react.bridge.ReadableMap

interface FragmentList {
    fun getCount(): Int
    fun getMapAt(index: Int): FragmentEntry
}

class FragmentEntry(val map: ReadableMap?)
