package app.model;

// Type only: named by Container.
public interface Style {
}
