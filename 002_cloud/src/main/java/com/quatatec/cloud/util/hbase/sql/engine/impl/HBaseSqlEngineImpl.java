/*
 * Parses a small SQL dialect with regular expressions and runs it on HBase tables through the
 * connection of the lazily injected hbaseClient. select and the where form of del share
 * conditions, which reads the where clause into row-key settings, and rows, which turns them into
 * one Get or a Scan; the insert forms share insertValues, family and put; each del form ends in
 * delete. Each call opens a Table and closes it when done, so no table handle outlives a call.
 * Text that does not fit a pattern, or an unknown where key, raises IllegalArgumentException
 * before any table is opened.
 */
package com.quatatec.cloud.util.hbase.sql.engine.impl;

import com.quatatec.cloud.util.hbase.HbaseClient;
import com.quatatec.cloud.util.hbase.sql.HBaseSqlContants;
import com.quatatec.cloud.util.hbase.sql.engine.HBaseSqlEngine;
import com.quatatec.cloud.util.hbase.sql.entity.HResult;
import com.quatatec.cloud.util.hbase.sql.exceptions.NoRowKeyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.CellUtil;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.util.Bytes;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * SQL text over HBase, on the connection of the hbaseClient bean (HbaseAutoConfiguration imports it):
 * <pre>
 * select * | f:q[, f:q...] from t [where _rowkey_='k' | _prerowkey_='p' | _startrow_='a' [and _stoprow_='b']] [limit n]
 * insert into t (_rowkey_, f:q[, f:q...]) values ('k', 'v'[, 'v'...])
 * insert into t (_rowkey_, _columnfamily_) values ('k', 'f')   with a map qualifier -> value
 * insert into t (_columnfamily_) values ('f')                   with maps holding _rowkey_ and qualifier -> value
 * delete from t [where ...as select]                            (or with a list of row keys,
 *                                                               and a map family -> qualifiers)
 * </pre>
 */
public class HBaseSqlEngineImpl implements HBaseSqlEngine {

    /**
     * Group 1 is the column list, 2 the table, 3 the optional where text, 4 the optional limit;
     * the lazy quantifiers stop group 3 before a trailing limit, e.g. "select f:a from t where
     * _prerowkey_='u1' limit 5". (?is) ignores case and lets the text span lines.
     */
    private static final Pattern SELECT = Pattern.compile(
            "(?is)\\s*select\\s+(.+?)\\s+from\\s+([^\\s;]+)(?:\\s+where\\s+(.+?))?(?:\\s+limit\\s+(\\d+))?\\s*;?\\s*");
    /**
     * Group 1 is the table, 2 the names up to the first closing parenthesis, 3 everything to the
     * last one, so quoted values may hold parentheses.
     */
    private static final Pattern INSERT = Pattern.compile(
            "(?is)\\s*insert\\s+into\\s+(\\S+)\\s*\\((.*?)\\)\\s*values\\s*\\((.*)\\)\\s*;?\\s*");
    /**
     * Group 1 is the table and 2 the optional where text.
     */
    private static final Pattern DELETE = Pattern.compile(
            "(?is)\\s*delete\\s+from\\s+([^\\s;]+)(?:\\s+where\\s+(.+?))?\\s*;?\\s*");
    /**
     * One key='value' pair; a quote inside the value is written twice, as in SQL, so 'it''s'
     * matches whole.
     */
    private static final Pattern CONDITION = Pattern.compile("(?i)\\s*(\\w+)\\s*=\\s*'((?:[^']|'')*)'\\s*");
    /**
     * One quoted value followed by a comma or the end, stepped through with find; an unquoted
     * value such as a bare 5 is never matched, so it surfaces as a count mismatch in insertValues.
     */
    private static final Pattern VALUE = Pattern.compile("\\s*'((?:[^']|'')*)'\\s*(?:,|$)");
    /**
     * A where key is lower-cased before it is looked up in this list.
     */
    private static final List<String> WHERE_KEYS = Arrays.asList(
            HBaseSqlContants.ROW_KEY, HBaseSqlContants.PRE_ROW_KEY, HBaseSqlContants.START_ROW, HBaseSqlContants.STOP_ROW);

    @Autowired
    @Lazy
    private HbaseClient hbaseClient;

    @Override
    public List<HResult> select(String sql) throws Exception {
        Matcher m = matcher(SELECT, sql);
        List<String> columns = new ArrayList<>();
        // A column list of * adds nothing, and an empty list makes rows read every column; in "*,
        // f:a" the * is dropped and f:a kept.
        for (String column : m.group(1).split(",")) {
            if (!HBaseSqlContants.ASTERISK.equals(column.trim())) {
                columns.add(column.trim());
            }
        }
        // Without a limit clause the cap is Integer.MAX_VALUE, which no result list reaches.
        int limit = m.group(4) == null ? Integer.MAX_VALUE : Integer.parseInt(m.group(4));
        List<HResult> results = new ArrayList<>();
        for (Result r : rows(m.group(2), conditions(m.group(3)), columns, limit)) {
            HResult h = new HResult();
            h.setRowKey(Bytes.toString(r.getRow()));
            for (Cell cell : r.rawCells()) {
                // Each cell is stored twice: its value under family:qualifier and its timestamp
                // under the same name plus TS_SUFFIX.
                String name = Bytes.toString(CellUtil.cloneFamily(cell)) + ":" + Bytes.toString(CellUtil.cloneQualifier(cell));
                h.getColumns().put(name, Bytes.toString(CellUtil.cloneValue(cell)));
                h.getColumns().put(name + HBaseSqlContants.TS_SUFFIX, String.valueOf(cell.getTimestamp()));
            }
            results.add(h);
        }
        return results;
    }

