package consent.internal;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

/**
 * Builds and returns a new PurposeSerializer on every call rather than handing out a shared
 * instance.
 */
public final class PurposeSerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return new PurposeSerializer();
    }
}
