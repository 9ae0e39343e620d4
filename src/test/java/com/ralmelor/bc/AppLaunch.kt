package com.ralmelor.bc

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.messaging.RemoteMessage
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.widgets.DateTimePicker
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendStandIn
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.xmlpull.v1.XmlPullParser

/**
 * One start of the app outside the test suite (the name keeps surefire from running it). It starts
 * the backend stand-in (-Dlaunch.port, 8099), boots Robolectric with the app's BCApplication,
 * launches the LAUNCHER activity as Android would (-Dlaunch.app=dc: as the DC app; -Dlaunch.device=tablet: on a tablet) and follows each activity the started one
 * starts, then prints the texts on screen and saves target/launch.png. Then it reads commands, one
 * a line, from -Dlaunch.script=<file> or stdin: tap <text|#viewIdName>, longpress <text|#viewIdName>, scroll [viewIdName], type <viewIdName|field label> <text> (a time picker: hh:mm),
 * done (the keyboard's action key on the Compose field typed last),
 * back, restart, show, quit; after each it follows started activities and shows the screen. What the
 * device does outside the app: widget [1x2|1x3|1x4] (places the app's widget of that size, 1x2 unless named, and opens its configure screen), widget
 * <viewIdName> (a tap on the widget placed last, none on a view it hides), push key=value&key=value (an incoming FCM data message),
 * boot (the device restarts), wait <minutes> (time passes: due alarms ring, queued work runs), open <link> (a link opened outside the app),
 * scan <text> (the camera reads a QR code holding text); Google's sign-in screen answers with -Dlaunch.google's account (LaunchDevice.kt).
 * A WebView's page is loaded and run by LaunchWeb.kt; tap and type reach its buttons and inputs.
 * A screen that calls recreate() is rebuilt with its saved state; the run says last why it ends.
 *   mvn -q test-compile exec:exec@launch
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [RecreatedActivity::class, DeviceMap::class, DeviceLocation::class])
class AppLaunch {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val stopped = HashSet<ActivityController<out Activity>>()
    private var lastToast: CharSequence? = null
    private var widgetId = 0
    private var notificationsShown = 0
    private val worksShown = HashSet<java.util.UUID>()
    private val callers = HashMap<ActivityController<out Activity>, Pair<Activity, Intent>>() // who started each screen, to hand its result back
    private var typedNode = -1
    private var held = 0 // the orientation the device is held in (-Dlaunch.device)
    private val below = HashMap<ActivityController<out Activity>, List<Intent>>() // screens started at once under a screen, created when the user comes back to them
    private lateinit var server: BackendStandIn

    @Test
    fun launch() {
        server = BackendStandIn.start(Integer.getInteger("launch.port", 8099))
        System.setProperty("bc.server.url", server.baseUrl())
        device(System.getProperty("launch.device").orEmpty())
        held = app.resources.configuration.orientation
        // -Dlaunch.app=dc starts the DC app of these sources (package com.ralmelor.dc), as isDailyConnect reads it
        if (System.getProperty("launch.app") == "dc") BCPreferences.s_isDailyConnect = 1
        // Android runs the app in a process named after its package; Robolectric leaves the name unset once the
        // application holds meta-data, and WorkManager then runs no queued work
        val work = Configuration.Builder().setDefaultProcessName(app.packageName).build()
        WorkManagerImpl.setDelegate(TestWorkManagerImpl(app, work, WorkManagerTaskExecutor(work.taskExecutor)))
        // frames come as the clock moves, as on a device, not at once on each request: an open Compose popup asks for
        // one frame after another, and would otherwise hold the main thread for good
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        endOnCrash()
        var end = "the script ended"
        // the device's clock reads the time of day: Android's own classes read Robolectric's, which starts in 1970
        // (DateUtils.isToday then held no date for today, and a food tried this morning read "Tried yesterday")
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        try {
            println("backend stand-in at ${server.baseUrl()}, application ${app.javaClass.name}")
            start()
            val script = System.getProperty("launch.script")?.takeIf { it.isNotBlank() }
            val lines = if (script != null) File(script).readLines().asSequence() else generateSequence { readlnOrNull() }
            for (line in lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                println("> $line")
                val words = line.split(' ', limit = 2)
                val arg = words.getOrElse(1) { "" }
                when (words[0]) {
                    "tap" -> tap(arg)
                    "type" -> typeInto(arg)
                    "longpress" -> longPress(arg)
                    "back" -> modal()?.let(::closeModal) ?: dialog()?.onBackPressed() ?: top()?.onBackPressed() // an open menu or drop-down closes first; with a dialog open, back goes to the dialog
                    "restart" -> { stack.reversed().forEach { close(it) }; stack.clear(); start(); continue }
                    "show" -> {}
                    "scroll" -> scroll(arg)
                    "widget" -> widget(arg)
                    "push" -> push(arg)
                    "boot" -> boot()
                    "open" -> launch(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE)) // a link opened outside the app (a mail, the camera)
                    "wait" -> wait(arg.toIntOrNull() ?: 1)
                    "scan" -> scan(top(), arg) // the camera reads a QR code holding arg (LaunchDevice.kt)
                    "done" -> roots().flatMap { views(it) }.filterIsInstance<ViewRootForTest>().flatMap { nodes(it, true) }.firstOrNull { it.id == typedNode }
                        ?.config?.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke() ?: done()
                    "quit" -> { end = "quit"; break }
                    else -> println("commands: tap <text|#viewIdName> | longpress <text|#viewIdName> | scroll [viewIdName] | type <viewIdName|field label> <text> | back | restart | show | quit" +
                        " | done | widget [1x2|1x3|1x4|viewIdName] | push key=value&... | boot | wait <minutes> | open <link> | scan <text>")
                }
                follow()
                show()
            }
            if (script == null && end != "quit") end = "the input ended"
        } finally {
            stack.reversed().forEach { close(it) }
            server.stop()
        }
        println("run ends: $end")
    }

    /** An exception that no thread of the app catches ends the app, as Android's default handler does, saying so (the app's crash
     *  reporter, finding no default handler here, ended the process itself with exit code 1 and no word). */
    private fun endOnCrash() = Thread.setDefaultUncaughtExceptionHandler { thread, e ->
        println("run ends: the app crashed, an exception in thread \"${thread.name}\" that nothing caught:")
        e.printStackTrace(System.out)
        System.out.flush()
        Runtime.getRuntime().halt(1)
    }

    /** Starts the app as the launcher does, and follows it to the screen it settles on. */
    private fun start() {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no LAUNCHER activity in the manifest")
        launch(intent)
        follow()
        show()
    }

    /**
     * The device the app runs on: a phone (its camera, location and telephony), or with "tablet" a 10" tablet
     * (1200x1920 px at 240 dpi, camera and location, no telephony); another value is taken as Robolectric screen qualifiers.
     */
    private fun device(kind: String) {
        if (kind.isNotBlank()) org.robolectric.RuntimeEnvironment.setQualifiers(if (kind == "tablet") "w800dp-h1280dp-xlarge-port-hdpi" else kind)
        listOf("camera", "camera.any", "location", "location.gps", "location.network").plus(if (kind.isBlank()) listOf("telephony") else emptyList())
            .forEach { shadowOf(app.packageManager).setSystemFeature("android.hardware.$it", true) } // PackageManager.FEATURE_CAMERA...
        // the user has let the app use the device's position (-Dlaunch.location, see DeviceLocation) in the device's settings
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        installCameras(app)
    }

    private fun top() = stack.lastOrNull { !it.get().isFinishing }?.get()

    private fun launch(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (name == null || !name.startsWith(app.packageName)) {
            println(if (intent.data != null) "(leaves the app: ${intent.action?.substringAfterLast('.')} ${intent.dataString})" else "(opens outside the app: $intent)")
            // a pick wrapped in a chooser is answered as the pick itself
            val pick = if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: intent else intent
            val image = (pick.type ?: pick.dataString.orEmpty()).contains("image")
            // the device's files answer a document pick with a small named document
            if (!image && (pick.action == Intent.ACTION_OPEN_DOCUMENT || pick.action == Intent.ACTION_GET_CONTENT && pick.hasCategory(Intent.CATEGORY_OPENABLE))) top()?.let { caller ->
                val uri = android.net.Uri.parse("content://files.launch/${System.nanoTime()}/document.pdf")
                val pdf = "%PDF-1.4\n% a document of the device's files\n%%EOF\n".toByteArray()
                org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(uri.authority, object : android.content.ContentProvider() {
                    override fun onCreate() = true
                    override fun query(u: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = android.database.MatrixCursor(
                        arrayOf(android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>(u.lastPathSegment!!, pdf.size.toLong())) }
                    override fun getType(u: android.net.Uri) = "application/pdf"
                    override fun insert(u: android.net.Uri, v: android.content.ContentValues?) = null
                    override fun delete(u: android.net.Uri, s: String?, a: Array<String>?) = 0
                    override fun update(u: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
                })
                shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { pdf.inputStream() }
                println("(the files give $uri)")
                shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, Intent().setData(uri))
            }
            // the device's gallery answers a photo pick with one photo
            if (pick.action in listOf(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT) && image) top()?.let { caller ->
                val uri = android.net.Uri.parse("content://gallery.launch/${System.nanoTime()}")
                val png = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
                shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { png.inputStream() }
                println("(the gallery gives $uri)")
                shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, Intent().setData(uri))
            }
            if (intent.component?.className.orEmpty().startsWith("com.google.android.gms.auth.api.signin")) top()?.let { googleAnswers(it, intent) }
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.reversed().forEach { close(it) }
            stack.clear()
        } else if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            val i = stack.indexOfFirst { it.get().javaClass.name == name && !it.get().isFinishing }
            if (i >= 0) {
                val single = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
                stack.subList(if (single) i + 1 else i, stack.size).reversed().toList().forEach { close(it); stack.remove(it) }
                if (single) {
                    val c = stack[i]
                    if (c in stopped) { stopped -= c; c.restart().newIntent(intent).resume() } else c.newIntent(intent)
                    println("-> ${name.substringAfterLast('.')} (again)")
                    return
                }
            }
        }
        stack.lastOrNull { !it.get().isFinishing && it !in stopped }?.let { it.pause().stop(); stopped += it }
        val caller = top()
        println("-> ${name.substringAfterLast('.')}")
        // as Android does, an activity that finishes in onCreate is neither started nor resumed
        val c = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).create()
        stack.add(if (c.get().isFinishing) c.also { stopped += it } else c.start().postCreate(null).resume().visible())
        if (caller != null) callers[c] = caller to intent
    }

    /** Runs the app's pending work, then starts each activity it asked for, as Android would. */
    private fun follow() {
        repeat(20) {
            settle()
            // the device turns to the orientation the top screen asks for, and back (LaunchDevice.kt); a screen no longer in the device's is rebuilt in it
            top()?.takeIf { turnFor(it, held) }?.let { RecreatedActivity.asked += it }
            rebuild()
            // Robolectric hands back the started screens newest first: they open oldest first, as on a device
            val next = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
            if (next.isEmpty()) {
                val gone = stack.filter { it.get().isFinishing }
                if (gone.isEmpty()) return
                // a screen held back under a closing one stays below the screens opened after it
                gone.asReversed().forEach { g -> stack.drop(stack.indexOf(g) + 1).firstOrNull { it !in gone }?.let { below[it] = below.remove(g).orEmpty() + below[it].orEmpty() } }
                val back = gone.flatMap { below.remove(it).orEmpty() }
                gone.forEach { g ->
                    // a screen started for a result hands it to its caller as it closes (not one started without)
                    callers.remove(g)?.let { (caller, i) -> runCatching { shadowOf(caller).receiveResult(i, shadowOf(g.get()).resultCode, shadowOf(g.get()).resultIntent) } }
                    close(g)
                }
                stack.removeAll(gone)
                if (back.isNotEmpty()) { launch(back.last()); stack.lastOrNull()?.let { below[it] = back.dropLast(1) } }
                else stack.lastOrNull()?.takeIf { it in stopped }?.let { stopped -= it; it.restart().resume() }
            } else {
                // of screens started at once, a device creates the top one; each below it when the user comes back to it
                val clear = next.indexOfLast { it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 }
                if (clear in 0 until next.size - 1) { stack.reversed().forEach { close(it) }; stack.clear() }
                val under = next.subList(clear.coerceAtLeast(0), next.size - 1).map { Intent(it).setFlags(it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK.inv()) }
                // one to a screen that exists (CLEAR_TOP) reaches it at once
                val (now, held) = under.partition { i -> i.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && stack.any { it.get().javaClass.name == i.component?.className && !it.get().isFinishing } }
                now.forEach { launch(it) }
                val before = stack.lastOrNull()
                launch(next.last())
                if (stack.lastOrNull() !== before) below[stack.last()] = held else held.forEach { launch(it) }
            }
        }
    }

    /** Rebuilds each screen that asked for it (Activity.recreate), one after the other, as Android does: the same screen anew with its saved state, in the state it was in. */
    private fun rebuild() {
        while (RecreatedActivity.asked.isNotEmpty()) {
            val a = RecreatedActivity.asked.first().also { RecreatedActivity.asked.remove(it) }
            val i = stack.indexOfFirst { it.get() === a && !a.isFinishing && !a.isDestroyed }.takeIf { it >= 0 } ?: continue
            val old = stack[i]
            val state = Bundle()
            (if (old in stopped) old else old.pause().stop()).saveInstanceState(state).destroy()
            println("-> ${a.javaClass.simpleName} (rebuilt)")
            val c = Robolectric.buildActivity(a.javaClass, a.intent).create(state).start().restoreInstanceState(state).postCreate(state).resume().visible()
            stack[i] = c
            if (old in stopped) { stopped -= old; stopped += c.pause().stop() }
            callers.remove(old)?.let { callers[c] = it }
            settle()
        }
    }

    private fun close(c: ActivityController<out Activity>) {
        if (!c.get().isDestroyed) runCatching { if (c in stopped) c.destroy() else c.pause().stop().destroy() }
        stopped -= c
    }

    /** Lets the main looper and the background requests finish (up to 10 s). */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        var quiet = 0
        for (i in 0 until 100) {
            looper.idleFor(Duration.ofMillis(100))
            deviceServes(roots(), top()) // surfaces for the camera previews, the camera permission allowed
            LaunchWeb.sync(roots()) // the web views load their pages (LaunchWeb.kt)
            // a window lays its Compose content out as it draws, and Robolectric draws no dialog or popup window: draw it, as the screen would
            (listOfNotNull(dialogView()) + popups()).filter { it.width > 0 && it.height > 0 }.forEach { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            Thread.sleep(50)
            // a request still on its way: the app's HTTP client still sends it or reads its answer (HttpClient.kt on Dispatchers.IO's
            // workers, BCConnect in an AsyncTask), or the stand-in still answers it
            val requests = server.busy() || (android.os.AsyncTask.THREAD_POOL_EXECUTOR as java.util.concurrent.ThreadPoolExecutor).activeCount > 0 ||
                Thread.getAllStackTraces().keys.any { it.name.startsWith("DefaultDispatcher-worker") && it.state == Thread.State.RUNNABLE }
            quiet = if (looper.isIdle && !requests) quiet + 1 else 0
            if (quiet >= 6) break
        }
    }

    /** The home screen places the app's widget of a size it offers (1x2 unless named, [HomeScreen]) and opens its configure screen,
     * or a tap on a view of the widget placed last, unless the widget hides it. */
    private fun widget(viewId: String) {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        if (viewId.isEmpty() || viewId.matches(Regex("\\d+x\\d+"))) {
            val offered = HomeScreen.widgets(app)
            println("(the home screen offers the widgets ${offered.keys.joinToString(", ")})")
            val info = offered[viewId.ifEmpty { "1x2" }] ?: return println("! no widget $viewId")
            @Suppress("UNCHECKED_CAST")
            widgetId = manager.createWidget(Class.forName(info.provider.className) as Class<out AppWidgetProvider>, info.initialLayout)
            launch(Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
            return
        }
        val view = manager.getViewFor(widgetId) ?: return println("! no widget placed")
        val v = view.findViewById<View>(app.resources.getIdentifier(viewId, "id", app.packageName)) ?: return println("! no view $viewId on the widget")
        if (HomeScreen.shows(v)) v.performClick() else println("! $viewId is hidden on the widget: no tap")
    }

    /** An FCM data message, handed to the app's messaging service as the platform does. */
    private fun push(data: String) {
        val bundle = Bundle().apply { data.split('&').map { it.split('=', limit = 2) }.forEach { putString(it[0], it.getOrElse(1) { "" }) } }
        Robolectric.setupService(FcmListenerService::class.java).onMessageReceived(RemoteMessage(bundle))
    }

    /** The device restarts: the app's screens and alarms are gone, then the system broadcasts the boot. */
    private fun boot() {
        stack.reversed().forEach { close(it) }
        stack.clear()
        val alarms = app.getSystemService(AlarmManager::class.java)
        shadowOf(alarms).scheduledAlarms.toList().forEach { alarms.cancel(it.operation) }
        broadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    }

    /** Hands a system broadcast to each receiver that the manifest registers for it. */
    private fun broadcast(intent: Intent) {
        app.packageManager.queryBroadcastReceivers(intent.setPackage(app.packageName), 0).forEach {
            (Class.forName(it.activityInfo.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent)
        }
    }

    /** Time passes as on the device: the main thread's queued work runs and each alarm that comes due rings. */
    private fun wait(minutes: Int) {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        repeat(minutes * 60) {
            Thread.sleep(1000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            alarms.scheduledAlarms.filter { it.triggerAtTime <= System.currentTimeMillis() }.forEach(::ring)
        }
        // the background work that ran meanwhile
        androidx.work.WorkManager.getInstance(app).getWorkInfos(androidx.work.WorkQuery.fromStates(androidx.work.WorkInfo.State.SUCCEEDED, androidx.work.WorkInfo.State.FAILED))
            .get().filter { worksShown.add(it.id) }.forEach { w -> println("  work ${w.state.name.lowercase()}: ${w.tags.firstOrNull { '.' in it }?.substringAfterLast('.')}") }
    }

    private fun ring(alarm: ShadowAlarmManager.ScheduledAlarm) {
        app.getSystemService(AlarmManager::class.java).cancel(alarm.operation)
        alarm.operation?.send()
        generateSequence { shadowOf(app).nextStartedService }.forEach { start ->
            @Suppress("UNCHECKED_CAST")
            val service = Class.forName(start.component!!.className) as Class<android.app.Service>
            Robolectric.buildService(service, start).create().startCommand(0, 1)
        }
    }

    /** The topmost dialog still open (a sheet opened from another sheet closes back to the one under it), of the screen on top (a screen behind hides its own). */
    private fun dialogView(): View? = dialog()?.window?.decorView

    /** The dialog of [dialogView]: one of the top screen, or of none (a dialog of a closed screen is gone with its window). */
    private fun dialog() = ShadowDialog.getShownDialogs().lastOrNull { d -> d.isShowing &&
        (d.ownerActivity ?: generateSequence(d.context) { (it as? android.content.ContextWrapper)?.baseContext }.firstNotNullOfOrNull { it as? Activity }).let { it == null || it === top() } }

    /** The open popups (a Compose drop-down's items, a PopupWindow such as a tooltip), each a window of its own over the screen. */
    @Suppress("UNCHECKED_CAST")
    private fun popups(): List<View> = (org.robolectric.util.ReflectionHelpers.getField<Any>(org.robolectric.util.ReflectionHelpers.callStaticMethod(
        Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews") as List<View>).filter { (it.javaClass.name.endsWith("PopupLayout") || it.javaClass.name.endsWith("PopupDecorView")) && it.isShown &&
        // one of the top screen, or of none: a popup of a closed screen is gone with its window, one of a screen behind hides with it
        generateSequence(it.context) { c -> (c as? android.content.ContextWrapper)?.baseContext }.firstNotNullOfOrNull { c -> c as? Activity }.let { a -> a == null || a === top() } }

    private fun roots() = popups() + listOfNotNull(dialogView(), top()?.window?.decorView)

    private fun show() {
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        posted.drop(notificationsShown).forEach { println("  notification: ${it.extras.getCharSequence("android.title")} - ${it.extras.getCharSequence("android.text")}") }
        notificationsShown = posted.size
        if (widgetId != 0) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)?.let { println("  widget: ${widgetTexts(it).joinToString(" | ")}") }
        val a = top() ?: return println("(no screen: the app has closed)")
        println("== ${a.javaClass.simpleName}")
        dialogView()?.let { d -> println("  dialog:"); lines(d).forEach { println("    $it") } }
        popups().forEach { p -> println("  popup:"); lines(p).forEach { println("    $it") } }
        lines(a.window.decorView).forEach { println("  $it") }
        LaunchWeb.pages(views(a.window.decorView)).forEach { println("  $it") }
        ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("  toast: $it") }
        val root = a.window.decorView
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            // a popup window where it was placed on the screen
            popups().forEach { p -> (p.layoutParams as? android.view.WindowManager.LayoutParams)?.let { lp -> canvas.save(); canvas.translate(lp.x.toFloat(), lp.y.toFloat()); p.draw(canvas); canvas.restore() } }
            val out = File(System.getProperty("launch.screenshot", "target/launch.png"))
            out.parentFile?.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  screenshot: $out")
        }
    }

    /** The visible texts of a view tree, Compose content included; fields as [id] text. */
    private fun lines(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is EditText -> listOf("[${idName(v)}] ${v.text.ifEmpty { v.hint ?: "" }}")
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewRootForTest -> nodes(v, false).mapNotNull { n ->
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { "[${label(n)}] $it" } ?: label(n).takeIf { it.isNotBlank() }
        }
        v is ViewGroup -> (0 until v.childCount).flatMap { lines(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of the placed widget (a home-screen view, not in the app's window). */
    private fun widgetTexts(v: View): List<String> = if (v.visibility != View.VISIBLE) emptyList() else when (v) {
        is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        is ViewGroup -> (0 until v.childCount).flatMap { widgetTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun idName(v: View) = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("?") else "?"

    private fun nodes(root: ViewRootForTest, merged: Boolean): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(if (merged) root.semanticsOwner.rootSemanticsNode else root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    private fun label(n: SemanticsNode) = (n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        ?: n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")).orEmpty()

    private fun views(v: View): List<View> =
        if (!v.isShown) emptyList() else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** A focusable popup open (a menu, a drop-down): it takes every touch and the back key on a device. */
    private fun modal() = popups().lastOrNull { (it.layoutParams as? android.view.WindowManager.LayoutParams)?.flags?.and(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0 }

    /** Closes [modal] as a touch outside it does. */
    private fun closeModal(modal: View) = modal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1f, -1f, 0))

    /** Taps the control showing [text]: exactly first, else the first that contains it. */
    private fun tap(text: String) {
        // a tap on anything beside an open menu or drop-down only closes it
        val modal = modal()
        val roots = modal?.let(::listOf) ?: roots()
        // #name: the view with this id name (an icon with no word); "#name n": the n-th such view (a list's rows)
        if (text.startsWith("#")) {
            val (name, nth) = text.substring(1).split(' ').let { it[0] to (it.getOrNull(1)?.toIntOrNull() ?: 1) }
            // "#name x,y": a finger on that point of the view (fractions of its width and height), for a view that takes touches only
            text.substringAfter(' ', "").split(',').mapNotNull { it.toFloatOrNull() }.takeIf { it.size == 2 }?.let { (fx, fy) ->
                val v = roots.flatMap { views(it) }.firstOrNull { idName(it) == name } ?: return println("! no view #$name")
                val t = android.os.SystemClock.uptimeMillis()
                listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, it, fx * v.width, fy * v.height, 0)) }
                return
            }
            roots.flatMap { views(it) }.filter { idName(it) == name }.getOrNull(nth - 1)?.let(::press)
                ?: modal?.takeIf { roots().flatMap { views(it) }.any { idName(it) == name } }?.let { println("(#$name is not on the open popup: the tap beside it closes it)"); closeModal(it) } ?: println("! no view $text")
            return
        }
        for (exact in listOf(true, false)) {
            fun matches(s: CharSequence?) = s != null && if (exact) s.toString().trim().equals(text, true) else s.contains(text, true)
            for (root in roots) {
                val all = views(root)
                all.firstOrNull { (it is TextView && it !is EditText && matches(it.text)) || matches(it.contentDescription) || (exact && it.id > 0 && idName(it) == text) /* an image without a description: by its view id name */ }?.let { v ->
                    var c: View? = v
                    while (c != null && !c.isClickable) {
                        // a row of a list (ListView, a dialog's items, a preference list) is picked through its list
                        // a spinner's shown value opens the spinner
                        (c.parent as? android.widget.Spinner)?.let { press(it); return }
                        (c.parent as? AdapterView<*>)?.let { l -> val at = l.getPositionForView(c); l.performItemClick(c, at, l.getItemIdAtPosition(at)); return }
                        c = c.parent as? View
                    }
                    press(c ?: v)
                    return
                }
                all.filterIsInstance<ViewRootForTest>().flatMap { nodes(it, true) }
                    .firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && matches(label(it)) }
                    ?.let { if (SemanticsProperties.Disabled in it.config) println("! \"$text\" is disabled: nothing happens") else it.config[SemanticsActions.OnClick].action?.invoke(); return }
            }
        }
        if (text == "checkbox") roots.flatMap { views(it) }.let { vs -> vs.firstOrNull { it is android.widget.CheckBox }?.performClick() ?: vs.filterIsInstance<ViewRootForTest>().flatMap { nodes(it, true) }.firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }?.config?.get(SemanticsActions.OnClick)?.action?.invoke() }?.let { return }
        roots.flatMap { views(it) }.filterIsInstance<ViewRootForTest>().flatMap { nodes(it, true) }.let { ns -> ns.indexOfFirst { label(it).ifBlank { it.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty() }.trim().equals(text, true) }.takeIf { it >= 0 }?.let { i -> ns.drop(i + 1).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } } }?.let { if (SemanticsProperties.Disabled in it.config) println("! \"$text\" is disabled: nothing happens") else it.config[SemanticsActions.OnClick].action?.invoke(); return } // a text beside its unlabelled control (a switch), or a typed text beside its field's icon (send): that control
        top()?.takeIf { modal == null }?.let { a -> androidx.appcompat.view.menu.MenuBuilder(a).also { a.onCreateOptionsMenu(it); runCatching { a.onPrepareOptionsMenu(it) } }.let { m -> (0 until m.size()).map { m.getItem(it) } }
            .firstOrNull { it.isVisible && it.title?.toString().equals(text, true) }?.let { if (it.isEnabled) a.onOptionsItemSelected(it) else println("! \"$text\" is disabled: nothing happens"); return } } // an item of the screen's options menu (the action bar's overflow)
        // a text that takes taps by touch alone (ClickableText): a finger on its middle
        roots.flatMap { views(it) }.filterIsInstance<ViewRootForTest>().firstNotNullOfOrNull { r -> nodes(r, true).firstOrNull { label(it).trim().equals(text, true) }?.let { r to it.boundsInRoot.center } }?.let { (r, at) ->
            val t = android.os.SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { (r as View).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, it, at.x, at.y, 0)) }
            return
        }
        if (LaunchWeb.tap(roots.flatMap { views(it) }, text)) return // a web page's button or link
        if (modal != null) { println("(\"$text\" is not on the open popup: the tap beside it closes it)"); closeModal(modal); return }
        println("! nothing to tap shows \"$text\"")
    }

    /** A click on [v], as a finger's: a disabled view takes none. */
    private fun press(v: View) {
        if (v.isEnabled) v.performClick() else println("! ${(v as? TextView)?.text ?: "#" + idName(v)} is disabled: nothing happens")
    }

    /** A long press on the control showing [text] (#name [n]: the n-th view with this id name): the view's own, else its list row's, else a Compose node's. */
    private fun longPress(text: String) {
        val all = roots().flatMap { views(it) }
        val v = if (text.startsWith("#")) text.substring(1).split(' ').let { w -> all.filter { idName(it) == w[0] }.getOrNull((w.getOrNull(1)?.toIntOrNull() ?: 1) - 1) }
            else listOf(true, false).firstNotNullOfOrNull { exact -> all.firstOrNull { t -> listOfNotNull((t as? TextView)?.text, t.contentDescription).any { if (exact) it.trim().toString().equals(text, true) else it.contains(text, true) } } }
        var c = v
        while (c != null) {
            if (c.isLongClickable) { if (c.isEnabled) c.performLongClick() else println("! \"$text\" is disabled: nothing happens"); return }
            (c.parent as? AdapterView<*>)?.let { l -> val at = l.getPositionForView(c); l.onItemLongClickListener?.onItemLongClick(l, c, at, l.getItemIdAtPosition(at)) ?: println("! the row of \"$text\" takes no long press"); return }
            c = c.parent as? View
        }
        all.filterIsInstance<ViewRootForTest>().flatMap { nodes(it, true) }.firstOrNull { it.config.getOrNull(SemanticsActions.OnLongClick) != null && label(it).contains(text, true) }
            ?.let { it.config[SemanticsActions.OnLongClick].action?.invoke(); return }
        println(if (v == null) "! nothing to long-press shows \"$text\"" else "! \"$text\" takes no long press")
    }

    /** Scrolls the list or page (the one with this id name, else the innermost that can) down by most of its height. */
    private fun scroll(name: String) {
        val all = listOfNotNull(dialogView(), top()?.window?.decorView).flatMap { views(it) }
        val v = all.lastOrNull { (name.isEmpty() || idName(it) == name) && it.canScrollVertically(1) }
        if (v is AbsListView) v.scrollListBy(v.height * 3 / 4) else if (v != null) v.scrollBy(0, v.height * 3 / 4)
        else all.filterIsInstance<ViewRootForTest>().flatMap { nodes(it, true) }.lastOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
            ?.let { it.config[SemanticsActions.ScrollBy].action?.invoke(0f, it.size.height * 0.75f) } ?: println("! nothing to scroll")
    }

    /** The keyboard's Done (or Go, Send) key, pressed on the Compose field that has one, else on the focused field. */
    private fun done() {
        listOfNotNull(dialogView(), top()?.window?.decorView).flatMap { views(it) }.filterIsInstance<ViewRootForTest>().flatMap { nodes(it, true) }
            .firstOrNull { it.config.getOrNull(SemanticsActions.OnImeAction) != null }?.let { it.config[SemanticsActions.OnImeAction].action?.invoke(); return }
        (top()?.currentFocus as? EditText)?.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE) ?: println("! no field to press Done on")
    }

    /** `type <field> <text>`: the field's label may have several words; the most leading words that name a field are its label (`type <field>` empties it). */
    private fun typeInto(arg: String) {
        val words = arg.split(' ')
        ((words.size - 1).coerceAtLeast(1) downTo 1).firstOrNull { type(words.take(it).joinToString(" "), words.drop(it).joinToString(" ")) } ?: println("! no field \"${words[0]}\"")
    }

    /** Types into the field with this view id name, or the Compose field labelled so; false if there is none. */
    private fun type(field: String, text: String): Boolean {
        val a = top() ?: return true
        val roots = listOfNotNull(dialogView(), a.window.decorView)
        val id = a.resources.getIdentifier(field, "id", a.packageName)
        val shown = roots.flatMap { views(it) }
        (roots.firstNotNullOfOrNull { if (id != 0) it.findViewById<View>(id) else null } ?: shown.firstOrNull { idName(it) == field } // a platform dialog's picker by its id name too
            // "date", "time": the picker open on the dialog or screen
            ?: shown.firstOrNull { field == "date" && (it is DateTimePicker || it is DatePicker) || field == "time" && it is TimePicker })?.let { v ->
            // a time picker is turned to hh:mm
            if (v is TimePicker) text.split(':').let { v.hour = it[0].toInt(); v.minute = it.getOrElse(1) { "0" }.toInt(); return true }
            // a date picker to yyyy-mm-dd, a date and time picker to yyyy-mm-dd [hh:mm] (without a time, it keeps its own)
            if (v is DatePicker || v is DateTimePicker) {
                val d = text.split(' ', '-', ':').mapNotNull { it.toIntOrNull() }.takeIf { it.size >= 3 } ?: return true.also { println("! a date is yyyy-mm-dd") }
                if (v is DatePicker) v.updateDate(d[0], d[1] - 1, d[2])
                else (v as DateTimePicker).setDateTime(v.dateTime.apply { set(d[0], d[1] - 1, d[2]); if (d.size > 4) { set(java.util.Calendar.HOUR_OF_DAY, d[3]); set(java.util.Calendar.MINUTE, d[4]) } }.time)
                return true
            }
            if (v is EditText) { v.setText(text); return true }
        }
        roots.flatMap { views(it) }.filterIsInstance<ViewRootForTest>().flatMap { nodes(it, true) }
            .let { ns -> ns.firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null && label(it).contains(field, true) } ?: (ns.indexOfFirst { label(it).trim().equals(field, true) }.takeIf { it >= 0 } ?: ns.indexOfFirst { label(it).contains(field, true) }.takeIf { it >= 0 })?.let { i -> ns.drop(i).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } } } // else the field under the caption so named
            ?.let { typedNode = it.id; it.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)); return true }
        return LaunchWeb.type(roots.flatMap { views(it) }, field, text) // a web page's input
    }
}

