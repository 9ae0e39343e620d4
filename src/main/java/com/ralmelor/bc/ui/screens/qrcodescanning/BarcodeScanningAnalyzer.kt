/*
 * Sends camera frames to an ML Kit barcode scanner, which is created once with default options,
 * and passes each frame's detected barcodes to the callback. Each frame is processed
 * asynchronously and stays open until its scan finishes.
 */
package com.ralmelor.bc.ui.screens.qrcodescanning

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class BarcodeScanningAnalyzer(
    private val onBarcodeDetected: (barcodes: List<Barcode>) -> Unit
) : ImageAnalysis.Analyzer {
    private val options = BarcodeScannerOptions.Builder()
        .build()

    private val scanner: BarcodeScanner = BarcodeScanning.getClient(options)

    @ExperimentalGetImage
    override fun analyze(imageProxy: ImageProxy) {
        imageProxy.image?.let { image ->
            val inputImage = InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)

            scanner.process(inputImage)
                .addOnSuccessListener(onBarcodeDetected)
                .addOnCompleteListener { imageProxy.close() }
        }
    }
}
