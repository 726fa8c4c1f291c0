/*
 * Reads records of a configured function for one user, limited to the columns that user is
 * allowed. queryArray and queryObject share the same checks on user_id and function and resolve
 * the Function through FunctionManager. Each picks the engine bean named after table.getDataFrom()
 * plus "DataEngine" and narrows the requested fields by the user's permitted columns. The
 * condition string is parsed through OrganizeQuery into a LogicExpression, then handed with the
 * raw param to the engine's getJSONArray or getJSONObject. queryUserColumns and
 * getUserSearchColumns accept a numeric id or a function name and delegate to GetSysConfigure.
 */
package com.quatatec.cloud.util.rest.query;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.StringUtils;
import com.quatatec.cloud.util.rest.condition.EColumnAuthority;
import com.quatatec.cloud.util.rest.dataengine.DataDisposeEngine;
import com.quatatec.cloud.util.rest.dataengine.LogicExpression;
import com.quatatec.cloud.util.rest.dataengine.OrganizeQuery;
import com.quatatec.cloud.util.rest.schema.Column;
import com.quatatec.cloud.util.rest.schema.Function;
import com.quatatec.cloud.util.rest.schema.FunctionManager;
import com.quatatec.cloud.util.spring.SpringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 实现业务逻辑:查询类
 */
@Component
public class Query {
    private static final Logger log = LogManager.getLogger(Query.class);

    @Autowired
    private FunctionManager functionManager;// Function Manager

    /**
     * 暴露set方法
     */
    public void setFunctionManager(FunctionManager tm) {
        // Lets a caller replace the autowired manager, for example when the object is built by
        // hand.
        this.functionManager = tm;
    }

    /**
     * 返回table的查询结果集列表
     * 
     * @return
     * @throws CommonException
     */
    public JSONObject queryArray(JSONObject param) throws CommonException {
        // The whole param, not just condition, is passed on to the engine along with the chosen
        // columns.
        JSONObject resultjo = new JSONObject();
        List<Column> user_columns = null;// 用户权限表单字段集合
        List<Column> field_columns = null;// 查询字段结合
        Function table = null;
        long userId = 0;
        if (param == null || param.isEmpty()) {
            log.error("param is null");
            throw new CommonException("-1", "参数不能为空");
        } else {
            // 2、data中要用到table_name 功能编码
            if (!param.containsKey("user_id")) {
                log.error("param not has user_id,param;" + param.toJSONString());
                throw new CommonException("-3", "缺少用户信息");
            }
            // A missing or null user_id reads as 0 and is rejected like an absent key.
            userId = param.getLongValue("user_id");
            if (userId == 0) {
                log.error("param user_id error,param;" + param.toJSONString());
                throw new CommonException("-3", "缺少用户信息");
            }
            if (!param.containsKey("function")) {
                log.error("data not has table key:" + param);
                throw new CommonException("-1", "业务参数错误");
            }
            String table_name = param.getString("function");
            if (StringUtils.isNull(table_name)) {
                log.error("data table is null:" + param);
                throw new CommonException("-1", "业务参数错误");
            }
            // 获取表结构信息
            table = this.functionManager.getByName(table_name);
            if (table == null) {
                log.error("data table object is null:" + param);
                throw new CommonException("-1", "业务参数错误");
            }
            // 获取数据查询引擎
            DataDisposeEngine dataDisposeEngine = SpringUtils.getBean(table.getDataFrom() + "DataEngine");
            // 3、data中要用到field字段名 字段编码
            String fieldNames = param.getString("field");
            // The engine bean was chosen by name just above; a data source value of mySQL resolves
            // to mySQLDataEngine. field is optional, and without it field_columns stays null.
            if (StringUtils.isNotNull(fieldNames)) {
                field_columns = table.getByDBNames(fieldNames);
            }
            user_columns = table.getUserColumns(userId, EColumnAuthority.search);
            // Listing always uses search authority, unlike queryObject.
            if (user_columns == null || user_columns.size() <= 0) {
                log.error("user_columns is null,param;" + param.toJSONString());
                throw new CommonException("-3", "用户权限不足");
            }
            // 只查询用户有权限的字段
            if (field_columns != null) {
                // Keeps requested columns whose db_name the user may search, in requested order.
                // For example, requested a,b,c with permitted a,c gives a,c; if none survive, the
                // call fails with -3.
                List<String> user_columnname = new ArrayList<String>();
                for (Column c : user_columns) {
                    user_columnname.add(c.getDb_name());
                }
                List<Column> granted_columns = new ArrayList<Column>();
                for (Column c : field_columns) {
                    if (user_columnname.contains(c.getDb_name())) {
                        granted_columns.add(c);
                    }
                }
                if (granted_columns.isEmpty()) {
                    log.error("field_columns not granted,param;" + param.toJSONString());
                    throw new CommonException("-3", "用户权限不足");
                }
                // When field was absent, field_columns is still null here and the engine receives
                // null rather than user_columns.
                field_columns = granted_columns;
            }
            // 4、data中要用到condition 用户获取查询条件
            OrganizeQuery qq = OrganizeQuery.getInstance();
            String str = param.getString("condition");
            LogicExpression le = qq.setCondition(str);
            // 5、select fields from table condition limit page,4条件中只有where才需要用到field字段的类型，以及具体的字段名，其它不需要
            resultjo = dataDisposeEngine.getJSONArray(table, field_columns, le, param);
        }
        return resultjo;
    }

