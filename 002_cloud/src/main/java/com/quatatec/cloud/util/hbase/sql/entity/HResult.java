package com.quatatec.cloud.util.hbase.sql.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

/**
 * One row of a select: its row key and its cells, each "family:qualifier" -> value, with the
 * cell's timestamp under "family:qualifier_ts".
 */
@Data
public class HResult {
    private String rowKey;
    private Map<String, String> columns = new LinkedHashMap<>();
}
