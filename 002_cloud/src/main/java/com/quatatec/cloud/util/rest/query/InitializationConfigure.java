/*
 * Static lookups by id or database name return a newly built empty JSONObject or JSONArray without
 * reading their argument, and the two all-items methods have no effect.
 */
package com.quatatec.cloud.util.rest.query;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class InitializationConfigure {
    public static void initializationAllTable(){

    }

    /**
     * Each call builds a new instance, so callers can modify the result without affecting other
     * callers.
     */
    public static JSONObject initializationTable(long tableId){
        JSONObject tablejo = new JSONObject();

        return tablejo;
    }
    public static JSONObject initializationTable(String tableDBName){
        JSONObject tablejo = new JSONObject();

        return tablejo;
    }

    public static void initializationAllColumn(){

    }

    public static JSONObject initializationColumn(long columnId){
        JSONObject columnjo = new JSONObject();

        return columnjo;
    }

    public static JSONObject initializationColumn(String columnDBName){
        JSONObject columnjo = new JSONObject();

        return columnjo;
    }

    public static JSONArray initializationTableColumn(long tableId){
        JSONArray columnja = new JSONArray();

        return columnja;
    }
    public static JSONArray initializationTableColumn(String tableDBName){
        JSONArray columnja = new JSONArray();

        return columnja;
    }
}
