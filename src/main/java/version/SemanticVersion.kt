/*
 * Holds a major.minor.patch version with an optional pre-release label. Ordering, equality and
 * hashing use only the three numbers, so 1.0.0-beta equals and compares level with 1.0.0, while
 * toString appends the label after a hyphen when it is not blank.
 */
package version

import com.google.android.gms.internal.ads.d_2
import java.math.BigInteger
import formatting.StackTraceFormatter

class SemanticVersion(
    @JvmField val major: Int,
    @JvmField val minor: Int,
    @JvmField val patch: Int,
    @JvmField val preRelease: String
) : Comparable<SemanticVersion> {
    // Packs major, minor and patch into one number so versions order numerically.
    @JvmField
    val bigValue: Lazy<BigInteger> = lazy {
        // Major is shifted 64 bits and minor 32, so 1.2.3 becomes 2^64 + 2 times 2^32 + 3, and
        // 1.10.0 sorts above 1.9.5.
        BigInteger.valueOf(major.toLong())
            .shiftLeft(32)
            .or(BigInteger.valueOf(minor.toLong()))
            .shiftLeft(32)
            .or(BigInteger.valueOf(patch.toLong()))
    }

    override fun compareTo(other: SemanticVersion): Int {
        return this.bigValue.value.compareTo(other.bigValue.value)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is SemanticVersion) {
            return false
        }

        return this.major == other.major && this.minor == other.minor && this.patch == other.patch
    }

    /**
     * Mixes the same three fields as equals, using 17 and 31, so equal versions always get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result: Int = 17
        result = 31 * result + this.major
        result = 31 * result + this.minor
        return 31 * result + this.patch
    }

    override fun toString(): String {
        // A blank label leaves the suffix empty, so version 2.0.1 with an empty label prints
        // without a hyphen.
        val tmp = if (this.preRelease.isBlank()) "" else d_2.h("-", this.preRelease)

        val builder = StringBuilder().append(this.major).append('.').append(this.minor).append('.')
        return StackTraceFormatter.buildWithSuffix(this.patch, tmp, builder)
    }

    companion object {
        @JvmField
        val VERSION_0_1_0: SemanticVersion

        init {
            SemanticVersion(0, 0, 0, "")
            VERSION_0_1_0 = SemanticVersion(0, 1, 0, "")
            SemanticVersion(1, 0, 0, "")
        }
    }
}
