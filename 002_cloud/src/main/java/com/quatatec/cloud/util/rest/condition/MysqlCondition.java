/*
 * Holds the pieces of one statement on one function's table: setCondition fills the where text and
 * its parameters, setOrderBy and setPage the order and limit text, and getCountSql and getQuerySql
 * join them. getCreateSql and getUpdateSql build their statements and fill their own parameter
 * lists, which the matching get...DataParam returns, so each builder must run before its getter
 * and a later call replaces the earlier list. Parameters are added in the same order as their ?
 * marks.
 */
package com.quatatec.cloud.util.rest.condition;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.StringUtils;
import com.quatatec.cloud.util.rest.dataengine.LogicExpression;
import com.quatatec.cloud.util.rest.schema.Column;
import com.quatatec.cloud.util.rest.schema.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds MySQL statements for one function. Column names come only from the function's metadata
 * and every value is bound as a ? parameter.
 */
public class MysqlCondition implements Condition {

    private final Function function;
    /**
     * where, orderBy and limit start empty and begin with a space when set, so they append
     * directly after the table name.
     */
    private String where = "";
    /**
     * The where parameters, added by relation and in as the text is built; cleared by each
     * setCondition.
     */
    private final List<Object> queryParams = new ArrayList<>();
    private String orderBy = "";
    private String limit = "";
    /**
     * Filled by getCreateSql and getUpdateSql respectively; each call clears its own list first.
     */
    private final List<Object> createParams = new ArrayList<>();
    private final List<Object> updateParams = new ArrayList<>();

    /**
     * Private; instances come from getInstance.
     */
    private MysqlCondition(Function function) {
        this.function = function;
    }

    public static Condition getInstance(Function function) {
        return new MysqlCondition(function);
    }

    @Override
    public String getCountSql() {
        // Uses the where text but not order or limit, so getQueryDataParam serves both the count
        // and the query.
        return "select count(1) from " + function.getRealFunctionName() + where;
    }

    @Override
    public String getQuerySql(List<Column> cs) {
        // No columns, or an empty list, selects *; otherwise each db name once, in first-seen
        // order.
        String columns = "*";
        if (cs != null && !cs.isEmpty()) {
            List<String> names = new ArrayList<>();
            for (Column c : distinct(cs)) {
                names.add(c.getDb_name());
            }
            columns = String.join(",", names);
        }
        // Joined in where, order by, limit order, the order MySQL requires.
        return "select " + columns + " from " + function.getRealFunctionName() + where + orderBy + limit;
    }

    /**
     * data is {"master_object": {...}, "user_id": n}. pk is left to the database and ignore is left
     * out; creater and createdatetime, operater and operatedatetime take the user and the time.
     */
    @Override
    public String getCreateSql(JSONObject data, List<Column> cs) {
        JSONObject master = data.getJSONObject("master_object");
        // getLongValue gives 0 when user_id is missing.
        long userId = data.getLongValue("user_id");
        // One time is taken for the whole row, so createdatetime and operatedatetime get the same
        // value.
        Date now = new Date();
        createParams.clear();
        List<String> names = new ArrayList<>();
        for (Column c : distinct(cs)) {
            String name = c.getDb_name();
            Object value;
            // The valuation type picks the value's source. A plain column present in master_object
            // takes that value; if absent, its default; if absent with no default and not
            // nullable, code -80 stops the build; if nullable, it is left out for the database to
            // fill.
            switch (c.getVoluationType()) {
                case pk:
                case ignore:
                    continue;
                case creater:
                case operater:
                    value = userId;
                    break;
                case createdatetime:
                case operatedatetime:
                    value = now;
                    break;
                default:
                    // A key present with a null value is written as null, since containsKey is
                    // what counts.
                    if (master.containsKey(name)) {
                        value = master.get(name);
                    } else if (StringUtils.isNotNull(c.getDefaultValue())) {
                        value = c.getDefaultValue();
                    } else if (!c.isNullable()) {
                        throw new CommonException("-80", c.getShow_name() + " 不能为空");
                    } else {
                        continue;
                    }
            }
            names.add(name);
            createParams.add(value);
        }
        // Names and createParams come from the same loop, so the i-th ? binds the i-th name:
        // columns a,b give "insert into t (a,b) values (?,?)".
        return "insert into " + function.getRealFunctionName() + " (" + String.join(",", names) + ") values ("
                + marks(names.size()) + ")";
    }

    /**
     * Sets the user's columns that master_object holds, and operater and operatedatetime; pk,
     * creater and createdatetime are never changed. The row is chosen by the pk value.
     */
    @Override
    public String getUpdateSql(JSONObject data, List<Column> cs) {
        JSONObject master = data.getJSONObject("master_object");
        Column pk = function.getPK();
        updateParams.clear();
        List<String> names = new ArrayList<>();
        for (Column c : distinct(cs)) {
            String name = c.getDb_name();
            Object value;
            switch (c.getVoluationType()) {
                case pk:
                case ignore:
                case creater:
                case createdatetime:
                    continue;
                case operater:
                    // Unlike create, user id and time are read for this statement alone.
                    value = data.getLongValue("user_id");
                    break;
                case operatedatetime:
                    value = new Date();
                    break;
                default:
                    // Columns the caller did not send stay unchanged; the pk column is skipped
                    // whatever its type, since it only picks the row.
                    if (!master.containsKey(name) || name.equals(pk.getDb_name())) {
                        continue;
                    }
                    value = master.get(name);
            }
            names.add(name);
            updateParams.add(value);
        }
        // Throws when every column was skipped; operater or operatedatetime alone still count as
        // something to set.
        if (names.isEmpty()) {
            throw new CommonException("-80", "没有要修改的字段");
        }
        // The pk value goes last to match the ? closing the where clause: names a,b give "update t
        // set a=?,b=? where id=?" with [va, vb, idValue].
        updateParams.add(master.get(pk.getDb_name()));
        return "update " + function.getRealFunctionName() + " set " + String.join("=?,", names) + "=? where "
                + pk.getDb_name() + "=?";
    }

