/*
 * A single Runnable that picks one of 29 numbered jobs, or a default job, by its integer kind,
 * with the meaning of target and payload set by that kind. The constructors fix kind and target;
 * payload stays mutable because the queue-draining kinds 5 and 6 overwrite it with the task they
 * are running. Kind 6 drains a SerialExecutor's deque under the deque's lock, and kind 5 drains a
 * TaskQueue, offering to hand the rest back after 16 tasks. The other kinds forward futures,
 * results, intents, maps or events to callbacks, work runners, services and channels. toString
 * gives its own description only for kinds 0 and 6.
 */
package app.tasks2;

import app.tasks.VersionResult;

import app.monitor.ExceptionLogger;
import app.monitor.ResultCallback;
import app.monitor.SecurityServiceManager;

import ad.render.coroutines.CoroutineExceptions;
import ad.render.coroutines.CompletionValue;
import ad.render.coroutines.CancellableContinuation;

import app.channel.ChannelResult;

import app.util.ViewCompatHelper;

import app.executor.SerialExecutor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.work.Worker;

import app.work.core.WorkRegistry;
import app.work.core.WorkerRunner;

import com.lormeto.cyfsecurity.CYFWebViewService;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.A_2;

import app.ads.InitListener;

import app.result.ResultBox;
import app.result.ResultBoxSlot;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import app.bridge.AdBridgeHandler;
import app.bridge.SdkInitReporter;
import app.bridge.Token;

import app.adbridge.AdBridgeHolder;

import bap.flutter.BapFlutterSdkPlugin;

import app.work.DelayedWorkTracker;

import logging.Logger2;

import app.text.ResourceHolder;

import app.signals.SignalCallback;

import app.tracking.ActivityTracker;

import app.ignite.IgniteAuthenticator;

import app.loader.AsyncLoaderTask;

import app.work.session.RequestSession;

import app.ignite.errors.ErrorCategory;
import app.ignite.errors.ErrorLogger;

import app.activity.ActivityCallbacks;
import app.activity.ActivityRecreator;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import app.dispatch.TaskQueue;
import app.dispatch.TaskQueueStates;

import app.concurrent.ImmediateFuture;
import app.concurrent.ResultFuture;

import formatting.StackTraceFormatter;

import app.ignite.log.DebugLog;

import app.drag.BannerController;

import org.json.JSONObject;

import app.ignite.thread.MainThreadPoster;

import app.flutter.MethodChannel;

import app.media.StatsRecorder;

import app.view.ViewCompatCache;

import app.callbacks.MainThreadTask;

public final class MessageRunnable implements Runnable {
    /**
     * Selects the branch in run() and toString(); values 0 to 28 have their own case, and any
     * other value runs the default activity-stop branch.
     */
    public final int kind;
    /**
     * Argument for the selected job; kinds 5 and 6 replace it with the task now running, and
     * toString for kind 6 reads it to report that task.
     */
    public Object payload;
    /**
     * Object the job acts on; it is cast to the type the kind expects without a check, so a
     * mismatched kind and target throw ClassCastException inside run().
     */
    public final Object target;

