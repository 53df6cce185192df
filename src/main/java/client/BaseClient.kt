/*
 * Base for remote service clients; getService returns the proxy passed at construction, unchanged.
 */
package client

/** A client of a remote service, holding the proxy it talks to. */
open class BaseClient(private val service: Any) {
    fun getService(): Any = service
}
