/*
 * Drives the metadata-driven data API end to end against the primary database: queries with
 * conditions, ordering and paging, column and table rights per user, create, modify and delete
 * with detail rows and triggers, and the lookup that turns stored ids into descriptions. Before
 * each test loadData reruns rest-data.sql, inserts six demo_order rows and clears the trigger log,
 * so every test sees the same data. Requests are JSONObjects built by param; refusals are checked
 * through the exact CommonException message in expectError.
 */
package com.quatatec.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.jdbc.JdbcClient;
import com.quatatec.cloud.util.jdbc.RelaKeyInfo;
import com.quatatec.cloud.util.rest.condition.ETableAuthority;
import com.quatatec.cloud.util.rest.query.GetSysConfigure;
import com.quatatec.cloud.util.rest.query.ObjectCreate;
import com.quatatec.cloud.util.rest.query.ObjectDelete;
import com.quatatec.cloud.util.rest.query.ObjectModify;
import com.quatatec.cloud.util.rest.query.Query;
import com.quatatec.cloud.util.rest.schema.FunctionManager;
import com.quatatec.cloud.util.spring.SpringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The metadata data API against MariaDB, through the program's beans.
 */
public class RestDataApiTest extends ContextTest {

    @Autowired
    @Qualifier("primaryDataSource")
    DataSource dataSource;
    @Autowired
    @Qualifier("primaryJdbcClient")
    JdbcClient jdbcClient;
    @Autowired
    Query query;
    @Autowired
    FunctionManager functionManager;
    @Autowired
    GetSysConfigure getSysConfigure;

    JdbcTemplate jdbc;

    @Before
    public void loadData() {
        new ResourceDatabasePopulator(new ClassPathResource("rest-data.sql")).execute(dataSource);
        jdbc = new JdbcTemplate(dataSource);
        // Fixed rows: NEW orders 1, 2, 4 and 5 with amounts 10, 20, 40 and 90, DONE orders 3 and
        // 6; only row 1 has a def_corp_id, a list of two corp ids that the lookup test resolves.
        jdbc.update("insert into demo_order (id, name, status, amount, def_corp_id, createid) values "
                + "(1, 'a', 'NEW', 10, '«1»«2»', 1), (2, 'b', 'NEW', 20, null, 1), (3, 'c', 'DONE', 30, null, 1), "
                + "(4, 'd', 'NEW', 40, null, 1), (5, 'e', 'NEW', 90, null, 1), (6, 'f', 'DONE', 5, null, 1)");
        // The trigger list is static, so it is cleared here to make the call counts hold per test.
        RecordingTrigger.calls.clear();
    }

    /**
     * Every request carries the acting user and the function it targets; tests add fields,
     * condition, paging or objects on top.
     */
    private JSONObject param(long userId, String function) {
        JSONObject param = new JSONObject();
        param.put("user_id", userId);
        param.put("function", function);
        return param;
    }

