/*
 * Predicate over a listener, returning whether it passes the filter.
 */
package filters

interface KeyFilter {
    fun apply(listener: Any?): Boolean
}
