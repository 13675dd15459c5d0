// Stand-in for an obfuscated helper of the Moloco SDK (the ad SDK is not rebuilt): adds a trace of
// where a failure happened to the failure before it is rethrown.
package com.moloco.sdk.internal.publisher;

import kotlin.jvm.functions.Function0;

public final class G_2 {
    private G_2() {
    }

    public static void q0(Throwable failure, Function0<?> trace) {
        failure.addSuppressed(new Throwable("at step " + trace.invoke()));
    }
}
