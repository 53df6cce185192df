/*
 * Reports location updates to a log, a module or preferences. LocationStore writes the provider,
 * the coordinates as decimal strings and the time as a long. apply commits the values to memory at
 * once and to disk in the background.
 */
package tracking

import android.content.SharedPreferences
import android.location.Location
import android.util.Log

/** What a location update is reported to: the log, the module when there is one, the store when there is one. */
class LocationReporter(val logger: Logger, val moduleRef: ModuleRef?, val store: LocationStore?)

class Logger(private val tag: String) {
    fun debug(message: String, args: Array<Any?> = emptyArray()) {
        // Example: the message moved with args 1 and a logs "moved [1, a]"; with empty args the
        // message is logged alone.
        Log.d(tag, message + if (args.isEmpty()) "" else " " + args.contentToString())
    }
}

class ModuleRef(@JvmField val module: Any?)

class LocationStore(private val preferences: SharedPreferences) {
    fun save(provider: String, location: Location) {
        preferences.edit()
            .putString("provider", provider)
            .putString("latitude", location.latitude.toString())
            .putString("longitude", location.longitude.toString())
            .putLong("time", location.time)
            .apply()
    }
}
