/*
 * Declares the contract for running SQL text against a store. select returns HResult rows and
 * queryCount returns a count. insert and del each have overloads that take column maps or row-key
 * lists beside the SQL string. Every method may throw Exception.
 */
package com.quatatec.cloud.util.hbase.sql.engine;

import com.quatatec.cloud.util.hbase.sql.entity.HResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface HBaseSqlEngine {
    List<HResult> select(String sql) throws Exception;
    int queryCount(String sql) throws Exception;
    void insert(String sql) throws Exception;
    void insert(String sql,HashMap<String,String> columns) throws Exception;
    void insert(String sql, ArrayList<HashMap<String, String>> rowsColumns) throws Exception;
    void del(String sql) throws Exception;
    void del(String sql,List<String> rowkeys) throws Exception;
    void del(String sql,List<String> rowkeys,HashMap<String,ArrayList<String>> columns) throws Exception;

}