    /**
     * Same checks as queryArray, with two differences. Column authority follows authcode.
     * Requested names are matched against the permitted columns, so the result keeps the permitted
     * columns' order.
     */
    public JSONObject queryObject(JSONObject param) throws CommonException {
        JSONObject resultjo = new JSONObject();
        List<Column> user_columns = null;// 用户权限表单字段集合
        List<String> field_columnname = null;// 查询字段结合
        List<Column> search_columns = new ArrayList<Column>();
        Function table = null;
        long userId = 0;

        if (param == null || param.isEmpty()) {
            log.error("param is null");
            throw new CommonException("-1", "参数不能为空");
        } else {
            // 2、data中要用到table_name 功能编码
            if (!param.containsKey("user_id")) {
                log.error("param not has user_id,param;" + param.toJSONString());
                throw new CommonException("-3", "缺少用户信息");
            }
            userId = param.getLongValue("user_id");
            if (userId == 0) {
                log.error("param user_id error,param;" + param.toJSONString());
                throw new CommonException("-3", "缺少用户信息");
            }
            if (!param.containsKey("function")) {
                log.error("data not has table key:" + param);
                throw new CommonException("-1", "业务参数错误");
            }
            String table_name = param.getString("function");
            if (StringUtils.isNull(table_name)) {
                log.error("data table is null:" + param);
                throw new CommonException("-1", "业务参数错误");
            }
            // 获取表结构信息
            table = this.functionManager.getByName(table_name);
            if (table == null) {
                log.error("data table object is null:" + param);
                throw new CommonException("-1", "业务参数错误");
            }
            // 获取数据查询引擎
            DataDisposeEngine dataDisposeEngine = SpringUtils.getBean(table.getDataFrom() + "DataEngine");
            // 3、data中要用到field字段名 字段编码
            String fieldNames = param.getString("field");
            if (StringUtils.isNotNull(fieldNames)) {
                // Whitespace around commas is dropped but not at the ends: " a , b" splits into "
                // a" and "b", and " a" will not match a column.
                String[] fs = fieldNames.split("\\s*,\\s*");
                field_columnname = Arrays.asList(fs);
            }
            // 按authcode选择字段权限：1 新增，3 修改，其余为查询
            EColumnAuthority e = EColumnAuthority.search;
            // Only "1" and "3" change the authority; any other value, such as "2", keeps search.
            if (param.containsKey("authcode")) {
                String authcode = param.getString("authcode");
                if ("1".equals(authcode)) {
                    e = EColumnAuthority.create;
                }
                if ("3".equals(authcode)) {
                    e = EColumnAuthority.modify;
                }
            }
            user_columns = table.getUserColumns(userId, e);
            if (user_columns == null || user_columns.size() <= 0) {
                log.error("redis user_columns is null,param;" + param.toJSONString());
                throw new CommonException("-3", "用户权限不足");
            }
            int lenlength = user_columns.size();
            // With no field list every permitted column is used. Requested names the user lacks,
            // or that do not exist, are dropped without error.
            for (int i = 0; i < lenlength; i++) {
                Column c = user_columns.get(i);
                // 未指定field时取用户有权限的全部字段
                if (field_columnname == null || field_columnname.contains(c.getDb_name())) {
                    search_columns.add(c);
                }
            }
            // Fails only when nothing requested is permitted; the permission list itself was
            // already checked as non-empty.
            if (search_columns.isEmpty()) {
                log.error("search_columns is empty,param;" + param.toJSONString());
                throw new CommonException("-3", "用户权限不足");
            }
            // 4、data中要用到condition 用户获取查询条件
            OrganizeQuery qq = OrganizeQuery.getInstance();
            String str = param.getString("condition");
            LogicExpression le = qq.setCondition(str);
            // 5、select fields from table condition limit page,4条件中只有where才需要用到field字段的类型，以及具体的字段名，其它不需要
            resultjo = dataDisposeEngine.getJSONObject(table, search_columns, le, param);
        }
        return resultjo;
    }

