package com.quatatec.cloud.util.constant;

/**
 * Message texts grouped by level in nested classes. AuthCheckAspect uses an ERROR text for failed
 * logins.
 */
public class ExceptionMsg {
    public class ERROR {
        public static final String PARAM_CANNOT_NULL = "Parameter cannot be null";
        public static final String AUTH_FAILED_ACCESSKEY_NOT_EXISIT = "AccessKey is not exisit";
    }

    public class WARN {

    }
}