    private List<Object> column(JSONArray rows, String key) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            values.add(rows.getJSONObject(i).get(key));
        }
        return values;
    }

    @Test
    public void queryArrayPagesFilteredOrderedRows() {
        JSONObject param = param(1, "demo_order");
        param.put("field", "id, name");
        // Traced on the data: NEW rows are 1, 2, 4 and 5; amount:10,40 takes 10, 20 and 40 as an
        // inclusive range and the name clause takes e, so all four match.
        param.put("condition", "status:NEW and (amount:10,40 or name:(* e,f))");
        param.put("order_by", JSON.parseArray("[{\"field\":\"amount\",\"order\":\"desc\"}]"));
        // page_num is zero-based: with page size 3 and four matches, page 0 holds e, d, b by
        // amount descending and page 1 holds a, giving page_count 2.
        param.put("page_num", 0);
        param.put("page_size", 3);
        JSONObject page = query.queryArray(param);
        assertEquals(4, page.getIntValue("data_count"));
        assertEquals(2, page.getIntValue("page_count"));
        JSONArray list = page.getJSONArray("list");
        assertEquals(Arrays.asList("e", "d", "b"), column(list, "name"));
        // The row's keys follow the requested field order.
        assertEquals(Arrays.asList("id", "name"), new ArrayList<>(list.getJSONObject(0).keySet()));

        param.put("page_num", 1);
        assertEquals(Arrays.asList("a"), column(query.queryArray(param).getJSONArray("list"), "name"));

        // carol may search id and name only: a requested column outside her rights is left out
        param.put("user_id", 3);
        param.put("field", "id,amount");
        param.put("page_num", 0);
        // Of id and amount only id survives; the request is still answered because one asked
        // column is allowed, unlike the amount-only request below.
        assertEquals(Arrays.asList("id"), new ArrayList<>(query.queryArray(param).getJSONArray("list").getJSONObject(0).keySet()));
    }

    @Test
    public void pagePastTheEndIsEmptyWithCounts() {
        JSONObject param = param(1, "demo_order");
        param.put("page_num", 5);
        param.put("page_size", 4);
        JSONObject page = query.queryArray(param);
        // Counts describe the whole result: six rows at four per page give two pages, while page 5
        // lies past them and returns an empty list.
        assertEquals(6, page.getIntValue("data_count"));
        assertEquals(2, page.getIntValue("page_count"));
        assertTrue(page.getJSONArray("list").isEmpty());
    }

    @Test
    public void queryObjectGivesOneRecordUnderTheColumnRights() {
        JSONObject param = param(1, "demo_order");
        param.put("field", "id,name,amount");
        param.put("condition", "id:3");
        // With authcode 3 user 1 gets all three requested columns; amount comes back with two
        // decimals, as 30.00.
        param.put("authcode", "3");
        JSONObject row = query.queryObject(param);
        assertEquals("c", row.getString("name"));
        assertEquals(new BigDecimal("30.00"), row.getBigDecimal("amount"));
        assertEquals(3, row.size());

        // carol is granted id and name for search only
        param.put("user_id", 3);
        param.remove("authcode");
        row = query.queryObject(param);
        assertEquals(2, row.size());
        assertEquals("c", row.getString("name"));
        // without a field list she gets the columns she may see
        param.remove("field");
        assertEquals(new HashSet<>(Arrays.asList("id", "name")), query.queryObject(param).keySet());
        // asking only for a column she has no right to is refused, not answered with the whole row
        param.put("field", "amount");
        expectError(() -> query.queryObject(param), "用户权限不足");
    }

    @Test
    public void userColumnsByRoleAndByDirectGrant() {
        // With the third argument 5, user 1 gets all nine columns and user 3 gets id and name;
        // with 1, user 3 gets nothing.
        assertEquals(9, query.queryUserColumns("demo_order", 1, "5").size());
        assertEquals(Arrays.asList("id", "name"), column(query.queryUserColumns("demo_order", 3, "5"), "field_name"));
        assertTrue(query.queryUserColumns("demo_order", 3, "1").isEmpty());
        // role 12 is not role 1: the role ids match as whole words only
        assertTrue(query.queryUserColumns("1", 2, "5").isEmpty());
    }

    @Test
    public void userSearchColumns() {
        // User 1 may search three columns and user 3 two, returned in this order.
        assertEquals(Arrays.asList("id", "name", "status"), column(query.getUserSearchColumns("demo_order", 1), "field_name"));
        assertEquals(Arrays.asList("id", "name"), column(query.getUserSearchColumns("1", 3), "field_name"));
    }

    @Test
    public void userWithoutRightsIsRefused() {
        // User 4 holds no rights on demo_order, so even a plain list query is refused.
        expectError(() -> query.queryArray(param(4, "demo_order")), "用户权限不足");
    }

    @Test
    public void missingUserAndUnknownFunctionAreRefused() {
        JSONObject param = param(1, "demo_order");
        param.remove("user_id");
        expectError(() -> query.queryArray(param), "缺少用户信息");
        // Query and create report an unknown function with different messages, both checked
        // exactly.
        expectError(() -> query.queryArray(param(1, "no_such_function")), "业务参数错误");
        expectError(() -> SpringUtils.<ObjectCreate>getBean("create").create(param(1, "no_such_function")), "请选择要操作的菜单");
    }

    @Test
    public void createWritesMasterAndDetailRowsAndRunsTriggers() {
        JSONObject param = param(1, "demo_order");
        param.put("master_object", JSON.parseObject("{\"name\":\"new order\",\"def_corp_id\":\"«1»\"}"));
        param.put("items", JSON.parseArray("[{\"foreign_object_name\":\"demo_order_item\",\"foreign_field\":\"demo_order_id\","
                + "\"add_list\":[{\"master_object\":{\"sku\":\"SKU-1\",\"qty\":3}}]}]"));
        // create returns the new master id, used below to read back the master and its detail row.
        long id = SpringUtils.<ObjectCreate>getBean("create").create(param);

        Map<String, Object> row = jdbc.queryForMap("select * from demo_order where id=?", id);
        assertEquals("new order", row.get("name"));
        // status was not sent, so NEW comes from a default; amount 7.50 was filled by the trigger,
        // and createid is the acting user 1.
        assertEquals("NEW", row.get("status"));
        assertEquals(new BigDecimal("7.50"), row.get("amount"));
        assertEquals(1L, row.get("createid"));
        assertTrue(row.get("createdate") != null && row.get("modifydate") != null);
        // The detail row is linked through foreign_field: demo_order_id receives the new master
        // id.
        Map<String, Object> item = jdbc.queryForMap("select * from demo_order_item where demo_order_id=?", id);
        assertEquals("SKU-1", item.get("sku"));
        assertEquals(3, item.get("qty"));
        // Exactly two trigger calls are recorded for the whole create.
        assertEquals(2, RecordingTrigger.calls.size());

        param.put("master_object", JSON.parseObject("{\"amount\":1}"));
        param.remove("items");
        // amount 1 is sent, so the trigger leaves the master alone and the missing name is what
        // gets refused.
        expectError(() -> SpringUtils.<ObjectCreate>getBean("create").create(param), "名称 不能为空");

        // a detail row that is refused rolls the master row back
        int orders = jdbc.queryForObject("select count(1) from demo_order", Integer.class);
        param.put("master_object", JSON.parseObject("{\"name\":\"rolled back\"}"));
        param.put("items", JSON.parseArray("[{\"foreign_object_name\":\"demo_order_item\",\"foreign_field\":\"demo_order_id\","
                + "\"add_list\":[{\"master_object\":{\"qty\":1}}]}]"));
        expectError(() -> SpringUtils.<ObjectCreate>getBean("create").create(param), "SKU 不能为空");
        // The master row inserted before the detail failed must be gone, so the count equals the
        // one taken before the call.
        assertEquals(orders, jdbc.queryForObject("select count(1) from demo_order", Integer.class).intValue());
    }

    @Test
    public void modifyUpdatesMasterAddsAndModifiesDetails() {
        // Item 50 belongs to order 2 with createid 9; only its qty is changed below.
        jdbc.update("insert into demo_order_item (id, demo_order_id, sku, qty, createid) values (50, 2, 'OLD', 1, 9)");
        JSONObject param = param(1, "demo_order");
        param.put("master_object", JSON.parseObject("{\"id\":2,\"name\":\"renamed\",\"createid\":5}"));
        param.put("items", JSON.parseArray("[{\"foreign_object_name\":\"demo_order_item\",\"foreign_field\":\"demo_order_id\","
                + "\"add_list\":[{\"master_object\":{\"demo_order_id\":2,\"sku\":\"ADDED\"}}],"
                + "\"modify_list\":[{\"master_object\":{\"id\":50,\"qty\":8}}]}]"));
        long count = SpringUtils.<ObjectModify>getBean("update").update(param);
        assertEquals(1, count);
        Map<String, Object> row = jdbc.queryForMap("select * from demo_order where id=2");
        assertEquals("renamed", row.get("name"));
        // createid 5 in the request is not applied: the creator stays 1, and modifyid becomes the
        // acting user.
        assertEquals(1L, row.get("createid"));
        assertEquals(1L, row.get("modifyid"));
        assertEquals(8, jdbc.queryForObject("select qty from demo_order_item where id=50", Integer.class).intValue());
        // The added item sent no qty, yet it is stored with qty 1.
        assertEquals(1, jdbc.queryForObject("select count(1) from demo_order_item where demo_order_id=2 and sku='ADDED' and qty=1", Integer.class).intValue());
        assertEquals(2, RecordingTrigger.calls.size());

        // a detail item may carry only rows to add
        param.put("master_object", JSON.parseObject("{\"id\":2}"));
        param.put("items", JSON.parseArray("[{\"foreign_object_name\":\"demo_order_item\",\"foreign_field\":\"demo_order_id\","
                + "\"add_list\":[{\"master_object\":{\"demo_order_id\":2,\"sku\":\"ONLY-ADDED\"}}]}]"));
        SpringUtils.<ObjectModify>getBean("update").update(param);
        assertEquals(1, jdbc.queryForObject("select count(1) from demo_order_item where demo_order_id=2 and sku='ONLY-ADDED'", Integer.class).intValue());
    }

    @Test
    public void deleteRemovesTheListedIds() {
        JSONObject param = param(1, "demo_order");
        // id may be a list; 999 matches no row, so it counts as an error while 3 and 4 are
        // deleted.
        param.put("master_object", JSON.parseObject("{\"id\":[3,4,999]}"));
        JSONObject result = SpringUtils.<ObjectDelete>getBean("delete").delete(param);
        assertEquals(3, result.getIntValue("allcount"));
        assertEquals(2, result.getIntValue("successCount"));
        assertEquals(1, result.getIntValue("errcount"));
        assertEquals(4, jdbc.queryForObject("select count(1) from demo_order", Integer.class).intValue());
        assertEquals(0, jdbc.queryForObject("select count(1) from demo_order where id in (3,4)", Integer.class).intValue());
        assertEquals(3, RecordingTrigger.calls.size());
    }

    @Test
    public void tableRightsAndOptionItems() {
        // For the first argument 1: user 1 may delete, user 3 may search but not delete, user 2
        // may not even search.
        assertTrue(functionManager.checkAuthority(1, 1, ETableAuthority.delete));
        assertTrue(functionManager.checkAuthority(1, 3, ETableAuthority.search));
        assertFalse(functionManager.checkAuthority(1, 3, ETableAuthority.delete));
        assertFalse(functionManager.checkAuthority(1, 2, ETableAuthority.search));
        assertEquals(Arrays.asList("NEW", "DONE"), column(getSysConfigure.getOptions(1), "code"));
        // The bean and the static instance must give the same option codes, NEW then DONE.
        assertEquals(Arrays.asList("NEW", "DONE"), column(GetSysConfigure.getInstance().getOptions(1), "code"));
    }

    @Test
    public void relaKeyInfoReplacesIdsOfAResultPage() {
        JSONObject param = param(1, "demo_order");
        param.put("field", "id,def_corp_id,createid");
        param.put("condition", "id:1");
        // getForeignKey replaces id columns in each listed row with arrays of objects carrying a
        // description, and keeps the page's counts.
        JSONObject page = RelaKeyInfo.getForeignKey(query.queryArray(param), jdbcClient);
        JSONObject row = page.getJSONArray("list").getJSONObject(0);
        // The two ids stored in row 1 become two descriptions in stored order; createid 1 becomes
        // the user's name.
        assertEquals(Arrays.asList("总部", "分部"), column(row.getJSONArray("def_corp_id"), "description"));
        assertEquals("alice", row.getJSONArray("createid").getJSONObject(0).getString("description"));
        assertEquals(1, page.getIntValue("page_count"));
        JSONObject ids = JSON.parseObject("{\"def_corp_ids\":\"«2»«1»\",\"def_customarea_id\":\"«1»\"}");
        RelaKeyInfo.getRelakeyobj(ids, jdbcClient);
        // getRelakeyobj works in place on a plain object; the stored order «2»«1» gives the
        // descriptions in that same order.
        assertEquals(Arrays.asList("分部", "总部"), column(ids.getJSONArray("def_corp_ids"), "description"));
        assertEquals("华东", ids.getJSONArray("def_customarea_id").getJSONObject(0).getString("description"));
        assertEquals("Y", RelaKeyInfo.is_erp("wx-app", jdbcClient));
        // is_erp answers Y, or an empty string rather than null for a code without it.
        assertEquals("", RelaKeyInfo.is_erp("other", jdbcClient));
        // A query that finds no row gives null, not an empty object.
        assertNull(jdbcClient.getJSONObject("select id from def_corp where id=?", new Object[]{42}));
    }

    /**
     * Only CommonException is caught: any other exception escapes and errors the test, and a call
     * that returns normally fails through fail, whose AssertionError is not caught here.
     */
    private void expectError(Runnable call, String message) {
        try {
            call.run();
            fail("expected " + message);
        } catch (CommonException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
