/*
 * Exposes a single text label for any type that carries one.
 */
package app.model;

public interface Labeled {
    String getLabel();
}
