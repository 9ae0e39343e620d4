// A stand-in for MaterialIntroView's ShapeType, written from the app's calls: the shape of the lit area.
package co.mobiwise.materialintro.shape;

public enum ShapeType {
    CIRCLE, RECTANGLE
}
