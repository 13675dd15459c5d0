/*
 * Holds a version string and a number; CURRENT is "1.6.0", 0.
 */
package app.version

class Version(val major: String, val minor: Int) {
    companion object {
        val CURRENT = Version("1.6.0", 0)
    }
}
