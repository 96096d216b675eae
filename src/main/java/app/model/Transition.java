/*
 * Describes a transition through expression-valued start, end, duration and easing, an
 * interpolator, an id, and raw lists of items and following items.
 */
package app.model;

import com.yandex.div.json.expressions.Expression;

import java.util.List;

public interface Transition {
    List getItems();

    Expression getFrom();

    Expression getTo();

    Expression getDuration();

    List getNextItems();

    Interpolator getInterpolator();

    String getId();

    Expression getEasing();

}
