// A stand-in for DivKit's ExpressionSubscriber, not the real SDK: only the members this app calls.
package com.yandex.div.internal.core;

import com.yandex.div.core.Disposable;

import java.util.List;

/**
 * Keeps the subscriptions of an expression user in a list it owns.
 */
public interface ExpressionSubscriber {
    List<Disposable> getSubscriptions();

    // Closes every subscription, then empties the list.
    default void closeAllSubscription() {
        for (Disposable disposable : getSubscriptions()) {
            disposable.close();
        }
        getSubscriptions().clear();
    }
}
