package com.dorvelia.android.weighttracker.roomdb.util;

/**
 * Wraps a value sent through LiveData so that it is handled once: getContentIfNotHandled gives it
 * the first time and null after that, peekContent always gives it.
 */
public class Event<T> {

    private final T mContent;
    private boolean mHasBeenHandled = false;

    public Event(T content) {
        mContent = content;
    }

    public T getContentIfNotHandled() {
        if (mHasBeenHandled) {
            return null;
        }
        mHasBeenHandled = true;
        return mContent;
    }

    public T peekContent() {
        return mContent;
    }
}