    /**
     * 获取登陆用户，某个功能下的权限字段
     * 
     * @return
     * @throws CommonException
     */
    public JSONArray queryUserColumns(String function, long userId, String authCode) throws CommonException {
        // Returns null for an empty function name. An all-digit string is used directly as the id
        // without looking it up. The function is resolved before authCode is checked, so an
        // unknown name reports -1 even when authCode is also invalid.
        long functionId = 0;
        JSONArray userColumnja = null;
        if (StringUtils.isNull(function)) {
            return userColumnja;
        }
        if (StringUtils.isDigital(function)) {
            functionId = Long.valueOf(function);
        } else {
            Function fun = this.functionManager.getByName(function);
            if (fun == null) {
                throw new CommonException("-1", "业务参数错误");
            }
            functionId = fun.getId();
        }
        GetSysConfigure gsc = SpringUtils.getBean(GetSysConfigure.class);
        EColumnAuthority eca = EColumnAuthority.getEColumnAuthority(authCode);
        if (eca == null) {
            throw new CommonException("-60", "权限不能为空");
        }
        userColumnja = gsc.getAuthorityColumns(functionId, userId, eca);
        return userColumnja;
    }

    /**
     * 获取登陆用户，某个功能下的查询条件
     * 
     * @return
     */
    public JSONArray getUserSearchColumns(String function, long userId) {
        // Declares no throws clause yet throws CommonException, which the compiler allows only
        // because that exception is unchecked. An empty function returns null, since userColumnja
        // is never assigned.
        JSONArray searchColumnsja = null;
        long functionId = 0;
        JSONArray userColumnja = null;
        if (StringUtils.isNull(function)) {
            return userColumnja;
        }
        if (StringUtils.isDigital(function)) {
            functionId = Long.valueOf(function);
        } else {
            Function fun = this.functionManager.getByName(function);
            if (fun == null) {
                throw new CommonException("-1", "业务参数错误");
            }
            functionId = fun.getId();
        }
        GetSysConfigure gsc = SpringUtils.getBean(GetSysConfigure.class);

        searchColumnsja = gsc.getUserSearchColumns(functionId, userId);
        return searchColumnsja;
    }
}
