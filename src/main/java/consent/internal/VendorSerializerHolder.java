/*
 * Returns the KSerializer held in VendorSerializer's shared INSTANCE field.
 */
package consent.internal;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class VendorSerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return VendorSerializer.INSTANCE;
    }
}
