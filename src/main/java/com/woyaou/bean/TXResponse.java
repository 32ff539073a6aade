/*
 * Generic server answer; only the content is read here, typed by T.
 */
package com.woyaou.bean;

/** Server answer: {"status":..,"content":..}. */
public class TXResponse<T> {
    private T content;

    public T getContent() { return content; }
}
