/*
 * Reads a font size from a model and whether a value is loaded.
 */
package font

interface FontStyleReader {
    fun getSize(model: Any?): Int
    fun isLoaded(value: Any?): Boolean
}
