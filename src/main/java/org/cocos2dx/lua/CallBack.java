/*
 * Used for the storage-permission grant and for single location updates, and called on whatever
 * thread the caller uses.
 */
package org.cocos2dx.lua;

/**
 * A result handed back once an asynchronous step finishes.
 */
public interface CallBack<T> {
    void callback(T data);
}
