/*
 * Data loader that keeps the compat adapter it was built with.
 */
package stream

import compat.CompatAdapter
import loader.DataLoader

class UrlStreamLoader(val adapter: CompatAdapter) : DataLoader
