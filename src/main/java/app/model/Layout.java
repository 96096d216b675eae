package app.model;

// Type only: named by Action, Container and Transition.
public interface Layout {
}
