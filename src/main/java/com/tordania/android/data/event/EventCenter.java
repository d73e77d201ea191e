/*
 * Generic carrier pairing an int code with an optional payload of any type; both fields are public
 * and can be changed after construction.
 */
package com.tordania.android.data.event;

/**
 * Event posted on EventBus and received by onSubBusEvent. eventCode says what happened, data
 * carries the payload, which is null when only the code is given.
 */
public class EventCenter<T> {

    public int eventCode;
    public T data;

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }
}
