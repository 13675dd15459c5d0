/*
 * Returns the KSerializer produced by MetadataValue's companion serializer method on every call,
 * without keeping it.
 */
package consent.internal;

import kotlinx.serialization.KSerializer;

import net.norrorel.cm_sdk_android_v3.MetadataValue;

import org.jetbrains.annotations.NotNull;

public final class MetadataValueSerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return MetadataValue.Companion.serializer();
    }
}
