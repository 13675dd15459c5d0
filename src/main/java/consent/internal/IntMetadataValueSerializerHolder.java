/*
 * Returns the KSerializer given by IntMetadataValueSerializer's companion getInstance, asking for
 * it on every call.
 */
package consent.internal;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class IntMetadataValueSerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return IntMetadataValueSerializer.Companion.getInstance();
    }
}
