/*
 * Returns the KSerializer held in TCFSectionSerializer's shared INSTANCE field.
 */
package consent.internal;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TCFSectionSerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return TCFSectionSerializer.INSTANCE;
    }
}
