/*
 * Holder for a work scheduler, a clock source and a map of runnables, with a class-wide log tag
 * produced once by passing DelayedWorkTracker to s_2.f.
 */
package app.work;

import androidx.work.s_2;

import app.executor.ExecutorHolder;

import java.util.HashMap;

public final class DelayedWorkTracker
{
    public static final String TAG;

    static {
        TAG = s_2.f("DelayedWorkTracker");
    }

    public final WorkScheduler scheduler;
    public final ExecutorHolder clock;
    public final HashMap runnables;

    public DelayedWorkTracker(final WorkScheduler scheduler, final ExecutorHolder clock) {
        this.scheduler = scheduler;
        this.clock = clock;
        // Each tracker gets its own empty map, which is not shared between instances.
        this.runnables = new HashMap<>();
    }
}