    @Override
    public String getDeleteSql(JSONObject data) {
        // data is not read; the one ? takes the pk value, which this class does not collect.
        return "delete from " + function.getRealFunctionName() + " where " + function.getPK().getDb_name() + "=?";
    }

    @Override
    public Object[] getQueryDataParam() {
        return queryParams.toArray();
    }

    @Override
    public Object[] getCreateDataParam() {
        return createParams.toArray();
    }

    @Override
    public Object[] getUpdateDataParam() {
        return updateParams.toArray();
    }

    /**
     * pageIndex is the offset of the first row and pageSize the number of rows.
     */
    @Override
    public void setPage(int pageIndex, int pageSize) {
        // Negative values become 0; setPage(20, 10) gives " limit 20,10", rows 21 to 30.
        limit = " limit " + Math.max(pageIndex, 0) + "," + Math.max(pageSize, 0);
    }

    /**
     * Items are {"field": "name", "order": "asc" | "desc"}.
     */
    @Override
    public void setOrderBy(JSONArray orderby) {
        orderBy = "";
        if (orderby == null || orderby.isEmpty()) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; i < orderby.size(); i++) {
            JSONObject item = orderby.getJSONObject(i);
            // Anything but desc, in any case, including a missing order, sorts ascending.
            String direction = "desc".equalsIgnoreCase(item.getString("order")) ? " desc" : " asc";
            // field is checked against the function's columns; an unknown one throws code -50.
            items.add(column(item.getString("field")) + direction);
        }
        orderBy = " order by " + String.join(",", items);
    }

    @Override
    public void setCondition(LogicExpression condition) {
        // Parameters are cleared with the where text, so a second call keeps no old values; null
        // removes the where clause.
        queryParams.clear();
        where = condition == null ? "" : " where " + expression(condition);
    }

    private String expression(LogicExpression le) {
        // A node with children is a parenthesized group, each child after the first preceded by
        // its own connector code, so the first child's connector is never written; a node without
        // children is one relation.
        List<LogicExpression> children = le.getAllExpression();
        if (children.isEmpty()) {
            return relation(le);
        }
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < children.size(); i++) {
            LogicExpression child = children.get(i);
            if (i > 0) {
                sb.append(' ').append(child.getEl().getCode()).append(' ');
            }
            sb.append(expression(child));
        }
        return sb.append(')').toString();
    }

    /**
     * range (:) gives "= v" for one value, the inclusive range for "v1,v2" and IN for "(* x,y)".
     * Other relations use their code; IN and NOT IN take a comma list.
     */
    private String relation(LogicExpression le) {
        // The column name is checked and the value trimmed; a null value stays null.
        String name = column(le.getColumnDBName().trim());
        String value = le.getValue() == null ? null : le.getValue().trim();
        ERelation relation = le.getERelation();
        if (relation == ERelation.range) {
            // "(*a,b)" gives name IN (?,?) with a and b; "3, 8" gives name between ? and ? with 3
            // and 8; "3" gives name = ? with 3.
            if (value != null && value.startsWith("(*") && value.endsWith(")")) {
                return in(name, "IN", value.substring(2, value.length() - 1));
            }
            // A null value gives no parts and ends as = ? with a null parameter; three parts,
            // "1,2,3", also fall through and bind the whole text to one ?.
            String[] range = value == null ? new String[0] : value.split("\\s*,\\s*");
            if (range.length == 2) {
                queryParams.add(range[0].trim());
                queryParams.add(range[1].trim());
                return name + " between ? and ?";
            }
            queryParams.add(value);
            return name + " = ?";
        }
        if (relation == ERelation.in || relation == ERelation.notin) {
            return in(name, relation.getCode(), value);
        }
        queryParams.add(value);
        // Any other relation writes its code between the name and a single ?.
        return name + " " + relation.getCode() + " ?";
    }

    private String in(String name, String code, String list) {
        // Each comma item is trimmed and bound alone, one ? per item: "x, y" gives IN (?,?).
        String[] items = list.split(",");
        for (String item : items) {
            queryParams.add(item.trim());
        }
        return name + " " + code + " (" + marks(items.length) + ")";
    }

    private static String marks(int count) {
        // marks(3) gives "?,?,?"; marks(0) gives an empty string.
        return String.join(",", Collections.nCopies(count, "?"));
    }

    /**
     * The columns with the first of each db name: a column granted twice is written once.
     */
    private static Collection<Column> distinct(List<Column> cs) {
        // The LinkedHashMap keeps first-seen order, and putIfAbsent keeps the first column for a
        // repeated db name.
        Map<String, Column> columns = new LinkedHashMap<>();
        for (Column c : cs) {
            columns.putIfAbsent(c.getDb_name(), c);
        }
        return columns.values();
    }

    private String column(String dbName) {
        // An unknown name throws code -50; the returned name is the metadata's own, not the
        // caller's text.
        Column c = function.getColumnByDBName(dbName);
        if (c == null) {
            throw new CommonException("-50", "字段不存在:" + dbName);
        }
        return c.getDb_name();
    }
}