    @Override
    public int queryCount(String sql) throws Exception {
        // Counts by running the whole select and taking the size, so every matching row is read.
        return select(sql).size();
    }

    @Override
    public void insert(String sql) throws Exception {
        Matcher m = matcher(INSERT, sql);
        Map<String, String> row = insertValues(m);
        // The row key arrives as the _rowkey_ column and is removed so only family:qualifier names
        // reach put; e.g. (_rowkey_, f:a) with ('k1', 'x') writes f:a = x in row k1. Without
        // _rowkey_ the key is null and put throws NoRowKeyException.
        String rowKey = row.remove(HBaseSqlContants.ROW_KEY);
        put(m.group(1), rowKey, row);
    }

    @Override
    public void insert(String sql, HashMap<String, String> columns) throws Exception {
        Matcher m = matcher(INSERT, sql);
        Map<String, String> row = insertValues(m);
        // Here the values give only the row key and the family; the cells come from columns, each
        // qualifier prefixed with that family, so family 'f' and {a: 1} write f:a = 1.
        put(m.group(1), row.get(HBaseSqlContants.ROW_KEY), family(row.get(HBaseSqlContants.COLUMN_FAMILY), columns));
    }

    @Override
    public void insert(String sql, ArrayList<HashMap<String, String>> rowsColumns) throws Exception {
        Matcher m = matcher(INSERT, sql);
        // Only _columnfamily_ is read from the values; each map carries its own _rowkey_.
        String family = insertValues(m).get(HBaseSqlContants.COLUMN_FAMILY);
        for (HashMap<String, String> columns : rowsColumns) {
            Map<String, String> cells = new HashMap<>(columns);
            // The key is removed from a copy, so the caller's map keeps it. Rows are put one at a
            // time, so a row without a key stops the loop after the earlier rows are already
            // written.
            String rowKey = cells.remove(HBaseSqlContants.ROW_KEY);
            put(m.group(1), rowKey, family(family, cells));
        }
    }

    @Override
    public void del(String sql) throws Exception {
        Matcher m = matcher(DELETE, sql);
        List<String> rowKeys = new ArrayList<>();
        // An empty column list reads whole rows, of which only the keys are kept. With no where
        // clause the scan covers the whole table, so every row is deleted.
        for (Result r : rows(m.group(1), conditions(m.group(2)), new ArrayList<>(), Integer.MAX_VALUE)) {
            rowKeys.add(Bytes.toString(r.getRow()));
        }
        // null columns makes each Delete remove its whole row.
        delete(m.group(1), rowKeys, null);
    }

    @Override
    public void del(String sql, List<String> rowkeys) throws Exception {
        // The rows come from rowkeys; the text only names the table.
        delete(matcher(DELETE, sql).group(1), rowkeys, null);
    }

    @Override
    public void del(String sql, List<String> rowkeys, HashMap<String, ArrayList<String>> columns) throws Exception {
        // columns maps a family to the qualifiers to remove from each listed row; null removes
        // whole rows.
        delete(matcher(DELETE, sql).group(1), rowkeys, columns);
    }

    /**
     * matches() needs the whole text to fit the pattern, not just a part of it.
     */
    private Matcher matcher(Pattern pattern, String sql) {
        Matcher m = pattern.matcher(sql);
        if (!m.matches()) {
            throw new IllegalArgumentException("unsupported sql: " + sql);
        }
        return m;
    }

    /**
     * Splits the where text on and, in any case; each part must be one key='value' pair with a
     * known key, and a repeated key keeps its last value. "_startrow_='a' and _stoprow_='c'" gives
     * {_startrow_=a, _stoprow_=c}; no where text gives an empty map.
     */
    private Map<String, String> conditions(String where) {
        Map<String, String> conditions = new HashMap<>();
        if (where != null) {
            for (String part : where.split("(?i)\\s+and\\s+")) {
                Matcher m = matcher(CONDITION, part);
                String key = m.group(1).toLowerCase();
                if (!WHERE_KEYS.contains(key)) {
                    throw new IllegalArgumentException("unsupported where key: " + part);
                }
                // Doubled quotes in the value become single quotes.
                conditions.put(key, m.group(2).replace("''", "'"));
            }
        }
        return conditions;
    }

