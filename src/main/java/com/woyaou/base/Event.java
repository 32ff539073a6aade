/*
 * A serializable message with an int code, an optional key and a payload. arg1 and arg2 are set
 * directly because no constructor takes them.
 */
package com.woyaou.base;

import java.io.Serializable;

/** A message posted on the EventBus. */
public class Event implements Serializable {
    public int what;
    public String key;
    public Object data;
    public int arg1, arg2;

    public Event(int what) {
        this.what = what;
    }

    public Event(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public Event(int what, String key, Object data) {
        this.what = what;
        this.key = key;
        this.data = data;
    }
}
