package app.tasks

import android.app.job.JobWorkItem
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.SearchView.SearchAutoComplete
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.AndroidComposeView
import androidx.lifecycle.D_2
import com.bytedance.sdk.openadsdk.core.sz.dg.xq
import com.lormeto.cyfsecurity.CYFWebViewInitProvider
import com.lormeto.cyfsecurity.CircleProgressBar
import com.lormeto.cyfsecurity.e_2
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Timer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.b_2
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import io.flutter.plugins.firebase.messaging.a_2
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Date
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import org.json.JSONException
import org.json.JSONObject
import app.autofill.BannerController
import app.bridge.SdkInitReporter
import app.concurrent.TaskExecutor
import app.consent.ConsentCallback
import app.consent.ConsentTask
import app.continuation.ConsentContinuation
import app.cyber.bridge.HeartbeatTask
import app.cyber.bridge.SecurityConfigTask
import app.cyber.bridge.StatusRefreshTask
import app.debug.DebugLog
import app.device.DeviceInfo
import app.dispatch.AdController
import app.dispatch2.DispatchRunnable
import app.errors.ErrorCategory
import app.errors.ErrorLogger
import app.errors.IgniteErrorCode
import app.extract.ReleasableResource
import app.flutter.FlutterMethodHolder
import app.holder.ContextHolder
import app.ignite.IgniteAuthenticator
import app.installations.TaskSource
import app.jobs.JobRequest
import app.jobs.JobWorkRequest
import app.jobs.TaskSessionHolder
import app.log.Logger2
import app.media.ViewPool
import app.monitor.BaseAdController
import app.monitor.ExceptionLogger
import app.monitor.MonitorSession
import app.monitor.RetryState
import app.notice.ConsentHolder2
import app.parser.ReleasableParser
import app.player.PlayerMonitorAccess
import app.plugin.SdkPluginState
import app.prompt.ConsentHolder
import app.query.RawQuery
import app.scroll.ScrollAnimator
import app.sheet.BottomSheetHolder
import app.status.StatusRefresher
import app.widget.DropDownListView

class TaskRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> runInvalidationRefresh()
            1 -> runScrollAdapter()
            2 -> runConsentFlow()
            3 -> runHoverProbe()
            4 -> runDestroyDispatchers()
            5 -> runSdkInitCallback()
            6 -> runRetryLoop()
            7 -> runSolver()
            8 -> runAddOnImpl()
            9 -> runHeartbeat()
            10 -> runRefreshBanner()
            11 -> runDestroyConvertViews()
            12 -> runMonitorTick()
            13 -> runShowNextButtons()
            14 -> runServiceStop()
            15 -> drainJobQueue()
            16 -> runSecurityRefresh()
            17 -> runDotBlink()
            18 -> runFlutterStart()
            19 -> runBottomSheetExpand()
            20 -> runConsentShow()
            21 -> bindRemoteService()
            22 -> runWorkerLoop()
            23 -> runConsentReset()
            24 -> runTimerStart()
            25 -> runAutoTextUpdate()
            26 -> runPopupTextStart()
            27 -> runMoreBtnLeft()
            else -> runStartAnim()
        }
    }

    /** Reads the ids of invalidated tables and clears their flags. */
    fun takeInvalidatedIds(): Set<Int> {
        val tracker = target as InvalidationTracker
        val ids = buildSet {
            tracker.database.query(RawQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;")).use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            }
        }
        if (ids.isNotEmpty()) {
            checkNotNull(tracker.cleanupStatement)
            val statement = tracker.cleanupStatement
            requireNotNull(statement)
            statement.executeUpdateDelete()
        }
        return ids
    }

    private fun runInvalidationRefresh() {
        val tracker = target as InvalidationTracker
        val lock = tracker.database.readWriteLock.readLock()
        var values = emptySet<Int>()
        lock.lock()
        try {
            if (!tracker.ensureInitialization() || !tracker.pendingRefresh.compareAndSet(true, false)) return
            if (tracker.database.openHelper.writableDatabase.inTransaction()) return
            val db = tracker.database.openHelper.writableDatabase
            db.beginTransaction()
            try {
                values = takeInvalidatedIds()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } catch (closed: IllegalStateException) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", closed)
        } catch (closed: SQLiteException) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", closed)
        } finally {
            lock.unlock()
        }
        if (values.isNotEmpty()) {
            synchronized(tracker.observerMap) {
                for (entry in tracker.observerMap) {
                    entry.value.notifyByTableInvalidStatus(values)
                }
            }
        }
    }

    private fun runScrollAdapter() {
        val b = target as ScrollAnimator
        if (!b.animating) return
        val m = b.needsReset
        val a = b.scroller
        if (m) {
            b.needsReset = false
            val now = AnimationUtils.currentAnimationTimeMillis()
            a.startTime = now
            a.stopTime = -1L
            a.deltaTime = now
            a.stopValue = 0.5f
        }
        if (a.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > a.stopTime + a.rampDownDuration || !b.shouldAnimate()) {
            b.animating = false
            return
        }
        val n = b.needsCancel
        val c = b.targetView
        if (n) {
            b.needsCancel = false
            val now = SystemClock.uptimeMillis()
            val cancel = MotionEvent.obtain(now, now, 3, 0f, 0f, 0)
            c.onTouchEvent(cancel)
            cancel.recycle()
        }
        if (a.deltaTime == 0L) throw RuntimeException("Cannot compute scroll delta before calling start()")
        val now = AnimationUtils.currentAnimationTimeMillis()
        val value = a.getValueAt(now)
        val elapsed = now - a.deltaTime
        a.deltaTime = now
        val l = (elapsed * (value * 4.0f + -4.0f * value * value) * a.targetVelocityY).toInt()
        b.listView.scrollListBy(l)
        c.postOnAnimation(this)
    }

    private fun runConsentFlow() {
        val b = target as ConsentTask
        synchronized(b) {
            if (b.canMakeConnection()) {
                synchronized(b) {
                    b.connectionRunning = true
                }
            } else {
                return
            }
        }
        val f = b.metadata.backoffMetadata()
        if (Date(b.clock.currentTimeMillis()).before(f.backoffEndTime)) {
            b.retryAfterBackoff()
            return
        }
        val k = b.installations as TaskSource
        val task = k.fetchId()
        val task2 = k.fetchToken()
        val task3 = Tasks.whenAllComplete(task, task2)
        val continuation = ConsentContinuation(b, task, task2, 1)
        val task4 = task3.continueWithTask(b.executor, continuation)
        Tasks.whenAllComplete(task4).continueWith(b.executor, ConsentCallback(3, b, task4))
    }

    private fun runHoverProbe() {
        val b = target as AndroidComposeView
        b.removeCallbacks(this)
        val lastEvent = b.r0
        if (lastEvent != null) {
            val mouse = if (lastEvent.getToolType(0) == 3) 1 else 0
            val actionMasked = lastEvent.actionMasked
            if (if (mouse != 0) actionMasked != 10 && actionMasked != 1 else actionMasked != 1) {
                val action = if (actionMasked != 7 && actionMasked != 9) 2 else 7
                val b2 = target as AndroidComposeView
                b2.D(lastEvent, action, b2.s0, false)
            }
        }
    }

    private fun runDestroyDispatchers() {
        val b = target as AdController
        val iter = b.sampleQueues.iterator()
        while (iter.hasNext()) {
            val queue = iter.next()
            queue.reset(true)
            val session = queue.drmSession
            if (session != null) {
                session.release(queue.drmEventDispatcher)
                queue.drmSession = null
                queue.downstreamFormat = null
            }
        }
        val m = b.extractorHolder
        val c = m.extractor as ReleasableResource?
        if (c != null) {
            c.release()
            m.extractor = null
        }
        m.extractorInput = null
    }

    private fun runSdkInitCallback() {
        Log.d("", "onSDKInitSuccess")
        val b = target as SdkInitReporter
        if (!(b.pluginState as SdkPluginState).initReported) {
            val hashMap = MapHelper.singleEntry("sdkInitstatus", "1")
            (b.statusRefresher as StatusRefresher).refresh(hashMap)
            (b.pluginState as SdkPluginState).initReported = true
        }
    }

    private fun runRetryLoop() {
        val state = target as RetryState
        val controller = state.controller
        val mode = state.mode
        synchronized(controller) {
            val status = controller.status
            if (status != 0) {
                if (status == 2) {
                    controller.stopFetch()
                }
                return
            }
            controller.status = 1
        }
        Logger2.debug(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""))
        var connection: HttpURLConnection? = null
        var response: JSONObject? = null
        var failed = false
        try {
            val url = controller.requestUrl()
            val opened = URL(url).openConnection() as HttpURLConnection
            connection = opened
            opened.readTimeout = 10000
            opened.connectTimeout = 15000
            opened.requestMethod = CYFWebViewInitProvider.a("")
            opened.useCaches = false
            opened.setRequestProperty(CYFWebViewInitProvider.a(""), DeviceInfo.userAgent())
            if (opened.responseCode == 200) {
                val reader = BufferedReader(InputStreamReader(opened.inputStream))
                val buffer = StringBuffer()
                while (true) {
                    val line = reader.readLine() ?: break
                    buffer.append(line)
                }
                reader.close()
                response = JSONObject(buffer.toString())
            }
        } catch (e: JSONException) {
            Logger2.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + e.toString())
        } catch (e: Exception) {
            Logger2.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + e.toString())
            e.printStackTrace()
            failed = true
        } finally {
            connection?.disconnect()
        }
        if (failed && connection != null && BaseAdController.flowState <= 4185) {
            while (true) {
                val y2 = BaseAdController.flowState
                val i2 = y2 + 104
                if (i2 != 49) {
                    if (i2 != 239) continue
                    BaseAdController.flowState *= 10208
                }
                while (true) {
                    BaseAdController.flowState = ((BaseAdController.flowState + y2) xor 0x9e1) * 52
                    BaseAdController.flowState *= 10208
                }
            }
        }
        try {
            if (response == null || !controller.handleResponse(response, mode)) {
                controller.onFetchFailed(CYFWebViewInitProvider.a(""))
                if (mode != 1) {
                    val retries = controller.fetchRetries
                    if (retries < 10) {
                        controller.fetchRetries = retries + 1
                        controller.scheduleFetch(mode, 5000L)
                    }
                }
                controller.setProgress(0)
                return
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
            return
        }
        if (BaseAdController.flowState <= 4185) {
            while (true) {
                val y2 = BaseAdController.flowState
                val i2 = y2 + 182
                if (i2 != 25) {
                    if (i2 != 200) continue
                    BaseAdController.flowState = (y2 + y2) shr 119
                    return
                }
                BaseAdController.flowState = y2 * 54 + y2 + y2
            }
        }
    }

    /** Hashes random candidates until one's digest, folded as a number, divides evenly. */
    private fun runSolver() {
        val state = target as RetryState
        val controller = state.controller
        if (controller.status == 2) {
            controller.stopSolving()
            return
        }
        Logger2.debug(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + controller.round)
        controller.statusText = CYFWebViewInitProvider.a("") + controller.round
        try {
            val start = SystemClock.uptimeMillis()
            val modulus = (controller.difficulty + controller.round).toLong()
            val random = Random()
            val decimalFormat = NumberFormat.getNumberInstance(BaseAdController.locale) as DecimalFormat
            decimalFormat.applyPattern(CYFWebViewInitProvider.a(""))
            var found = false
            var elapsed = 0L
            while (true) {
                val mode = state.mode
                if (!found) {
                    val suffix = decimalFormat.format(random.nextDouble())
                    val candidate = controller.prefix + modulus + suffix
                    val instance = MessageDigest.getInstance(CYFWebViewInitProvider.a(""))
                    instance.update(candidate.toByteArray(Charset.defaultCharset()))
                    val digest = instance.digest()
                    var remainder = 0L
                    try {
                        for (byte in digest) {
                            remainder = (remainder shl 8) or (byte.toLong() and 0xffL)
                            remainder %= modulus
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.log(e)
                    }
                    var outOfTime = false
                    if (remainder == 0L) {
                        val now = SystemClock.uptimeMillis()
                        elapsed = now - start
                        val sinceLast = now - controller.lastSolvedAt
                        Logger2.debug(
                            CYFWebViewInitProvider.a(""),
                            CYFWebViewInitProvider.a("") + candidate
                                + CYFWebViewInitProvider.a("") + controller.round
                                + CYFWebViewInitProvider.a("") + controller.attempts
                                + CYFWebViewInitProvider.a("") + sinceLast + CYFWebViewInitProvider.a("")
                        )
                        controller.solutions.add(suffix)
                        controller.attemptCounts.add(controller.attempts)
                        controller.durations.add(sinceLast)
                        found = true
                    } else if (++controller.attempts % 1000 == 0) {
                        elapsed = SystemClock.uptimeMillis() - start
                        val budget = controller.timeBudget
                        if (elapsed > budget && controller.status != 2) {
                            controller.scheduleSolve(mode, budget + 1000L)
                            outOfTime = true
                        }
                    }
                    if (!outOfTime) {
                        if (controller.status == 2) {
                            controller.stopSolving()
                            return
                        }
                        continue
                    }
                }
                if (!found) return
                controller.round++
                controller.lastSolvedAt = SystemClock.uptimeMillis()
                controller.onRoundSolved(controller.round)
                if (controller.round < 10) {
                    controller.attempts = 0
                    controller.scheduleSolve(mode, controller.roundDelay + elapsed)
                    return
                }
                controller.attempts = 0
                controller.submitSolutions()
                controller.solutions = ArrayList()
                controller.durations = ArrayList()
                controller.attemptCounts = ArrayList()
                controller.setProgress(0)
                if (SystemClock.uptimeMillis() - controller.lastFetchAt > controller.fetchIntervalSeconds * 1000L && mode == 0) {
                    controller.scheduleFetch(mode, 100L)
                }
                controller.onSolvingFinished()
                return
            }
        } catch (e: NoSuchAlgorithmException) {
            Logger2.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + e.toString())
            if ((BaseAdController.flowState xor 0x105a) != 0) {
                var y1 = 0
                while (true) {
                    y1 = BaseAdController.flowState
                    val i1 = y1 + 143
                    if (i1 != 28) {
                        if (i1 == 138) break
                        if (i1 != 191) {
                            if (i1 != 333) continue
                            while (true) {
                                BaseAdController.flowState = (BaseAdController.flowState shr 99) * 2530
                            }
                        }
                    } else {
                        BaseAdController.flowState = ((y1 shr 25) + y1) % 43
                    }
                    BaseAdController.flowState = BaseAdController.flowState % 18 * 12276
                    break
                }
                while (true) {
                    BaseAdController.flowState = BaseAdController.flowState + y1 + y1
                }
            }
        } catch (e: Exception) {
            Logger2.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + e.toString())
        }
    }

    private fun runAddOnImpl() {
        try {
            val session = target as MonitorSession
            MonitorSession.update(session, session.state)
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    private fun runHeartbeat() {
        try { (target as HeartbeatTask).run() } catch (e: Throwable) { e.printStackTrace() }
    }

    private fun runRefreshBanner() {
        (target as BannerController).setState(0)
    }

    private fun runDestroyConvertViews() {
        val b = target as ViewPool
        val iter = b.sampleQueues.iterator()
        while (iter.hasNext()) {
            val queue = iter.next()
            queue.reset(true)
            val session = queue.drmSession
            if (session != null) {
                session.release(queue.drmEventDispatcher)
                queue.drmSession = null
                queue.downstreamFormat = null
            }
        }
        val m = b.extractorHolder.extractor as ReleasableParser?
        if (m != null) {
            m.release()
            b.extractorHolder.extractor = null
        }
        b.extractorHolder.extractorInput = null
    }

    private fun runMonitorTick() {
        val b = target as xq
        if (PlayerMonitorAccess.emc(b) != null) {
            val sba = b.sba()
            if (sba > 0L && b.ycc() && PlayerMonitorAccess.ypw(b) != Long.MIN_VALUE) {
                try {
                    if (PlayerMonitorAccess.ypw(b) == sba) {
                        if (!PlayerMonitorAccess.xq(b) && PlayerMonitorAccess.dg(b) >= 400L) {
                            PlayerMonitorAccess.emc(b, 701, 800)
                            PlayerMonitorAccess.emc(b, true)
                        }
                        PlayerMonitorAccess.emc(b, PlayerMonitorAccess.dg(b) + PlayerMonitorAccess.bw(b))
                    } else {
                        if (PlayerMonitorAccess.xq(b)) {
                            PlayerMonitorAccess.ypw(b, PlayerMonitorAccess.ycc(b) + PlayerMonitorAccess.dg(b))
                            PlayerMonitorAccess.emc(b, 702, 800)
                            PlayerMonitorAccess.ycc(b)
                            PlayerMonitorAccess.uym(b)
                        }
                        PlayerMonitorAccess.emc(b, 0L)
                        PlayerMonitorAccess.emc(b, false)
                    }
                } catch (e: Throwable) {
                    e.message
                }
            }
            if (b.aa() > 0L) {
                if (PlayerMonitorAccess.ypw(b) != sba) {
                    PlayerMonitorAccess.emc(b, sba, b.aa())
                }
                PlayerMonitorAccess.xq(b, sba)
            }
            if (!b.ypw()) {
                if (PlayerMonitorAccess.msw(b) != null) {
                    PlayerMonitorAccess.msw(b).postDelayed(this, PlayerMonitorAccess.bw(b))
                }
            } else {
                PlayerMonitorAccess.emc(b, b.aa(), b.aa())
            }
        }
    }

    private fun runShowNextButtons() {
        val d = target as D_2
        var value: Any?
        synchronized(d.a) {
            value = d.f
            d.f = D_2.k
        }
        d.j(value)
    }

    private fun runServiceStop() {
        val holder = (target as TaskRunnable).target as TaskSessionHolder
        (holder.service as a_2).c()
    }

    private fun drainJobQueue() {
        while (true) {
            val h = target as TaskSessionHolder
            val task = h.service as a_2
            val engine = task.a
            var work: JobRequest? = null
            if (engine != null) {
                val item: JobWorkItem? = synchronized(engine.lock) {
                    val jobParameters = engine.params
                    if (jobParameters == null) {
                        null
                    } else {
                        try {
                            jobParameters.dequeueWork()
                        } catch (e: SecurityException) {
                            Log.e("JobServiceEngineImpl", "Failed to run mParams.dequeueWork()!", e)
                            null
                        }
                    }
                }
                if (item != null) {
                    item.intent.setExtrasClassLoader(engine.service.classLoader)
                    work = JobWorkRequest(engine, item)
                }
            }
            if (work == null) {
                val local = task.e
                work = synchronized(local) {
                    if (local.size > 0) local.removeAt(0) as JobRequest else null
                }
            }
            if (work == null) {
                (h.handler as Handler).post(TaskRunnable(this, 14))
                return
            }
            val intent = work.intent
            val localTask = (target as TaskSessionHolder).service as FlutterFirebaseMessagingBackgroundService
            val prefs = ContextHolder.applicationContext.getSharedPreferences("io.flutter.firebase.messaging.callback", 0)
            val callbackHandle = prefs.getLong("callback_handle", 0L)
            if (callbackHandle != 0L) {
                val queue = FlutterFirebaseMessagingBackgroundService.h
                val queued = synchronized(queue) {
                    if (!(FlutterFirebaseMessagingBackgroundService.i.a as AtomicBoolean).get()) {
                        Log.i("FLTFireMsgService", "Service has not yet started, messages will be queued.")
                        queue.add(intent)
                        true
                    } else {
                        false
                    }
                }
                if (!queued) {
                    val latch = CountDownLatch(1)
                    Handler(localTask.mainLooper).post(DispatchRunnable(22, intent, latch))
                    try {
                        latch.await()
                    } catch (interruptedException: InterruptedException) {
                        Log.i("FLTFireMsgService", "Exception waiting to execute Dart callback", interruptedException)
                    }
                }
            } else {
                Log.w("FLTFireMsgService", "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.")
            }
            work.complete()
        }
    }

    private fun runSecurityRefresh() {
        val application = (target as SecurityConfigTask).application
        try {
            if (e_2.o) {
                val config = e_2.a.i
                if (config != null) {
                    val token = config.sessionToken
                    if (token != null && token.isNotEmpty()) return
                }
            }
            val manager = e_2.a
            val config2 = manager.i
            if (config2 != null) {
                val token = config2.sessionToken
                if ((token == null || token.isEmpty()) && e_2.d) {
                    manager.o = 23
                    e_2.l.execute(StatusRefreshTask())
                    e_2.b(false, application)
                }
            }
        } catch (e: Exception) {
            Logger2.error(
                CYFWebViewInitProvider.a(""),
                com.google.android.gms.internal.ads.d_2.g(e, "", StringBuilder())
            )
            ExceptionLogger.log(e)
        }
    }

    private fun runDotBlink() {
        val b = target as CircleProgressBar
        try {
            val step = b.h
            if (step < 9) {
                b.h = step + 1
                b.b += 1.0f
                b.postInvalidate()
                b.i.postDelayed(b.j, 100)
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    private fun runFlutterStart() {
        (target as FlutterMethodHolder).delegate.start()
    }

    private fun runBottomSheetExpand() {
        val b = target as BottomSheetHolder
        b.isPosted = false
        val e = b.behavior as BottomSheetBehavior<*>
        val b2 = e.M
        if (b2 != null) {
            if (b2.continueSettling()) {
                b.continueSettlingToState(b.targetState)
                return
            }
        }
        if (e.L == 2) e.C(b.targetState)
    }

    private fun runConsentShow() {
        (target as ConsentHolder).complete(null)
    }

    private fun bindRemoteService() {
        val b = target as IgniteAuthenticator
        synchronized(b.lock) {
            val igniteService = Intent()
            igniteService.setClassName(b.ignitePackage, "com.digitalturbine.ignite.cl.IgniteRemoteService")
            val b2 = target as IgniteAuthenticator
            val context = b2.context
            if (context != null) {
                try {
                    context.bindService(igniteService, b2, 1)
                } catch (e: Throwable) {
                    val args = arrayOf<Any>(e)
                    val logger = DebugLog.instance.logger
                    logger?.e("Failed to bind IgniteRemoteService", *args)
                    if (e.message == null || !e.message!!.contains("Too many bind requests")) {
                        ErrorLogger.report(
                            ErrorCategory.ONE_DT_GENERAL_ERROR,
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.C_2.i(e, IgniteErrorCode.IGNITE_SERVICE_UNAVAILABLE)
                        )
                    }
                }
            }
        }
    }

    private fun runWorkerLoop() {
        val b = target as TaskExecutor
        while (true) {
            val task = synchronized(b) { b.awaitTaskToRun() } ?: return
            val name = task.queue!!
            var start = -1L
            val isLoggable = TaskExecutor.logger.isLoggable(Level.FINE)
            if (isLoggable) {
                start = System.nanoTime()
                b_2.i(task, name, "starting")
            }
            try {
                try {
                    TaskExecutor.runTask(b, task)
                } catch (e: Throwable) {
                    (b.backend.executor as ThreadPoolExecutor).execute(this)
                    throw e
                }
            } catch (e: Throwable) {
                if (isLoggable) {
                    b_2.i(task, name, "failed a run in " + b_2.v(System.nanoTime() - start))
                }
                throw e
            }
            if (isLoggable) {
                val diff = System.nanoTime() - start
                b_2.i(task, name, "finished run in " + b_2.v(diff))
            }
        }
    }

    private fun runConsentReset() {
        (target as ConsentHolder2).complete(null)
    }

    private fun runTimerStart() {
        val b1 = target as AppStartTrace
        if (!(b1.i != null)) b1.j = Timer()
    }

    private fun runAutoTextUpdate() {
        val b = target as DropDownListView
        b.resolveHoverRunnable = null
        b.drawableStateChanged()
    }

    private fun runPopupTextStart() {
        val b = target as SearchAutoComplete
        if (b.f) {
            (b.context.getSystemService("input_method") as InputMethodManager)
                .showSoftInput(b, 0)
            b.f = false
        }
    }

    private fun runMoreBtnLeft() {
        val menuView: ActionMenuView? = (target as Toolbar).a
        if (menuView != null) {
            val presenter = menuView.t_3
            presenter?.showOverflowMenu()
        }
    }

    private fun runStartAnim() {
        val d = target as TextInputLayout
        val view = d.c.g
        view.performClick()
        view.jumpDrawablesToCurrentState()
    }
}
