package com.quatatec.cloud.model;

import java.io.Serializable;

/**
 * Progress states with fixed int codes 0 to 2. valueOf(int) returns null outside that range, so
 * callers must null-check. A new constant needs a matching case.
 */
public enum Status implements Serializable {
    ONGOING(0),
    SUCCESS(1),
    FAILED(2);

    private final int __value;
    public int value() {
        return __value;
    }
    public static Status valueOf(int value) {
        switch (value) {
        case 0:
            return ONGOING;
        case 1:
            return SUCCESS;
        case 2:
            return FAILED;
        default:
            return null;
        }
    }
    Status(int value) {
        this.__value = value;
    }
}
