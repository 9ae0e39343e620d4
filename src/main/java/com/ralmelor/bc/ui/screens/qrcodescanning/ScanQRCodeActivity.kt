/*
 * Obtains an offer code, either by scanning a QR code with the back camera or by typing it into a
 * masked field, and returns it to the caller as the "QRCODE" extra. A guest user is first sent to
 * account creation, and the activity closes if they are still a guest afterwards. Camera frames go
 * to BarcodeScanningAnalyzer on a single-thread executor; a QR value is converted by
 * ToOfferCodeUseCase, and only a code that is not InvalidCode is posted to qrCode. Typed text is
 * masked and written to the same LiveData on Done. The qrCode observer shows the code, waits, sets
 * the result and finishes.
 */
package com.ralmelor.bc.ui.screens.qrcodescanning

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionRequired
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.rememberPermissionState
import com.google.mlkit.vision.barcode.common.Barcode
import com.ralmelor.bc.R
import com.ralmelor.bc.business.offercodes.InvalidCode
import com.ralmelor.bc.business.offercodes.ToOfferCodeUseCase
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.login.CreateAccountActivity
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.components.BCText
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Delegating CoroutineScope to MainScope makes every bare launch here run on the main thread;
 * cancel() in onDestroy stops any that are still pending.
 */
@OptIn(ExperimentalPermissionsApi::class)
class ScanQRCodeActivity : BCActivity(), CoroutineScope by MainScope() {

    /**
     * Read in onCreate and read again after account creation returns, because that flow may change
     * the active user.
     */
    private var user: BCUser? = null
    /**
     * Both the scanner and manual entry write here, and the observer in onCreate turns any value
     * into the activity result.
     */
    private val qrCode = MutableLiveData<String>()
    /**
     * Shared between the qrCode observer, which writes the accepted code into it, and
     * MaskedTextField, which edits it.
     */
    private val codeField = mutableStateOf(TextFieldValue())

    private val toOfferCode = ToOfferCodeUseCase()

    /**
     * The analyzer runs here, off the main thread; it is shut down in onDestroy.
     */
    private val analyzerExecutor = Executors.newSingleThreadExecutor()

    private var createAccountAction: ActivityResultLauncher<Void?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        user = BCUser.getActiveUser()