    public MessageRunnable(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    // Runs queued tasks until the queue is empty, restoring the interrupt flag afterwards.
    public void drainQueue() {
        // Stays 0 until this pass has claimed the executor on its first trip through the locked
        // block, so the claim happens once per call.
        int delta = 0;
        boolean interrupted = false;
        try {
            while (true) {
                ArrayDeque tasks2 = ((SerialExecutor) this.target).tasks;
                // State checks and polling share the deque's lock, so a task added at the same
                // time either gets polled here or sees the state this block leaves.
                synchronized (tasks2) {
                    if (delta == 0) {
                        SerialExecutor executor = (SerialExecutor) this.target;
                        // State 4 (named RUNNING by toString) means another worker is already
                        // draining, so this call leaves without touching the queue or runCount.
                        if (executor.state == 4) {
                            return;
                        }
                        executor.runCount += 1L;
                        executor.state = 4;
                        delta = 1;
                    }
                    // Kept in payload so toString can show the task that is running.
                    payload = (Runnable) ((SerialExecutor) this.target).tasks.poll();
                    // An empty queue sets state 1 (IDLE in toString) while the lock is still held,
                    // so nothing can be queued between the empty check and the state change.
                    if (payload == null) {
                        ((SerialExecutor) this.target).state = 1;
                        return;
                    }
                }
                // Clears the interrupt flag before each task, so an interrupt from one task does
                // not reach the next, and ORs it into the result restored at the end. If task 2 of
                // 3 interrupts itself, the flag is cleared before task 3 and set again in the
                // finally block.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) payload).run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged and draining goes on; an Error escapes to case
                    // 6 of run().
                    SerialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) payload), e);
                } finally {
                    // Drops the finished task, so toString no longer reports it and the reference
                    // is not held.
                    payload = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Payload is expected to be a finished future; an ExecutionException is unwrapped
                // to its cause, any other Throwable goes to onFailure as it is, and onSuccess is
                // reached only without an exception.
                ComposeViewBase callback = (ComposeViewBase) this.target;
                ListenableFuture future = (ListenableFuture) payload;
                Object value;
                try {
                    value = ViewCompatHelper.getDone(future);
                } catch (ExecutionException e) {
                    callback.onFailure(e.getCause());
                    return;
                } catch (Throwable e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(value);
                return;
            }
            case 1: {
                AdBridgeHandler handler = (AdBridgeHandler) this.target;
                // Passes "-1" and the payload string to statusMessage and sends the map it returns
                // as a success reply on the handler's primary result.
                HashMap map = AdBridgeHandler.statusMessage("-1", (String) payload);
                ((ChannelResult) handler.primary).success(map);
                return;
            }
            case 2: {
                Log.d("SDKInit", "onSDKInitFailure");
                SdkInitReporter reporter = (SdkInitReporter) this.target;
                // Init failure is still answered through success(), with status "-1" and a
                // "message" key added only when the payload is non-null.
                HashMap map = new HashMap<>();
                map.put("sdkInitstatus", "-1");
                String message = (String) payload;
                if (message != null) {
                    map.put("message", message);
                }
                BapFlutterSdkPlugin plugin = (BapFlutterSdkPlugin) reporter.extra;
                // The plugin's configured flag lets only the first answer through; later reports
                // are dropped once it is set.
                if (!plugin.configured) {
                    ((ChannelResult) reporter.result).success(map);
                    plugin.configured = true;
                }
                return;
            }
            case 3: {
                String error;
                try {
                    // The cast sits inside the try, so a payload that is not a String is logged
                    // instead of thrown.
                    error = (String) payload;
                } catch (Exception e) {
                    ExceptionLogger.logException(e);
                    return;
                }
                ResultCallback callback = (ResultCallback) target;
                try {
                    // Only the null check matters: a null payload means success, any string means
                    // failure, and the text itself is not passed on.
                    if (error != null) {
                        callback.onFailure();
                    } else {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    ExceptionLogger.logException(e);
                }
                return;
            }
            case 4: {
                CompletionValue value = (CompletionValue) payload;
                Unit unit = Unit.INSTANCE;
                ((CancellableContinuation) this.target).completeWith(value, unit);
                return;
            }
            case 5: {
                // Counts the tasks taken from the queue in this pass; the payload run first is not
                // counted.
                int processed = 0;
                try {
                    while (true) {
                        try {
                            ((Runnable) payload).run();
                        } catch (Throwable e) {
                            // A failing task goes to the coroutine uncaught-exception handler with
                            // an empty context, so the loop keeps running the tasks after it.
                            CoroutineExceptions.handleUncaught(EmptyCoroutineContext.INSTANCE, e);
                        }
                        Runnable next = ((TaskQueue) this.target).pollNext();
                        // A null from pollNext ends the pass.
                        if (next == null) {
                            return;
                        }
                        payload = next;
                        // After 16 tasks, hand the rest back to the dispatcher if it accepts it.
                        if (++processed >= 16) {
                            TaskQueue queue = (TaskQueue) this.target;
                            // If tryBeginDrain refuses, the loop keeps going on this thread and
                            // asks again after every later task: processed reaches 16, then 17,
                            // and so on.
                            if (TaskQueueStates.tryBeginDrain(queue.state, queue)) {
                                TaskQueue queue2 = (TaskQueue) this.target;
                                // This same runnable is rescheduled with payload already set to
                                // the next task, so that task runs first on the new pass.
                                TaskQueueStates.scheduleDrain(queue2.state, queue2, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Anything that escapes the loop lowers the queue's active count under its
                    // lock before being rethrown, so the queue stops counting this worker.
                    TaskQueue queue = (TaskQueue) this.target;
                    synchronized (queue.lock) {
                        TaskQueue.activeUpdater.decrementAndGet(queue);
                    }
                    throw e;
                }
            }
            case 6:
                try {
                    // drainQueue catches RuntimeException itself, so only an Error reaches the
                    // handler below.
                    drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((SerialExecutor) this.target).tasks) {
                        ((SerialExecutor) this.target).state = 1;
                    }
                    throw e;
                }
            case 7: {
                StatsRecorder recorder = (StatsRecorder) this.target;
                // ensureInit runs before the handler is read; message code 111 with the
                // SurfaceTexture is sent only if a handler exists, otherwise the payload is
                // dropped.
                StatsRecorder.ensureInit(recorder);
                if (StatsRecorder.getHandler(recorder) != null) {
                    StatsRecorder.getHandler(recorder).obtainMessage(111, (SurfaceTexture) payload).sendToTarget();
                }
                return;
            }
            case 8: {
                StatsRecorder recorder = (StatsRecorder) this.target;
                // Same as kind 7, but with message code 110 and a SurfaceHolder.
                StatsRecorder.ensureInit(recorder);
                if (StatsRecorder.getHandler(recorder) != null) {
                    StatsRecorder.getHandler(recorder).obtainMessage(110, (SurfaceHolder) payload).sendToTarget();
                }
                return;
            }
            case 9: {
                StatsRecorder recorder = (StatsRecorder) this.target;
                // Same as kind 7, but with message code 107 and a payload of type b_2.
                StatsRecorder.ensureInit(recorder);
                if (StatsRecorder.getHandler(recorder) != null) {
                    StatsRecorder.getHandler(recorder)
                            .obtainMessage(107, (com.bykv.vk.openvk.emc.emc.emc.xq.b_2) payload).sendToTarget();
                }
                return;
            }
            case 10: {
                CancellableContinuation continuation = (CancellableContinuation) this.target;
                try {
                    ResultBoxSlot slot = ResultBox.companion;
                    // Future.get() blocks until the payload future finishes, and its value resumes
                    // the continuation.
                    continuation.resumeWith(((ListenableFuture) payload).get());
                } catch (Throwable e) {
                    // The cause of a wrapped exception is used when present; otherwise the
                    // exception itself is used.
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        cause = e;
                    }
                    // Cancellation cancels the continuation; any other failure resumes it with
                    // what s_2.A returns for the cause.
                    if (e instanceof CancellationException) {
                        continuation.cancel(cause);
                    } else {
                        ResultBoxSlot slot = ResultBox.companion;
                        continuation.resumeWith(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.s_2.A(cause));
                    }
                }
                return;
            }
            case 11: {
                ResultFuture future = (ResultFuture) payload;
                try {
                    // Fills the payload future with the worker's foreground info, or with the
                    // exception if getting it throws.
                    future.set(((Worker) this.target).getForegroundInfo());
                } catch (Throwable e) {
                    future.setException(e);
                }
                return;
            }
            case 12:
                // Skipped entirely when the runner's result future already holds an
                // ImmediateFuture value.
                if (!(((WorkerRunner) this.target).resultFuture.value instanceof ImmediateFuture)) {
                    try {
                        ((ResultFuture) payload).get();
                        androidx.work.s_2.d().a(WorkerRunner.TAG,
                                "Starting work for " + ((WorkerRunner) this.target).workSpec.workerName);
                        WorkerRunner runner = (WorkerRunner) this.target;
                        // Ties the runner's result future to the future returned by startWork.
                        runner.resultFuture.complete(runner.worker.startWork());
                    } catch (Throwable e) {
                        ((WorkerRunner) this.target).resultFuture.setException(e);
                    }
                }
                return;
            case 13: {
                String workName = (String) payload;
                WorkerRunner runner = (WorkerRunner) this.target;
                try {
                    androidx.work.q_2 result = (androidx.work.q_2) runner.resultFuture.get();
                    // A null result is logged and not stored; the finally block still calls
                    // finishWork on this early return.
                    if (result == null) {
                        androidx.work.s_2.d().b(WorkerRunner.TAG,
                                runner.workSpec.workerName + " returned a null result. Treating it as a failure.");
                        return;
                    }
                    androidx.work.s_2.d().a(WorkerRunner.TAG, runner.workSpec.workerName + " returned a " + result + ".");
                    // Stored only for a non-null result; cancellation and exceptions leave
                    // runner.result unchanged.
                    runner.result = result;
                } catch (CancellationException e) {
                    androidx.work.s_2 logger = androidx.work.s_2.d();
                    String tag = WorkerRunner.TAG;
                    String message = workName + " was cancelled";
                    // Log.i is called only when the logger's a field is at most 4, which equals
                    // Log.INFO.
                    if (logger.a <= 4) {
                        Log.i(tag, message, e);
                    }
                } catch (InterruptedException | ExecutionException e) {
                    androidx.work.s_2.d().c(WorkerRunner.TAG, workName + " failed because it threw an exception/error", e);
                } finally {
                    // Runs on every path out of the try, including the null-result return, so the
                    // runner always gets finishWork.
                    runner.finishWork();
                }
                return;
            }
            case 14:
                ((ActivityTracker) this.target).listener.onActivity((Activity) payload);
                return;
            case 15: {
                androidx.work.s_2 logger = androidx.work.s_2.d();
                String tag = DelayedWorkTracker.TAG;
                Token spec = (Token) payload;
                // Logs the spec id, then gives the spec to the tracker's scheduler.
                logger.a(tag, "Scheduling work " + spec.id);
                ((DelayedWorkTracker) this.target).scheduler.schedule(spec);
                return;
            }
            case 16:
                com.lormeto.cyfsecurity.e_2.b((Boolean) payload, (Application) this.target);
                return;
            case 17:
                ((SecurityServiceManager) payload).onTokenUpdated((String) this.target);
                return;
            case 18:
                ((SecurityServiceManager) payload).tokenSegments = (String[]) this.target;
                return;
            case 19: {
                Intent intent = (Intent) payload;
                int flowState = CYFWebViewService.flowStateU;
                CYFWebViewService service = (CYFWebViewService) this.target;
                try {
                    // When the service has stopped, the intent is ignored apart from a warning.
                    if (service.stoppedFlag.get()) {
                        Logger2.warn(CYFWebViewService.logTag, CYFWebViewService.alreadyStoppedMessage);
                    } else {
                        // The five extras are stored before the comparison, so they replace the
                        // service's fields even when the credentials match.
                        service.serverAddress = intent.getStringExtra(CYFWebViewService.serverAddressExtra);
                        service.secondaryAddress = intent.getStringExtra(CYFWebViewService.secondaryAddressExtra);
                        service.sessionToken = intent.getStringExtra(CYFWebViewService.sessionTokenExtra);
                        service.deviceIdentifier = intent.getStringExtra(CYFWebViewService.deviceIdExtra);
                        service.clientKey = intent.getStringExtra(CYFWebViewService.clientKeyExtra);
                        // When the extras match the last start, nothing further is done with the extras.
                        if (!service.matchesCredentials(service.serverAddress, service.deviceIdentifier, service.secondaryAddress, service.sessionToken)) {
                            String first = service.serverAddress;
                            String second = service.deviceIdentifier;
                            String third = service.secondaryAddress;
                            String fourth = service.sessionToken;
                            // The four values are copied into locals first, so the key fields get
                            // the values read from this intent.
                            service.channelKey = first;
                            service.partnerKey = second;
                            // Shuffles the service's flow-state counter.
                            if ((CYFWebViewService.flowStateU ^ 0xe45) != 0) {
                                while (true) {
                                    int current = CYFWebViewService.flowStateU;
                                    int step = current + 13;
                                    if (step != 99) {
                                        if (step != 276) {
                                            if (step != 359) {
                                                continue;
                                            }
                                            CYFWebViewService.flowStateU = ((current ^ 0x948) >> 70) * 69;
                                        }
                                    } else {
                                        CYFWebViewService.flowStateU = (current + current) % 35;
                                    }
                                    CYFWebViewService.flowStateU = CYFWebViewService.flowStateU * 5 ^ 0xb1b;
                                }
                            }
                            service.secondKey = third;
                            service.thirdKey = fourth;
                            // When startWorker() fails, this takes the same path as the exception handler
                            // below: a failure broadcast, then stopService().
                            if (service.startWorker()) {
                                service.notifyListener();
                            } else {
                                service.sendActionBroadcast(CYFWebViewService.failureExtra);
                                service.stopService();
                            }
                        }
                    }
                } catch (Exception e) {
                    String tag = CYFWebViewService.logTag;
                    StringBuilder builder = new StringBuilder();
                    Logger2.error(tag, StackTraceFormatter.format(e, CYFWebViewService.startErrorMessage, builder));
                    ExceptionLogger.logException(e);
                    service.sendActionBroadcast(CYFWebViewService.failureExtra);
                    service.stopService();
                }
                return;
            }
            case 20: {
                BannerController dragHelper = ((SwipeDismissBehavior) this.target).a;
                // While the drag helper is present and visible, this runnable posts itself to the
                // view's next animation frame, so it repeats once per frame until that stops being
                // true.
                if (dragHelper != null && dragHelper.isVisible()) {
                    WeakHashMap cache = ViewCompatCache.cache;
                    ((View) payload).postOnAnimation(this);
                }
                return;
            }
            case 21:
                ((MethodChannel) ((AdBridgeHolder) this.target).channel).invokeMethod("onAdEvent", (HashMap) payload, null);
                return;
            case 22: {
                InitListener listener = (InitListener) this.target;
                // Starts MobileAds with the payload context, and the target listener receives the
                // init callback.
                MobileAds.initialize((Context) payload, listener);
                return;
            }
            case 23: {
                SdkInitReporter reporter = (SdkInitReporter) this.target;
                // For this kind, the reporter's result holds the collected signals map and extra
                // holds an optional error string.
                HashMap signals = (HashMap) reporter.result;
                int size = signals.size();
                SignalCallback callback = (SignalCallback) payload;
                // A non-empty map is sent as JSON text; an empty map with no error gives an empty
                // string as success, and an empty map with an error reports that error as a
                // failure.
                if (size > 0) {
                    callback.onSignalsCollected(new JSONObject(signals).toString());
                } else {
                    String error = (String) reporter.extra;
                    if (error == null) {
                        callback.onSignalsCollected("");
                    } else {
                        callback.onSignalsCollectionFailed(error);
                    }
                }
                return;
            }
            case 24: {
                IgniteAuthenticator authenticator = (IgniteAuthenticator) this.target;
                VersionResult versionResult;
                // The labelled block is left early only after a successful parse; an unavailable
                // service or any exception falls through to VersionResult(false, "").
                resolved: {
                    if (authenticator.isAvailable()) {
                        try {
                            String json = authenticator.service.version();
                            versionResult = A_2.a(new JSONObject(json));
                            break resolved;
                        } catch (Exception e) {
                            // The args array is filled for the format string: the component name
                            // first, then the exception text.
                            Object[] args = new Object[2];
                            args[0] = "IgniteAuthenticationComponent";
                            ErrorLogger.log(ErrorCategory.ONE_DT_GENERAL_ERROR, e);
                            args[1] = e.toString();
                            DebugLog.log("%s: resolveIgniteServiceVersion : unable to resolve version : %s", args);
                        }
                    }
                    versionResult = new VersionResult(false, "");
                }
                // The version is stored before the payload task is posted to the main thread, so
                // that task runs after the new version is in place.
                authenticator.version = versionResult;
                MainThreadPoster.handler.post((MainThreadTask) payload);
                return;
            }
            case 25: {
                AsyncLoaderTask task = (AsyncLoaderTask) this.target;
                Object result = payload;
                // The cancelled flag picks which listener callback receives the result; status is
                // set to 3 after either call.
                if (task.cancelled.get()) {
                    task.listener.dispatchOnCancelled(task, result);
                } else {
                    task.listener.dispatchOnLoadComplete(task, result);
                }
                task.status = 3;
                return;
            }
            case 26: {
                WorkRegistry registry = ((RequestSession) this.target).holder.renderer;
                String id = (String) payload;
                Token spec = null;
                synchronized (registry.lock) {
                    // Looks in pendingTasks first and then in runningTasks, under the registry
                    // lock; only the spec is kept after the lock is released.
                    WorkerRunner runner = (WorkerRunner) registry.pendingTasks.get(id);
                    if (runner == null) {
                        runner = (WorkerRunner) registry.runningTasks.get(id);
                    }
                    if (runner != null) {
                        spec = runner.workSpec;
                    }
                }
                // The session monitor is taken only after the registry lock is released, so the
                // two locks are never held together.
                if (spec != null && spec.isValid()) {
                    synchronized (((RequestSession) this.target).monitor) {
                        ((RequestSession) this.target).tokens
                                .put(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.o.A(spec), spec);
                        ((RequestSession) this.target).tokenList.add(spec);
                        RequestSession session = (RequestSession) this.target;
                        // Passes the whole token list to the sink, not only the new spec.
                        session.sink.update(session.tokenList);
                    }
                }
                return;
            }
            case 27:
                ((ActivityCallbacks) payload).owner = this.target;
                return;
            case 28:
                ((Application) payload).unregisterActivityLifecycleCallbacks((ActivityCallbacks) this.target);
                return;
            default: {
                try {
                    Method stopMethod = ActivityRecreator.stopMethod;
                    // With stopMethod present, the three-argument form is called with a reason
                    // string; otherwise the fallback is called without it. Both pass the payload
                    // as the receiver and target and FALSE as arguments.
                    if (stopMethod != null) {
                        stopMethod.invoke(payload, this.target, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityRecreator.fallbackStopMethod.invoke(payload, this.target, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; subclasses and other messages are dropped silently.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e) {
                    // Any other Throwable, including failures of the reflective call, is logged
                    // and not rethrown.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }
                return;
            }
        }
    }

    @Override // java.lang.Object
    public String toString() {
        switch (kind) {
            case 0: {
                // Kind 0 builds a ResourceHolder named after this class and links a new
                // SdkInitReporter holding the callback, then returns that holder's text.
                ResourceHolder helper = new ResourceHolder(MessageRunnable.class.getSimpleName());
                SdkInitReporter holder = new SdkInitReporter(6, false);
                ((SdkInitReporter) helper.value).extra = holder;
                helper.value = holder;
                holder.result = (ComposeViewBase) target;
                return helper.toString();
            }
            case 6: {
                Runnable running = (Runnable) payload;
                String str;
                // A task being run is reported first; otherwise the executor state maps to a name:
                // 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING, and any other value "null".
                if (running != null) {
                    str = "SequentialExecutorWorker{running=" + running + "}";
                } else {
                    StringBuilder builder = new StringBuilder("SequentialExecutorWorker{state=");
                    int state = ((SerialExecutor) target).state;
                    str = builder.append(state != 1
                            ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE")
                            .append("}").toString();
                }
                return str;
            }
            default:
                // All other kinds use Object's default text.
                return super.toString();
        }
    }

    /**
     * Takes target before payload, unlike the three-argument constructor; the boolean is not used.
     */
    public MessageRunnable(Object obj, Object obj2, boolean z, int r4) {
        this.kind = r4;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Builds a kind 6 drainer; payload stays null until drainQueue polls a task.
     */
    public MessageRunnable(SerialExecutor r2) {
        this.kind = 6;
        this.target = r2;
    }

    /**
     * Builds the kind 20 frame loop for this behavior and view; the boolean is not used.
     */
    public MessageRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean z) {
        this.kind = 20;
        this.target = swipeDismissBehavior;
        this.payload = view;
    }
}
