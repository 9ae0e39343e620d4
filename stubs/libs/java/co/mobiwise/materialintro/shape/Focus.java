// A stand-in for MaterialIntroView's Focus, written from the app's calls: how much of the target the lit area covers.
package co.mobiwise.materialintro.shape;

public enum Focus {
    /** The lit area covers the whole target. */
    ALL
}
