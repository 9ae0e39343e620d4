package com.ralmelor.bc.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Base64
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.ralmelor.bc.utils.BCUtils
import java.io.ByteArrayOutputStream
import java.io.File

private const val QR_CODE_SIZE = 512

/** A black on white QR code of the text, [QR_CODE_SIZE] pixels wide. */
@JvmName("toBitmapQrCodeOf")
fun String.toBitmapQrCode(): Bitmap = toBitmapQrCode(this)

fun toBitmapQrCode(text: String): Bitmap {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE, mapOf(EncodeHintType.MARGIN to 1))
    val pixels = IntArray(matrix.width * matrix.height) { i ->
        if (matrix[i % matrix.width, i / matrix.width]) Color.BLACK else Color.WHITE
    }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}

/** The PNG of the bitmap in base 64, for a data:image/png;base64 URL. */
fun Bitmap.toBase64Image(): String =
    ByteArrayOutputStream().use {
        compress(Bitmap.CompressFormat.PNG, 100, it)
        Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP)
    }

/**
 * Saves the bitmap as [name].jpg in the app's cache folder and gives the content:// address other
 * apps can read it at (the app's FileProvider, authority "<package>.provider").
 */
fun Bitmap.toContentUri(context: Context, name: String): Uri {
    val file = File(BCUtils.getCacheDir(context), "$name.jpg")
    file.outputStream().use { compress(Bitmap.CompressFormat.JPEG, 100, it) }
    return FileProvider.getUriForFile(context, context.packageName + ".provider", file)
}

/** Hands the page shown in [webView] to the system print service as the job [jobName]. */
fun print(context: Context, webView: WebView, jobName: String, isPortrait: Boolean) {
    val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
    val mediaSize = PrintAttributes.MediaSize.NA_LETTER.let { if (isPortrait) it.asPortrait() else it.asLandscape() }
    printManager.print(
        jobName,
        webView.createPrintDocumentAdapter(jobName),
        PrintAttributes.Builder().setMediaSize(mediaSize).build()
    )
}
