/*
 * Wraps a JdbcTemplate built from the DataSource passed to setJdbcTemplate, which must run before
 * any query method. Queries come back as fastjson rows, one JSONObject per row map; counts and
 * updates pass the parameters straight to the template, and insert reads back the generated key.
 */
package com.quatatec.cloud.util.jdbc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * Runs parameterized SQL on one data source and answers rows as fastjson objects keyed by column
 * label.
 */
public class JdbcClient {

    /**
     * Null until setJdbcTemplate runs; every other method uses it.
     */
    private JdbcTemplate jdbcTemplate;

    public void setJdbcTemplate(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    public JSONArray getJSONArray(String sql, Object[] params) {
        JSONArray rows = new JSONArray();
        // Each row map from queryForList is keyed by column label; the array keeps result order
        // and is empty when no row matches.
        List<Map<String, Object>> list = jdbcTemplate.queryForList(sql, params);
        for (Map<String, Object> row : list) {
            rows.add(new JSONObject(row));
        }
        return rows;
    }

    /**
     * The first row, or null when there is none.
     */
    public JSONObject getJSONObject(String sql, Object[] params) {
        JSONArray rows = getJSONArray(sql, params);
        // Every matching row is read before the first is taken.
        return rows.isEmpty() ? null : rows.getJSONObject(0);
    }

    public int getCount(String sql, Object[] params) {
        // A null value, such as an aggregate over no rows, counts as 0; a query that returns no
        // row, or more than one, throws instead.
        Integer count = jdbcTemplate.queryForObject(sql, params, Integer.class);
        return count == null ? 0 : count;
    }

    /**
     * Returns the key the database generated for the new row.
     */
    public long insert(String sql, Object[] params) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(connection -> {
            // RETURN_GENERATED_KEYS makes the driver return the new key, which update stores in
            // keyHolder; parameters bind from index 1 in array order.
            PreparedStatement ps = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps;
        }, keyHolder);
        // With no generated key getKey is null and this line throws; with several key columns
        // getKey itself throws.
        return keyHolder.getKey().longValue();
    }

    public int update(String sql, Object[] params) {
        return jdbcTemplate.update(sql, params);
    }

    /**
     * Runs like update and returns the number of rows the statement removed.
     */
    public int delete(String sql, Object[] params) {
        return jdbcTemplate.update(sql, params);
    }
}
