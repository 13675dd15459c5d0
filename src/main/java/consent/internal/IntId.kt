package consent.internal

import kotlinx.serialization.Serializable

/** A numeric id; identity is its value only, as with StringId. */
@Serializable(with = IntIdSerializer::class)
class IntId(
    val value: Int,
    override val stringValue: String = value.toString(),
    val intValue: Int = value,
) : VendorId() {
    override fun equals(other: Any?): Boolean = other is IntId && value == other.value

    override fun hashCode(): Int = value

    override fun toString(): String = "IntId(value=$value)"
}
