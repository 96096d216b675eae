/*
 * Describes an action through expression-valued URL, enabled flag, target, target id and lifetime,
 * plus a JSON payload, log id, group and selector.
 */
package app.model;

import com.yandex.div.json.expressions.Expression;

import org.json.JSONObject;

public interface Action {
    Expression getUrl();
    Expression isEnabled();
    Expression getTarget();
    JSONObject getPayload();
    Expression getTargetId();
    Expression getLifetime();
    String getLogId();
    ActionGroup getAction();
    ActionSelector getSelector();
}
