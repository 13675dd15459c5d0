// Stand-in for Firebase Analytics' connector registrar (an analytics service, not rebuilt): there is no
// analytics connector to make, so it makes none.
package com.google.firebase.analytics.connector.internal;

import components.DependencyContainer;

public final class AnalyticsConnectorRegistrar {
    private AnalyticsConnectorRegistrar() {
    }

    public static Object zza(DependencyContainer container) {
        return null;
    }
}
