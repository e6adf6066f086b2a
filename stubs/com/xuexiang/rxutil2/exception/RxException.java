package com.xuexiang.rxutil2.exception;

/**
 * Stand-in for RxUtil2's RxException, which no registry serves: the error a subscriber gets,
 * wrapping the original one.
 */
public class RxException extends Exception {

    public RxException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
