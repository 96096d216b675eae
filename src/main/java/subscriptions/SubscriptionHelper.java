/*
 * Manages the Disposable list of a DivKit ExpressionSubscriber. addSubscription stores a
 * disposable only when it is neither null nor Disposable.NULL. clearSubscriptions closes each
 * stored disposable before emptying the list, and closeAllSubscriptions leaves the work to the
 * subscriber.
 */
package subscriptions;

import com.yandex.div.core.Disposable;
import com.yandex.div.internal.core.ExpressionSubscriber;

public abstract class SubscriptionHelper {
    public static void addSubscription(ExpressionSubscriber expressionSubscriber, Disposable disposable) {
        if (disposable != null && disposable != Disposable.NULL) {
            expressionSubscriber.getSubscriptions().add(disposable);
        }
    }

    public static void clearSubscriptions(ExpressionSubscriber expressionSubscriber) {
        for (Disposable disposable : expressionSubscriber.getSubscriptions()) {
            disposable.close();
        }
        // The list is cleared only after the loop, so it is not modified while being iterated.
        expressionSubscriber.getSubscriptions().clear();
    }

    public static void closeAllSubscriptions(ExpressionSubscriber expressionSubscriber) {
        expressionSubscriber.closeAllSubscription();
    }
}
