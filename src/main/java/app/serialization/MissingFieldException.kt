/*
 * Serialization error that carries the list of missing field names.
 */
package app.serialization

import java.util.ArrayList

class MissingFieldException(
    val missingFields: ArrayList<String>,
    message: String?,
    cause: MissingFieldException?
) : SerializationException(message, cause)