        // Each emitted code fills the field, waits 500 ms so the code shows on screen, then
        // returns it with RESULT_OK and closes.
        qrCode.observe(this) {
            launch {
                codeField.value = TextFieldValue(it)

                delay(500)

                setResult(Activity.RESULT_OK, Intent().putExtra("QRCODE", it))
                finish()
            }
        }
        // Registered in onCreate, before the activity is started, as the Activity Result API
        // requires; the contract carries no data, so the callback only reads the active user
        // again.
        createAccountAction = registerForActivityResult(
            object : ActivityResultContract<Void?, Void?>() {
                override fun createIntent(context: Context, input: Void?): Intent {
                    return Intent(this@ScanQRCodeActivity, CreateAccountActivity::class.java)
                }

                override fun parseResult(resultCode: Int, result: Intent?): Void? {
                    return null
                }
            },
        ) {
            user = BCUser.getActiveUser()
            // A user who is still a guest after account creation leaves without a result being
            // set, so the caller sees the default cancelled result.
            if (user != null && (user?.isGuest() == true)) {
                finish()
            }
        }
        // Only guests are redirected; a null user or a non-guest goes straight to scanning.
        if (user != null && (user?.isGuest() == true)) {
            createAccountAction?.launch(null)
        }
        setContent {
            BC_AppTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    BarcodeScanningScreen()
                }
            }
        }
    }

    /**
     * Coroutines are cancelled before the executor shuts down, so pending delays cannot later call
     * finish or rebind the camera.
     */
    override fun onDestroy() {
        cancel()
        analyzerExecutor.shutdown()
        super.onDestroy()
    }

    /**
     * Bar that holds the manual-entry field, 100 dp tall, placed over the preview or shown by
     * itself.
     */
    @Composable
    private fun Code() {
        Row(
            Modifier
                .fillMaxWidth()
                .height(100.dp)
                .background(MaterialTheme.colorScheme.background)
                .padding(20.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            MaskedTextField(
                codeField,
            )
        }
    }

    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    fun BarcodeScanningScreen() {
        val cameraPermissionState: PermissionState = rememberPermissionState(
            android.Manifest.permission.CAMERA,
        )
        // Without permission, the request is launched once per composition through
        // LaunchedEffect(Unit); if permission can no longer be requested, nothing from this block
        // is shown.
        PermissionRequired(
            permissionState = cameraPermissionState,
            permissionNotGrantedContent = {
                LaunchedEffect(Unit) {
                    cameraPermissionState.launchPermissionRequest()
                }
            },
            permissionNotAvailableContent = {
            },
        ) {
            ScanSurface()
        }
        // Without camera permission only the entry field appears, so a code can still be typed.
        // With permission, ScanSurface draws its own Code bar.
        if (!cameraPermissionState.hasPermission) {
            Code()
        }
    }

    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    fun ScanSurface() {
        // Despite the name, this is only the Context passed to PreviewView; binding uses the
        // activity itself as lifecycle owner.
        val lifecycleOwner = LocalContext.current

        val previewView = remember { PreviewView(lifecycleOwner) }

        val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(this) }

        // Remembered so the same Runnable is added as the listener. By the time it runs the future
        // is complete, so get() returns without waiting.
        val analyzerThread = remember(cameraProviderFuture, this, previewView) {Runnable {
            // Used to bind the lifecycle of cameras to the lifecycle
            val cameraProvider = cameraProviderFuture.get()
            bindPreview(cameraProvider = cameraProvider, previewView = previewView)
        } }

        // Keyed on the remembered future, so the listener is added once. It runs on the main
        // executor, where binding takes place.
        LaunchedEffect(cameraProviderFuture) {
            cameraProviderFuture.addListener(
                analyzerThread,
                ContextCompat.getMainExecutor(this@ScanQRCodeActivity),
            )
        }

        // BottomCenter alignment lays the entry bar over the bottom of the full-screen preview.
        Box(contentAlignment = Alignment.BottomCenter, modifier = Modifier.fillMaxSize()) {
            AndroidView(
                { previewView },
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
            )

            Code()
        }
    }
    private fun bindPreview(cameraProvider: ProcessCameraProvider, previewView: PreviewView) {
        val preview = Preview.Builder()
            .build()

        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()

        preview.setSurfaceProvider(previewView.surfaceProvider)

        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy instead of queueing
        // them.
        val imageAnalysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()

        imageAnalysis.setAnalyzer(
            analyzerExecutor,
            BarcodeScanningAnalyzer(
                onBarcodeDetected = { qrCodes ->
                    launch {
                        // Only the first detected barcode counts. If it is not a QR code the
                        // callback does nothing and the camera stays bound.
                        if (qrCodes.isNotEmpty()) {
                            val matchPlayFormat = qrCodes.first().format == Barcode.FORMAT_QR_CODE
                            if (matchPlayFormat) {
                                val value = qrCodes.first().rawValue

                                // Unbinding after 200 ms stops the preview and the analysis while
                                // the value is checked.
                                delay(200)

                                cameraProvider.unbindAll()
                                val offerCode = toOfferCode(value)

                                when (offerCode) {
                                    is InvalidCode -> {
                                        // For an invalid code, the camera is rebound after one
                                        // second with the same preview, selector and analysis, so
                                        // scanning resumes.
                                        delay(1000)
                                        cameraProvider.bindToLifecycle(
                                            this@ScanQRCodeActivity,
                                            cameraSelector,
                                            preview,
                                            imageAnalysis,
                                        )
                                    }
                                    else -> qrCode.postValue(offerCode.code)
                                }
                            }
                        }
                    }
                },
            ),
        )

        // First binding. It is tied to the activity lifecycle, so CameraX stops the camera when
        // the activity stops.
        cameraProvider.bindToLifecycle(
            this, cameraSelector, preview, imageAnalysis,
        )
    }

    /**
     * Shows the raw text of the given state through a mask chosen by its first character, and
     * rejects edits that exceed the mask's slots.
     */
    @Composable
    fun MaskedTextField(
        text: MutableState<TextFieldValue>
    ) {
        // Holds the current mask. The visual transformation writes it, and onValueChange, the
        // width modifier and onDone read it.
        val isTransformed = remember { mutableStateOf("####-####-####") }
        val focusRequester = remember { FocusRequester() }
        val hasFocus = remember { mutableStateOf(false) }
        val style = MaterialTheme.typography.titleLarge
        // Text starting with "L" uses five slots with no separators; any other text uses three
        // groups of four. For example, "ABCD12345678" is shown as "ABCD-1234-5678" while the state
        // keeps the 12 raw characters.
        val transformation = VisualTransformation {
            isTransformed.value = if (it.text.startsWith("L")) {
                "#####"
            } else {
                "####-####-####"
            }

            val formattedText = applyMask(it.text, isTransformed.value)

            val originalLength = it.text.length
            val transformedLength = formattedText.length

            // The five-slot mask inserts no characters, so cursor positions are the same in both
            // texts.
            val offsetMapping = if (isTransformed.value == "#####") {
                OffsetMapping.Identity
            } else object: OffsetMapping {
                /**
                 * Each separator passed adds one position: raw offset 5 maps to 6 and 9 maps to
                 * 11, and 12 or more maps to 14. The result is clamped to the shown length,
                 * because applyMask may add only a trailing hyphen.
                 */
                override fun originalToTransformed(offset: Int): Int {
                    // Calculate the offset in the transformed text
                    return when {
                        offset > 11 -> 14
                        offset > 7 -> offset + 2
                        offset > 3 -> offset + 1
                        else -> offset
                    }.coerceIn(0, transformedLength)
                }

                /**
                 * Inverse mapping: shown offset 5 maps to 4, 10 maps to 8, and 14 maps to 12. The
                 * result is clamped to the raw length so the cursor never passes the end of the
                 * typed text.
                 */
                override fun transformedToOriginal(offset: Int): Int {
                    // Calculate the offset in the original text
                    return when {
                            offset > 13 -> 12
                            offset > 9 -> offset - 2
                            offset > 4 -> offset - 1
                            else -> offset
                    }.coerceIn(0, originalLength)
                }
            }
            TransformedText(
                AnnotatedString(formattedText),
                offsetMapping,
            )
        }

        BasicTextField(
            value = text.value,
            onValueChange = {
                if (it.text.overflowsMask(isTransformed.value)) {
                    //ignore
                } else {
                    // Edits are stored only when they fit the mask. A 13th character is dropped
                    // under the long mask, and a 6th under the "L" mask.
                    text.value = it
                }
            },
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .border(
                    1.dp,
                    MaterialTheme.colorScheme.onBackground,
                )
                .padding(10.dp)
                .height(32.dp)
                .focusRequester(focusRequester)
                .onFocusChanged { hasFocus.value = it.hasFocus }
                .then(if (isTransformed.value == "#####") Modifier.width(100.dp) else Modifier.fillMaxWidth()),
            textStyle = style.copy(
                MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
            ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters, // Automatically capitalize all characters
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    qrCode.value = applyMask(text.value.text, isTransformed.value)
                },
            ),
            singleLine = true,
            visualTransformation = transformation,
            decorationBox = { innerTextField ->
                if (text.value.text.isBlank() && !hasFocus.value) {
                    // The placeholder replaces the field only while the text is blank and the
                    // field is unfocused. Once focused, the real field is drawn so typing can
                    // start.
                    BCText(
                        stringResource(R.string.qr_code_scan_enter_code),
                        modifier = Modifier.padding(start = 5.dp),
                        color = MaterialTheme.colorScheme.secondary,
                    )
                } else {
                    innerTextField()
                }
            },
        )
    }

    /**
     * Counts only '#' slots, 12 or 5, against the full length, so a hyphen typed by hand takes up
     * one slot.
     */
    fun String.overflowsMask(mask: String): Boolean {
        return length > mask.count { it == '#' }
    }

    /**
     * Walks the mask, copying one input character into each '#' and writing every separator. For
     * example, "ABCD12" becomes "ABCD-12", and empty input gives "" because the first slot stops
     * the loop.
     */
    fun applyMask(input: String, mask: String): String {
        var result = ""
        var maskIndex = 0
        var textIndex = 0

        while (maskIndex < mask.length) {
            val maskChar = mask[maskIndex]
            if (maskChar == '#') {
                if (textIndex < input.length) {
                    result += input[textIndex]
                    textIndex++
                } else {
                    // Stops at the first slot with no input left, so "ABCD" still gets a trailing
                    // separator and becomes "ABCD-".
                    break
                }
            } else {
                // A separator already present in the input is consumed, not copied again, so text
                // that is already masked, such as "ABCD-1234", keeps its form.
                if (textIndex < input.length && input[textIndex] == maskChar) {
                    textIndex++
                }
                result += maskChar
            }
            maskIndex++
        }

        return result
    }
}
