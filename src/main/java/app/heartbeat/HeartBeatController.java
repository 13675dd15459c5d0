/*
 * Schedules heartbeat reads and writes as Tasks on a supplied executor, skipping both while the
 * device user is locked. Storage is wrapped in a LazyValue over a StorageSupplier built from the
 * context and key, and both callables fetch it through get(). getStoredHeartBeats runs a kind 0
 * HeartBeatCallable to build the encoded header, and flushHeartBeats runs a kind 1 callable that
 * records a heartbeat. Because those callables synchronize on this controller, reads and writes
 * through one controller never overlap.
 */
package app.heartbeat;

import android.content.Context;
import android.os.UserManager;

import app.factory.StorageSupplier;
import app.inject.LazyValue;
import app.provider.Provider;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartBeatController implements HeartBeatInfo, HeartBeatHeaderSource
{
    public final LazyValue storage;
    /**
     * Only the size of this set is consulted here, and an empty set turns flushHeartBeats into a
     * no-op.
     */
    public final Set providers;
    public final Executor executor;
    public final Provider userAgentProvider;
    public final Context context;

    public HeartBeatController(final Context context, final String key, final Set providers, final Provider userAgentProvider, final Executor executor) {
        final LazyValue lazyValue = new LazyValue(new StorageSupplier(context, key));
        this.storage = lazyValue;
        this.providers = providers;
        this.executor = executor;
        this.userAgentProvider = userAgentProvider;
        this.context = context;
    }
    
    public final Task getStoredHeartBeats() {
        if (!this.context.getSystemService(UserManager.class).isUserUnlocked()) {
            // While the user is locked, the Task completes at once with an empty string and
            // storage is not touched.
            return Tasks.forResult((Object)"");
        }
        final HeartBeatCallable heartBeatCallable = new HeartBeatCallable(this, 0);
        return Tasks.call(this.executor, heartBeatCallable);
    }
    
    public final void flushHeartBeats() {
        // With no providers registered, no heartbeat is recorded.
        if (this.providers.size() <= 0) {
            Tasks.forResult((Object)null);
            return;
        }
        // No heartbeat is recorded while the user is still locked either.
        if (!this.context.getSystemService(UserManager.class).isUserUnlocked()) {
            Tasks.forResult((Object)null);
            return;
        }
        final HeartBeatCallable heartBeatCallable = new HeartBeatCallable(this, 1);
        Tasks.call(this.executor, heartBeatCallable);
    }
}
