/*
 * Integration tests for the two HBase client wrappers and the SQL-like engine, run against a live
 * HBase server that the context's properties point to. Each test creates its own table, named with
 * System.nanoTime(), so runs never share rows. The client tests write, read, update and delete
 * cells, and pin down how values and qualifiers are trimmed and parsed as JSON. The engine tests
 * go through the whole dialect: _rowkey_, _columnfamily_, family:qualifier names, range and prefix
 * keys, counting, partial and whole-row deletes, plus the errors raised for rows without a key and
 * for where keys the dialect does not know.
 */
package com.quatatec.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.hbase.HBaseProperties;
import com.quatatec.cloud.util.hbase.HbaseClient;
import com.quatatec.cloud.util.hbase.SpringHbaseClient;
import com.quatatec.cloud.util.hbase.sql.engine.impl.HBaseSqlEngineImpl;
import com.quatatec.cloud.util.hbase.sql.entity.HResult;
import com.quatatec.cloud.util.hbase.sql.exceptions.NoRowKeyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.hadoop.hbase.HbaseTemplate;

/**
 * HbaseClient, SpringHbaseClient and the SQL engine against the HBase server.
 */
public class HbaseClientsTest extends ContextTest {

    @Autowired
    @Qualifier("hbaseClient")
    HbaseClient hbaseClient;
    @Autowired
    HBaseSqlEngineImpl sqlEngine;
    @Autowired
    HBaseProperties hBaseProperties;

    /**
     * Creates the table with two families, basic and extra, and returns the unique name the later
     * calls need.
     */
    private String table(String name) throws Exception {
        String table = name + System.nanoTime();
        hbaseClient.creatTable(table, new String[]{"basic", "extra"});
        return table;
    }

    @Test
    public void hbaseClientWritesAndReads() throws Exception {
        String table = table("client");
        // Argument order is row key, table, family, qualifiers, values, matched by position. The
        // result 1 counts one row, not two cells. The spaces around " plain " and its value are
        // dropped when stored.
        assertEquals(1, hbaseClient.add("r1", table, "basic", new String[]{"{\"kind\":\"a\"}", " plain "},
                new String[]{"{\"v\":1,\"w\":NaN}", " {\"x\":2} "}));
        assertEquals("{\"x\":2}", hbaseClient.getResultColumn(table, "r1", "plain"));
        // A column that does not exist reads as an empty string, not null.
        assertEquals("", hbaseClient.getResultColumn(table, "r1", "missing"));
        // Only the cell whose qualifier is JSON shows up here. It is returned as one object that
        // merges the qualifier's keys, the value's keys and a timestamp. The plain cell is left
        // out.
        JSONArray cells = hbaseClient.getResultColum(table, "r1");
        assertEquals(1, cells.size());
        JSONObject cell = cells.getJSONObject(0);
        assertEquals("a", cell.getString("kind"));
        // The NaN in the stored value reads back as 0 through getIntValue.
        assertEquals(0, cell.getIntValue("w"));
        assertTrue(cell.getLongValue("timestamp") > 0);
        assertEquals(1, hbaseClient.update(table, "r1", "basic", "plain", "{\"x\":3}"));
        // The first call skips "missing" and returns the parsed plain value first (x is 3 after
        // the update). The second call reads v from the cell with the JSON qualifier.
        assertEquals(Arrays.asList(3, 1), Arrays.asList(
                hbaseClient.getResultColumnList(table, "r1", Arrays.asList("plain", "missing", "{\"kind\":\"a\"}")).getJSONObject(0).get("x"),
                hbaseClient.getResultColumnList(table, "r1", Arrays.asList("{\"kind\":\"a\"}")).getJSONObject(0).get("v")));
        // Unlike the string readers, this returns the raw HBase Result; its size counts one cell.
        Result one = hbaseClient.getResultByColumn(table, "r1", "plain");
        assertEquals(1, one.size());
        hbaseClient.delete(table, "r1", "basic", "plain");
        assertEquals("", hbaseClient.getResultColumn(table, "r1", "plain"));
        // Removes every column of the row, so the row reads back with zero cells.
        hbaseClient.deleteAllColumn(table, "r1");
        assertEquals(0, hbaseClient.getResultValue(table, "r1").size());
    }

    @Test
    public void springHbaseClientWritesAndReads() throws Exception {
        // Builds a Configuration from the same quorum, client port and parent znode, so that
        // SpringHbaseClient runs outside the context with its own HbaseTemplate.
        Configuration configuration = HBaseConfiguration.create();
        configuration.set("hbase.zookeeper.quorum", hBaseProperties.getQuorum());
        configuration.set("hbase.zookeeper.property.clientPort", hBaseProperties.getClientPort());
        configuration.set("zookeeper.znode.parent", hBaseProperties.getParent());
        SpringHbaseClient client = new SpringHbaseClient();
        client.setConfiguration(configuration);
        client.setHbaseTemplate(new HbaseTemplate(configuration));
        String table = "spring" + System.nanoTime();
        client.creatTable(table, new String[]{"basic"});
        // This client's add takes the table before the row key, which is the reverse of
        // HbaseClient.add. It writes one qualifier/value pair and returns 1.
        assertEquals(1, client.add(table, "r1", "basic", "{\"k\":1}", "{\"v\":\"one\"}"));
        assertEquals(1, client.update(table, "r1", "basic", "plain", "{\"p\":2}"));
        assertEquals("one", client.getResult(table, "r1").getJSONObject(0).getString("v"));
        assertEquals(2, client.getResultColumn(table, "r1", "basic", "plain").getIntValue("p"));
        // The name with no cell ("none") is skipped, so only plain's value is returned.
        assertEquals(1, client.getResultColumnList(table, "r1", Arrays.asList("plain", "none")).size());
        client.delete(table, "r1", "basic", "plain");
        // A deleted column reads as an empty JSON object, not null.
        assertTrue(client.getResultColumn(table, "r1", "basic", "plain").isEmpty());
    }

