package com.quatatec.cloud.model;

import java.io.Serializable;

/**
 * Origin enum with fixed int codes. valueOf(int) turns a code back into a constant and returns
 * null for any other number, such as 2.
 */
public enum Source implements Serializable {
    QUATATEC(0),
    THIRD_PARTY(1);

    private final int __value;
    public int value() {
        return __value;
    }
    public static Source valueOf(int value) {
        switch (value) {
        case 0:
            return QUATATEC;
        case 1:
            return THIRD_PARTY;
        default:
            return null;
        }
    }
    Source(int value) {
        this.__value = value;
    }
}
