/*
 * Argument check that throws IllegalArgumentException with the given message when the condition is
 * false.
 */
package checks

object Checks {
    @JvmStatic
    fun checkArgument(message: String, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(message)
    }
}
