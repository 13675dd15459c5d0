/*
 * Holds a vendor id as text. stringValue defaults to the same text and intValue to its integer
 * parse, which is null for non-numeric text. StringIdSerializer handles encoding.
 */
package consent.internal

import kotlinx.serialization.Serializable

@Serializable(with = StringIdSerializer::class)
internal class StringId(
    val value: String,
    override val stringValue: String = value,
    val intValue: Int? = value.toIntOrNull(),
) : VendorId() {

    // Identity is determined by the raw value only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringId) return false
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "StringId(value=$value)"
}
