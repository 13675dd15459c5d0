// Stand-in for Sentry's Android breadcrumbs integration (sentry-android is not served here; error
// reporting is not rebuilt): takes the call and records nothing.
package io.sentry.android.core;

public class AppComponentsBreadcrumbsIntegration {
    public static void b(AppComponentsBreadcrumbsIntegration integration, long intervalMs, int count) {
    }
}
