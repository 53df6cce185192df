/*
 * Checked exception raised when a collator's language tag is malformed.
 */
package failures

class CollatorException(message: String) : Exception(message)
