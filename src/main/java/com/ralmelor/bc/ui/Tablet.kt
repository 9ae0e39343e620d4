package com.ralmelor.bc.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import kotlin.math.pow
import kotlin.math.sqrt

// Pour déterminer si de l'appareil est une tablette ou un smartphone.
// On ne peut pas utiliser des analyse basées sur le nombre de pixels
// car l'information n'est pas suffisante. Il faut faire appel à la diagonale de l'écran
// et la densité. Pour les tablettes on prendra à tout les coups
// un seuil à 6.8"
// Dans une application, on utilisera l'appel isTablet? invariablement sans se préoccuper
// du fait qu'il faut calculer le résultat au préalable.
internal class Tablet {
    /**
     * Cached per instance after the first call, so later calls skip the computation.
     */
    private var isTablet: Boolean? = null

    @Composable
    fun isTablet(): Boolean {
        // La première fois, on fait le calcul et on enregistre le resultat dans isTablet
        return isTablet ?: run {
            // The device width and height in pixels.
            val width = LocalContext.current.resources.displayMetrics.widthPixels
            // The ratio test uses integer division: 2400 / 1080 gives 2, so that screen counts as
            // a smartphone; in landscape height is below width and the ratio is 0.
            val height = LocalContext.current.resources.displayMetrics.heightPixels

            // Le ratio hauteur / largeur est supérieur à 2 donc l'appareil est sûrement un smartphone
            val result = if (height / width >= 2)
                false
            else {
                // The density in pixels per inch.
                val density = LocalContext.current.resources.displayMetrics.densityDpi.toDouble()
                // We compute the smartphone diagonal size in inches
                val smartphoneDiagonal = sqrt((width / density).pow(2) + (height / density).pow(2))

                // A smarphone device has a diagonal size < 6,8"
                smartphoneDiagonal >= 6.8
            }
            // Example: 1200 x 1920 px at 240 dpi is 5" by 8", a diagonal of about 9.4", so a
            // tablet.
            isTablet = result
            result
        }
    }
}
