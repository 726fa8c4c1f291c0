/*
 * Unchecked exception that carries an error code and a help link beside the usual message and
 * cause. Each constructor sets only the fields it is given, so code stays "0" and helpUrl stays
 * empty unless passed in.
 */
package com.quatatec.cloud.exception;

public class CommonException extends RuntimeException{
    /**
     * These defaults are returned by the getters for exceptions built without a code or link, so
     * getCode and getHelpUrl return null only when a caller passes null explicitly.
     */
    private String code = "0";
    private String helpUrl = "";

    public String getCode() {
        return code;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public CommonException() {
        super();
    }

    public CommonException(Throwable exception) {
        super(exception);
    }

    public CommonException(String message) {
        super(message);
    }

    public CommonException(String code, String message) {
        super(message);
        this.code = code;
    }

    public CommonException(String code, String message, String helpUrl) {
        super(message);
        this.code = code;
        this.helpUrl = helpUrl;
    }

    public CommonException(String code, String message, final java.lang.Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public CommonException(String code, String message, String helpUrl, final java.lang.Throwable cause) {
        super(message, cause);
        this.code = code;
        this.helpUrl = helpUrl;
    }
}
