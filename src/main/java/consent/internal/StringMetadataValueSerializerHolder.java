/*
 * Returns the KSerializer given by StringMetadataValueSerializer's companion getInstance, asking
 * for it on every call.
 */
package consent.internal;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class StringMetadataValueSerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return StringMetadataValueSerializer.Companion.getInstance();
    }
}
