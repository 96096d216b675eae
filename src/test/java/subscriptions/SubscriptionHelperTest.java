/*
 * Checks that SubscriptionHelper adds only real subscriptions to a subscriber's list, and that
 * clearing or closing them closes each one once and empties the list.
 */
package subscriptions;

import static org.junit.Assert.assertEquals;

import com.yandex.div.core.Disposable;
import com.yandex.div.internal.core.ExpressionSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SubscriptionHelperTest {
    @Test
    public void addsClearsAndCloses() {
        List<Disposable> subscriptions = new ArrayList<>();
        // The subscriber hands out the test's own list, so the test sees exactly what the helper
        // stores.
        ExpressionSubscriber subscriber = () -> subscriptions;
        int[] closed = new int[1];
        Disposable subscription = () -> closed[0]++;

        SubscriptionHelper.addSubscription(subscriber, subscription);
        SubscriptionHelper.addSubscription(subscriber, Disposable.NULL);
        SubscriptionHelper.addSubscription(subscriber, null);
        assertEquals(List.of(subscription), subscriptions);

        SubscriptionHelper.clearSubscriptions(subscriber);
        // The second clear finds an empty list, so the close count stays at one.
        SubscriptionHelper.clearSubscriptions(subscriber);
        assertEquals(1, closed[0]);
        assertEquals(0, subscriptions.size());

        SubscriptionHelper.addSubscription(subscriber, subscription);
        SubscriptionHelper.closeAllSubscriptions(subscriber);
        assertEquals(2, closed[0]);
        assertEquals(0, subscriptions.size());
    }
}
