/*
 * Holds shared string constants: underscore-wrapped names for row key, start row, stop row,
 * previous row key, column and column family, plus an asterisk and the _ts suffix.
 */
package com.quatatec.cloud.util.hbase.sql;

public class HBaseSqlContants {
    public static final String ROW_KEY = "_rowkey_";
    public static final String START_ROW = "_startrow_";
    public static final String STOP_ROW = "_stoprow_";
    public static final String PRE_ROW_KEY = "_prerowkey_";
    public static final String HBASE_COLUMN = "_column_";
    public static final String COLUMN_FAMILY = "_columnfamily_";
    public static final String ASTERISK = "*";
    public static final String TS_SUFFIX = "_ts";
}