    private List<Result> rows(String tableName, Map<String, String> conditions, List<String> columns, int limit) throws Exception {
        List<Result> rows = new ArrayList<>();
        try (Table table = hbaseClient.getConnection().getTable(TableName.valueOf(tableName))) {
            // A _rowkey_ condition wins over the others: one Get, where the prefix, start, stop
            // and limit are all ignored, and an empty result adds no row.
            String rowKey = conditions.get(HBaseSqlContants.ROW_KEY);
            if (rowKey != null) {
                Get get = new Get(Bytes.toBytes(rowKey));
                for (String column : columns) {
                    // Split at the first colon only, so a qualifier may itself hold colons; a name
                    // without a colon fails on fq[1].
                    String[] fq = column.split(":", 2);
                    get.addColumn(Bytes.toBytes(fq[0]), Bytes.toBytes(fq[1]));
                }
                Result r = table.get(get);
                if (!r.isEmpty()) {
                    rows.add(r);
                }
                return rows;
            }
            Scan scan = new Scan();
            for (String column : columns) {
                String[] fq = column.split(":", 2);
                scan.addColumn(Bytes.toBytes(fq[0]), Bytes.toBytes(fq[1]));
            }
            // setRowPrefixFilter sets the scan's start and stop rows, so a _startrow_ or _stoprow_
            // given as well replaces that bound.
            String prefix = conditions.get(HBaseSqlContants.PRE_ROW_KEY);
            if (prefix != null) {
                scan.setRowPrefixFilter(Bytes.toBytes(prefix));
            }
            if (conditions.containsKey(HBaseSqlContants.START_ROW)) {
                scan.setStartRow(Bytes.toBytes(conditions.get(HBaseSqlContants.START_ROW)));
            }
            if (conditions.containsKey(HBaseSqlContants.STOP_ROW)) {
                // The stop row is exclusive: 'a' to 'c' reads keys from a up to but not including
                // c.
                scan.setStopRow(Bytes.toBytes(conditions.get(HBaseSqlContants.STOP_ROW)));
            }
            try (ResultScanner scanner = table.getScanner(scan)) {
                for (Result r : scanner) {
                    // Checked before adding, so at most limit rows are kept and limit 0 gives
                    // none; the scanner is still closed when the loop stops early.
                    if (rows.size() >= limit) {
                        break;
                    }
                    rows.add(r);
                }
            }
        }
        return rows;
    }

    /**
     * The column list of a matched insert, paired with its values.
     */
    private Map<String, String> insertValues(Matcher m) {
        // Names are split on every comma and values read by VALUE, and the two counts must match;
        // the map keeps column order, so (_rowkey_, f:a) with ('k', 'x') gives {_rowkey_=k,
        // f:a=x}. A repeated name keeps its first place and the later value.
        String[] names = m.group(2).split(",");
        List<String> values = new ArrayList<>();
        Matcher v = VALUE.matcher(m.group(3));
        while (v.find()) {
            values.add(v.group(1).replace("''", "'"));
        }
        if (names.length != values.size()) {
            throw new IllegalArgumentException("columns and values differ in number: " + m.group());
        }
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) {
            row.put(names[i].trim(), values.get(i));
        }
        return row;
    }

    /**
     * Prefixes each qualifier with the family and a colon, in the map's order; a null family gives
     * names starting with "null:".
     */
    private Map<String, String> family(String family, Map<String, String> columns) {
        Map<String, String> cells = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : columns.entrySet()) {
            cells.put(family + ":" + e.getKey(), e.getValue());
        }
        return cells;
    }

    private void put(String tableName, String rowKey, Map<String, String> cells) throws Exception {
        // An empty or missing row key is refused before any table is opened.
        if (rowKey == null || rowKey.isEmpty()) {
            throw new NoRowKeyException("no " + HBaseSqlContants.ROW_KEY + " for a row of " + tableName);
        }
        Put put = new Put(Bytes.toBytes(rowKey));
        for (Map.Entry<String, String> e : cells.entrySet()) {
            // The name splits at its first colon into family and qualifier; the value is stored as
            // the UTF-8 bytes of its text.
            String[] fq = e.getKey().split(":", 2);
            put.addColumn(Bytes.toBytes(fq[0]), Bytes.toBytes(fq[1]), Bytes.toBytes(e.getValue()));
        }
        try (Table table = hbaseClient.getConnection().getTable(TableName.valueOf(tableName))) {
            table.put(put);
        }
    }

    private void delete(String tableName, List<String> rowKeys, Map<String, ArrayList<String>> columns) throws Exception {
        List<Delete> deletes = new ArrayList<>();
        // An empty key list builds no Delete, though the table is still opened.
        for (String rowKey : rowKeys) {
            Delete delete = new Delete(Bytes.toBytes(rowKey));
            if (columns != null) {
                for (Map.Entry<String, ArrayList<String>> e : columns.entrySet()) {
                    for (String qualifier : e.getValue()) {
                        // addColumns removes every version of the cell, not only the newest.
                        delete.addColumns(Bytes.toBytes(e.getKey()), Bytes.toBytes(qualifier));
                    }
                }
            }
            deletes.add(delete);
        }
        try (Table table = hbaseClient.getConnection().getTable(TableName.valueOf(tableName))) {
            // The list form of delete sends all the rows' deletes in one call.
            table.delete(deletes);
        }
    }
}
