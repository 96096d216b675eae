package app.model;

// Type only: named by Transition.
public interface Interpolator {
}