    /**
     * Keeps the row keys in the order the engine returned them, so the range assertions also check
     * the sort.
     */
    private List<String> rowKeys(List<HResult> results) {
        List<String> keys = new ArrayList<>();
        for (HResult r : results) {
            keys.add(r.getRowKey());
        }
        return keys;
    }

    @Test
    public void sqlEngineInsertsSelectsCountsAndDeletes() throws Exception {
        String table = table("sql");
        // _rowkey_ supplies the row key, family:qualifier names the cells, and a doubled quote
        // ('it''s') is stored as a single quote.
        sqlEngine.insert("insert into " + table + " (_rowkey_, basic:name, basic:note) values ('u1', 'Ann', 'it''s')");
        HashMap<String, String> columns = new HashMap<>();
        columns.put("name", "Bo");
        // Here the SQL gives only the key and the family; the map supplies the qualifier/value
        // pairs.
        sqlEngine.insert("insert into " + table + " (_rowkey_, _columnfamily_) values ('u2', 'basic')", columns);
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (String key : new String[]{"v1", "v2"}) {
            HashMap<String, String> row = new HashMap<>();
            row.put("_rowkey_", key);
            row.put("name", key.toUpperCase());
            rows.add(row);
        }
        // In the batch form, each map carries its own _rowkey_ and the SQL gives only the family;
        // this stores v1→V1 and v2→V2.
        sqlEngine.insert("insert into " + table + " (_columnfamily_) values ('basic')", rows);

        HResult u1 = sqlEngine.select("select * from " + table + " where _rowkey_ = 'u1'").get(0);
        assertEquals("Ann", u1.getColumns().get("basic:name"));
        assertEquals("it's", u1.getColumns().get("basic:note"));
        // For each column, select adds a <column>_ts entry that holds the cell timestamp.
        assertTrue(Long.parseLong(u1.getColumns().get("basic:name_ts")) > 0);
        // The rows sort as u1, u2, v1, v2; start 'u2' is included and stop 'v2' is left out, which
        // gives u2 and v1.
        assertEquals(Arrays.asList("u2", "v1"), rowKeys(sqlEngine.select("select basic:name from " + table + " where _startrow_='u2' and _stoprow_='v2'")));
        assertEquals(Arrays.asList("v1", "v2"), rowKeys(sqlEngine.select("select * from " + table + " where _prerowkey_='v'")));
        // Four rows in total: u1, u2, v1 and v2.
        assertEquals(4, sqlEngine.queryCount("select * from " + table));
        // A named column returns only the rows that have it; only u1 has basic:note.
        assertEquals(1, sqlEngine.select("select basic:note from " + table).size());

        HashMap<String, ArrayList<String>> drop = new HashMap<>();
        drop.put("basic", new ArrayList<>(Arrays.asList("note")));
        // The family→qualifiers map limits the delete to note on u1, and the row itself remains.
        sqlEngine.del("delete from " + table, Arrays.asList("u1"), drop);
        // Each column comes with its _ts entry, so halving the map size counts real columns: name
        // is the only one left.
        assertEquals(1, sqlEngine.select("select * from " + table + " where _rowkey_='u1'").get(0).getColumns().size() / 2);
        // With no map, the listed rows are removed whole; the prefix delete then removes v1 and
        // v2, which leaves a count of 0.
        sqlEngine.del("delete from " + table, Arrays.asList("u1", "u2"));
        sqlEngine.del("delete from " + table + " where _prerowkey_='v'");
        assertEquals(0, sqlEngine.queryCount("select * from " + table));
    }

    @Test
    public void rowWithoutRowKeyAndUnknownWhereKeysAreRefused() throws Exception {
        String table = table("refused");
        try {
            // Insert refuses a row without _rowkey_, and the message names that key.
            sqlEngine.insert("insert into " + table + " (basic:name) values ('x')");
            fail("inserted a row without a row key");
        } catch (NoRowKeyException e) {
            assertTrue(e.getMessage().contains("_rowkey_"));
        }
        // A closing ';' is accepted on insert as well.
        sqlEngine.insert("insert into " + table + " (_rowkey_, basic:name) values ('k', 'x');");
        try {
            // An unknown where key is refused with IllegalArgumentException, and the message
            // quotes the whole clause.
            sqlEngine.select("select * from " + table + " where name='y'");
            fail("answered a where key outside the grammar");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("name='y'"));
        }
        try {
            // A near-miss spelling of a where key is refused too, not ignored, and the message
            // names it.
            sqlEngine.del("delete from " + table + " where _row_key_='k'");
            fail("deleted by a misspelt where key");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("_row_key_"));
        }
        // a closing ';' ends the table name
        assertEquals(1, sqlEngine.queryCount("select * from " + table + ";"));
        // With no where clause and a closing ';', delete empties the whole table.
        sqlEngine.del("delete from " + table + ";");
        assertEquals(0, sqlEngine.queryCount("select * from " + table));
    }
}
