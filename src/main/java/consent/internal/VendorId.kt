package consent.internal

import kotlinx.serialization.Serializable

/** A vendor or purpose id, sent as a number or as a string; the "type" key tells which. */
@Serializable
sealed class VendorId {
    abstract val stringValue: String
}