/** The widgets a device's home screen offers for the app: each provider its manifest registers, named by its size in cells,
 * rows x columns ("1x2"), counted from its minimum size as a home screen counts them (n cells: 70n - 30 dp), with its layout and configure screen. */
internal object HomeScreen {
    fun widgets(context: Context): Map<String, AppWidgetProviderInfo> {
        val attrs = intArrayOf(android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.initialLayout, android.R.attr.configure).sortedArray()
        return context.packageManager.queryBroadcastReceivers(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.packageName), PackageManager.GET_META_DATA)
            .mapNotNull { r -> r.activityInfo.metaData?.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)?.takeIf { it != 0 }?.let { r.activityInfo.name to it } }
            .map { (receiver, xml) ->
                val parser = context.resources.getXml(xml)
                while (parser.next() != XmlPullParser.START_TAG) continue
                val a = context.resources.obtainAttributes(parser, attrs)
                fun cells(attr: Int) = (a.getDimension(attrs.indexOf(attr), 0f) / context.resources.displayMetrics.density + 30).toInt() / 70
                val info = AppWidgetProviderInfo().apply {
                    provider = ComponentName(context.packageName, receiver)
                    initialLayout = a.getResourceId(attrs.indexOf(android.R.attr.initialLayout), 0)
                    configure = a.getString(attrs.indexOf(android.R.attr.configure))?.let { ComponentName(context.packageName, it) }
                }
                "${cells(android.R.attr.minHeight)}x${cells(android.R.attr.minWidth)}".also { a.recycle() } to info
            }.sortedBy { it.first }.toMap()
    }

    /** Whether the placed widget shows [v]: it and each view that holds it are visible. */
    fun shows(v: View) = generateSequence(v) { it.parent as? View }.all { it.visibility == View.VISIBLE }
}

/** Activity.recreate() as the start command takes it: noted, and done by [AppLaunch] once the main thread is free (Robolectric's own rebuild
 *  gives the new screen's window the focus before a frame has attached it, as frames here come with the clock, and stopped the run). */
@Implements(Activity::class)
class RecreatedActivity : ShadowActivity() {
    @Implementation
    override fun recreate() { asked += realActivity }

    companion object { val asked = LinkedHashSet<Activity>() }
}

fun main() {
    // the app's process works in "/", as on a device (the pom's workingDirectory); files named on the command line are the project's
    val base = System.getProperty("launch.basedir").orEmpty()
    if (System.getProperty("launch.screenshot") == null) System.setProperty("launch.screenshot", "target/launch.png")
    listOf("standin.seed", "launch.script", "launch.screenshot").forEach { key ->
        System.getProperty(key)?.takeIf { it.isNotBlank() && !File(it).isAbsolute }?.let { System.setProperty(key, File(base, it).path) }
    }
    val result = JUnitCore.runClasses(AppLaunch::class.java)
    result.failures.forEach { println(it.trace); println("run ends: the start command stopped on ${it.exception}") }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
