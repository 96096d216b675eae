/*
 * Describes a layout container through read-only accessors for children, sizes, orientation,
 * spans, decoration and visual styling, transitions, and lists of press, hover, focus and
 * visibility actions. Several scalar properties are Expression values. The collections are raw
 * Lists, so the compiler does not enforce their element types, and callers must cast each element.
 */
package app.model;

import com.yandex.div.json.expressions.Expression;

import java.util.List;

public interface Container {
    List getVariables();

    List getTransitions();

    List getChildren();

    List getExtensions();

    List getTooltips();

    Expression getOrientation();

    Size getWidth();

    Size getHeight();

    ActionSet getHoverStartActions();

    ActionSet getHoverEndActions();

    List getPressActions();

    List getVisibilityActions();

    List getFocusActions();

    Layout getLayoutProvider();

    Decoration getDecoration();

    Expression getType();

    Border getBorder();

    Expression getColumnSpan();

    Expression getRowSpan();

    List getBackground();

    List getActions();

    TransitionCache getAppearance();

    TransitionCache getDisappearance();

    Transform getTransform();

    TransformOrigin getTransformOrigin();

    GestureType getGesture();

    List getDisappearActions();

    Expression getAlpha();

    Expression getVisibility();

    Expression getClipMode();

    Style getStyle();

    String getId();
}
