/*
 * Returns the KSerializer held in CMPConsentModelSerializer's shared INSTANCE field.
 */
package consent.internal;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class CMPConsentModelSerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return CMPConsentModelSerializer.INSTANCE;
    }
}
