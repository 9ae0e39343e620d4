// A stand-in for MaterialIntroView's FocusGravity, written from the app's calls: where on the target the lit area is centred.
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    CENTER, RIGHT
}
