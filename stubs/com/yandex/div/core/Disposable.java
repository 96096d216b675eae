// A stand-in for DivKit's Disposable, not the real SDK: only the members this app calls.
package com.yandex.div.core;

/**
 * A handle that releases what it holds on close. NULL holds nothing.
 */
public interface Disposable {
    Disposable NULL = () -> { };

    void close();
}
