/*
 * Declares an empty public class with no fields or methods.
 */
package com.quatatec.cloud.util.hbase.sql.entity;

public class Delete {

}
