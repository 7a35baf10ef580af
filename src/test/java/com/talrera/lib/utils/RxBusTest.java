/*
 * Checks RxBus's keyed channels: a value posted under one key reaches only that key's subscribers,
 * post replays the last value to a late subscriber, and postPublish delivers only values posted
 * after subscribing. collect subscribes and appends each delivered value to a list; delivery is
 * synchronous, since every assertion follows its post with no waiting. Each test uses its own keys
 * because RxBus is used through static calls whose state outlives a test.
 */
package com.talrera.lib.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RxBusTest {

    private static Disposable collect(String key, final List<Object> into) {
        return RxBus.getData(key).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                into.add(o);
            }
        });
    }

    @Test
    public void postedValueReachesSubscriberOfItsKeyOnly() {
        List<Object> got = new ArrayList<>();
        List<Object> other = new ArrayList<>();
        Disposable d = collect("rx-a", got);
        Disposable o = collect("rx-b", other);
        RxBus.post("rx-a", "hello");
        assertEquals(1, got.size());
        assertEquals("hello", got.get(0));
        assertEquals(0, other.size());
        // Each subscription is released under its own key so later tests don't find these keys
        // still held.
        RxBus.unSubscibe("rx-a", d);
        RxBus.unSubscibe("rx-b", o);
    }

    @Test
    public void lateSubscriberGetsLastPostButPublishKeyDoesNotReplay() {
        RxBus.post("rx-late", 1);
        RxBus.post("rx-late", 2);
        List<Object> got = new ArrayList<>();
        Disposable d = collect("rx-late", got);
        assertEquals(1, got.size());
        // Only the latest of the two posts is replayed, and only once.
        assertEquals(2, got.get(0));

        RxBus.postPublish("rx-pub", "early");
        List<Object> pub = new ArrayList<>();
        Disposable p = collect("rx-pub", pub);
        RxBus.postPublish("rx-pub", "late");
        // early was posted before subscribing and is not delivered.
        assertEquals(1, pub.size());
        assertEquals("late", pub.get(0));

        // Unsubscribing drops the key, so the replayed value is gone for the next subscriber.
        RxBus.unSubscibe("rx-late", d);
        List<Object> again = new ArrayList<>();
        collect("rx-late", again);
        assertEquals(0, again.size());
        RxBus.unSubscibe("rx-pub", p);
    }
}
