/*
 * Checked exception that only carries a message, passed straight to Exception.
 */
package com.quatatec.cloud.util.hbase.sql.exceptions;

public class NoRowKeyException extends Exception{
    private static final long serialVersionUID = -8980028569652624236L;
    public NoRowKeyException(String message) {
        super(message);
    }
}
