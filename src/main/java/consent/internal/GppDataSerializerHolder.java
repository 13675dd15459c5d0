/*
 * Returns the KSerializer given by GppDataSerializer's companion getInstance, asking for it on
 * every call.
 */
package consent.internal;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class GppDataSerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return GppDataSerializer.Companion.getInstance();
    }
}
