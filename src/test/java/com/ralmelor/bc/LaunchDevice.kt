package com.ralmelor.bc

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.ImageFormat
import android.graphics.PixelFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Range
import android.util.Rational
import android.util.Size
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.Status
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.ralmelor.bc.ui.qrcode.QRCodeScanner
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCameraDeviceImpl
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.util.Base64

// The parts of the start command's phone (and tablet) that the QR screens and Google sign-in use: its cameras
// (Robolectric's camera shadows open them as the camera service does), its speaker, the code its camera reads
// (`scan`), and its Google account, which answers Google's sign-in screen (-Dlaunch.google).

/** A back and a front camera, each with the sizes and the basic capability a phone's camera lists; the speaker plays the app's sounds. */
fun installCameras(app: Application) {
    val cameras = shadowOf(app.getSystemService(CameraManager::class.java))
    val sizes = listOf(Size(1920, 1080), Size(1280, 720), Size(720, 720), Size(640, 480), Size(320, 240), Size(176, 144))
    val map = StreamConfigurationMapBuilder.newBuilder().apply {
        // the camera service's own (HAL) formats: BLOB for JPEG, YCbCr_420_888, IMPLEMENTATION_DEFINED for PRIVATE
        sizes.forEach { s -> listOf(0x21, ImageFormat.YUV_420_888, 0x22).forEach { addOutputSize(it, s) } }
    }.build()
    listOf(CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT).forEachIndexed { id, facing ->
        val c = ShadowCameraCharacteristics.newCameraCharacteristics()
        Shadow.extract<ShadowCameraCharacteristics>(c).apply {
            set(CameraCharacteristics.LENS_FACING, facing)
            set(CameraCharacteristics.SENSOR_ORIENTATION, if (facing == CameraCharacteristics.LENS_FACING_BACK) 90 else 270)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map)
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1920, 1080))
            set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, Size(1920, 1080))
            set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f)
            set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 30), Range(30, 30)))
            set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, Range(-4, 4))
            set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, Rational(1, 2))
            set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraCharacteristics.LENS_FACING_BACK)
        }
        cameras.addCamera(id.toString(), c)
    }
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
}

private val surfaced = java.util.Collections.newSetFromMap(java.util.WeakHashMap<SurfaceHolder.Callback, Boolean>())
private val answered = java.util.Collections.newSetFromMap(java.util.WeakHashMap<Any, Boolean>())

/**
 * What the device does for a screen on its own: the display gives each shown SurfaceView its surface (its holder's
 * callbacks hear of it, once each, as from Android's compositor), and the user allows the camera when the app asks for it.
 */
fun deviceServes(roots: List<View>, top: Activity?) {
    fun surfaces(v: View): List<SurfaceView> = if (!v.isShown) emptyList() else if (v is SurfaceView) listOf(v)
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { surfaces(g.getChildAt(it)) } }.orEmpty()
    roots.flatMap(::surfaces).filter { it.width > 0 && it.height > 0 }.forEach { v ->
        val shadow = Shadow.extract<ShadowSurfaceView>(v)
        if (shadow.fakeSurfaceHolder !is DisplayedHolder) ShadowSurfaceView::class.java.getDeclaredField("fakeSurfaceHolder").apply { isAccessible = true }
            .set(shadow, DisplayedHolder(v).also { d -> shadow.fakeSurfaceHolder.callbacks.forEach(d::addCallback) })
        val holder = shadow.fakeSurfaceHolder
        holder.callbacks.toList().filter { surfaced.add(it) }
            .forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, PixelFormat.RGBA_8888, v.width, v.height) }
    }
    val asked = top?.let { shadowOf(it).lastRequestedPermission }?.takeIf { answered.add(it) } ?: return
    if (asked.requestedPermissions.toList() != listOf(Manifest.permission.CAMERA)) return
    println("(the device asks to let the app use the camera: Allow)")
    shadowOf(top.application).grantPermissions(Manifest.permission.CAMERA)
    top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
}

private val builtIn = java.util.WeakHashMap<Activity, Int>() // the orientation each screen was built in, as first seen on top

/**
 * The device turns to the orientation [screen] asks for (its requestedOrientation), or back to [held], as the user holds it, when
 * it asks for none; its other qualifiers stay. True when the screen was built in another orientation: Android rebuilds it.
 */
fun turnFor(screen: Activity, held: Int): Boolean {
    val device = screen.application.resources.configuration.orientation
    val built = builtIn.getOrPut(screen) { device }
    val asked = when (screen.requestedOrientation) {
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> Configuration.ORIENTATION_PORTRAIT
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> Configuration.ORIENTATION_LANDSCAPE
        else -> held
    }
    if (asked != device) RuntimeEnvironment.setQualifiers(if (asked == Configuration.ORIENTATION_PORTRAIT) "+port" else "+land")
    return built != asked
}

/** A QR code holding [text], as ML Kit's reader hands a read code on. */
fun qrCode(text: String) = Barcode(object : BarcodeSource {
    override fun getFormat() = Barcode.FORMAT_QR_CODE
    override fun getValueType() = Barcode.TYPE_TEXT
    override fun getRawValue() = text
    override fun getDisplayValue() = text
    override fun getRawBytes() = text.toByteArray()
    override fun getBoundingBox(): Rect? = null
    override fun getCornerPoints(): Array<android.graphics.Point>? = null
    override fun getCalendarEvent(): Barcode.CalendarEvent? = null
    override fun getContactInfo(): Barcode.ContactInfo? = null
    override fun getDriverLicense(): Barcode.DriverLicense? = null
    override fun getEmail(): Barcode.Email? = null
    override fun getGeoPoint(): Barcode.GeoPoint? = null
    override fun getPhone(): Barcode.Phone? = null
    override fun getSms(): Barcode.Sms? = null
    override fun getUrl(): Barcode.UrlBookmark? = null
    override fun getWifi(): Barcode.WiFi? = null
})

