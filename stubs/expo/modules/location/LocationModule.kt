// Stand-in for Expo's location module: keeps the locations sent on to the JS side.
package expo.modules.location

import android.location.Location

class LocationModule {
    @JvmField
    val sent = ArrayList<Location>()

    companion object {
        @JvmStatic
        fun a(module: LocationModule, location: Location) {
            module.sent.add(location)
        }
    }
}
