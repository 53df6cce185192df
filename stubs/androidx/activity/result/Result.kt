// Stand-in for two small AndroidX helper classes: a holder of an int and an object, and a static call.
package androidx.activity.result

class j_2(@JvmField val f: Int, @JvmField val g: Any?)

object b_2 {
    @JvmStatic
    fun C(o: Any?) {
    }
}