private fun field(o: Any, name: String): Any? {
    var c: Class<*>? = o.javaClass
    while (c != null) { c.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(o) }; c = c.superclass }
    return null
}

/**
 * `scan <text>`: the camera of [screen] reads a QR code holding [text], and ML Kit hands it on as it does: to the kiosk's
 * QRCodeScanner (Camera2) while its camera captures, or to the analyzer that ScanQRCodeActivity gave CameraX while bound.
 * False when no camera of the screen reads codes.
 */
fun scan(screen: Activity?, text: String): Boolean {
    screen ?: return false.also { println("! no screen") }
    screen.javaClass.declaredFields.firstOrNull { it.type == QRCodeScanner::class.java }?.let { f ->
        f.isAccessible = true
        val scanner = f.get(screen) as QRCodeScanner?
        if (scanner == null || field(scanner, "captureSession") == null) return false.also { println("! the camera of this screen is not capturing: nothing is read") }
        scanner.barcodeScanned(qrCode(text).rawValue)
        return true
    }
    // CameraX: the screen's bound ImageAnalysis and the analyzer set on it
    val repository = Class.forName("androidx.camera.lifecycle.LifecycleCameraRepository").getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
    val cameras = repository.javaClass.getDeclaredMethod("getLifecycleCameras").apply { isAccessible = true }.invoke(repository) as Collection<*>
    val analyzer = cameras.filterIsInstance<androidx.camera.lifecycle.LifecycleCamera>().filter { it.lifecycleOwner === screen && it.isActive }
        .flatMap { it.useCases }.filterIsInstance<androidx.camera.core.ImageAnalysis>()
        .firstNotNullOfOrNull { field(it, "mImageAnalysisAbstractAnalyzer")?.let { a -> field(a, "mSubscribedAnalyzer") } }
        ?: return false.also { println("! no camera of this screen is reading codes") }
    @Suppress("UNCHECKED_CAST")
    (field(analyzer, "onBarcodeDetected") as (List<Barcode>) -> Unit)(listOf(qrCode(text)))
    return true
}

/**
 * The answer of Google's sign-in screen, as GoogleSignIn.getSignedInAccountFromIntent reads it: the device's Google account
 * [email] with its ID token (a JWT whose payload names the account; the stand-in signs nothing), or "cancel": the user backs out.
 */
fun googleSignInResult(email: String): Pair<Int, Intent> {
    if (email == "cancel") return Activity.RESULT_CANCELED to Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED))
    val id = (email.lowercase().hashCode().toLong() and 0xffffffffL).toString()
    val name = email.substringBefore('@').split('.', '_').joinToString(" ") { it.replaceFirstChar(Char::uppercase) }
    val exp = System.currentTimeMillis() / 1000 + 3600
    fun b64(o: JSONObject) = Base64.getUrlEncoder().withoutPadding().encodeToString(o.toString().toByteArray())
    val token = b64(JSONObject().put("alg", "none").put("typ", "JWT")) + "." +
        b64(JSONObject().put("iss", "https://accounts.google.com").put("sub", id).put("email", email).put("email_verified", true).put("name", name).put("exp", exp)) + "."
    val account = GoogleSignInAccount.zaa(JSONObject().put("id", id).put("tokenId", token).put("email", email).put("displayName", name)
        .put("expirationTime", exp.toString()).put("obfuscatedIdentifier", id).put("grantedScopes", JSONArray(listOf("openid", "profile", "email"))).toString())
    return Activity.RESULT_OK to Intent().putExtra("googleSignInAccount", account)
}

/** Google's sign-in screen, opened by [caller], answered by the device's account (-Dlaunch.google, default device.owner@gmail.com; "cancel"). */
fun googleAnswers(caller: Activity, request: Intent) {
    val email = System.getProperty("launch.google").orEmpty().ifBlank { "device.owner@gmail.com" }
    println(if (email == "cancel") "(Google's sign-in: the user cancels)" else "(Google's sign-in: the device's account $email)")
    val (code, data) = googleSignInResult(email)
    shadowOf(caller).receiveResult(request, code, data)
}

/**
 * The camera device as Android's: a capture session's callbacks come on the calling thread's looper when the app names no
 * handler (CameraDeviceImpl.checkHandler), as QRCodeScanner does; Robolectric's shadow posted them to the null handler.
 * Registered for the tests and the start command in robolectric.properties.
 */
@Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
class DeviceCameraDevice : ShadowCameraDeviceImpl() {
    @Implementation
    override fun createCaptureSession(outputs: List<android.view.Surface>, callback: android.hardware.camera2.CameraCaptureSession.StateCallback, handler: android.os.Handler?) =
        super.createCaptureSession(outputs, callback, handler ?: android.os.Handler(android.os.Looper.myLooper()!!))
}

/** A SurfaceView's holder as the display gives it: with a valid surface (CameraX's preview hands it to the camera) and its frame, the view's size; Robolectric's holds neither. */
private class DisplayedHolder(private val view: View) : ShadowSurfaceView.FakeSurfaceHolder() {
    private val shown = android.view.Surface(android.graphics.SurfaceTexture(false))
    override fun getSurface(): android.view.Surface = shown
    override fun getSurfaceFrame() = android.graphics.Rect(0, 0, view.width, view.height)
}
