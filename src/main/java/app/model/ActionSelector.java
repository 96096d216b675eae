package app.model;

// Type only: named by Action.
public interface ActionSelector {
}
