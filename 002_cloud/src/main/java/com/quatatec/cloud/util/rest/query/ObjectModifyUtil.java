/*
 * Updates one master record of a configured function and then creates or updates its detail
 * records, in a method marked @Transactional. execute first checks the request JSON (user_id,
 * function, master_object, items) and resolves the Function through FunctionManager. It then loads
 * the columns the user may write and runs an optional before-modify trigger. After that it issues
 * the master UPDATE through the injected engine and walks each item's add_list and modify_list.
 * Add entries go to ObjectCreateUtil; modify entries go to a fresh ObjectModifyUtil bean, so
 * nested detail levels recurse. An optional after-modify trigger runs last, and only the master
 * update count is returned.
 */
package com.quatatec.cloud.util.rest.query;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.StringUtils;
import com.quatatec.cloud.util.rest.condition.Condition;
import com.quatatec.cloud.util.rest.condition.EColumnAuthority;
import com.quatatec.cloud.util.rest.condition.MysqlCondition;
import com.quatatec.cloud.util.rest.dataengine.DataDisposeEngine;
import com.quatatec.cloud.util.rest.datatrigger.DataAMTrigger;
import com.quatatec.cloud.util.rest.datatrigger.DataBMTrigger;
import com.quatatec.cloud.util.rest.schema.Column;
import com.quatatec.cloud.util.rest.schema.Function;
import com.quatatec.cloud.util.rest.schema.FunctionManager;
import com.quatatec.cloud.util.spring.SpringUtils;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 实现业务逻辑：维护一条表单数据
 */
@Component
@Scope("prototype")
public class ObjectModifyUtil {
    private static final Logger log = LogManager.getLogger(ObjectModifyUtil.class);
    /**
     * Always the bean named mySQLDataEngine, whatever data source the resolved Function declares.
     */
    @Autowired
    @Qualifier("mySQLDataEngine")
    DataDisposeEngine dataDisposeEngine;
    @Autowired
    private FunctionManager tableManager;// Function Manager
    
    /**
     * Expects param keys user_id, function, master_object and optional items. ec picks which
     * column authority applies to the master table; nested calls pass itemdate instead. Every
     * validation failure is logged and raised as CommonException with a code string.
     */
    @Transactional
    public long execute(JSONObject param, EColumnAuthority ec) throws CommonException {
        List<Column> user_columns = null;// 用户权限表单字段集合
        Function table = null;// 当前功能实例
        JSONObject master_tableinfo = null;// 主表信息
        JSONArray items = new JSONArray();// 明细表结合
        // 成功修改记录数
        long modifyCount = 0;
        // Zero serves as the "no user" value, checked right after reading.
        long user_id = 0;
        if (param == null || param.isEmpty()) {
            log.error("param is null");
            throw new CommonException("-1", "参数不能为空");
        } else {
            if (!param.containsKey("user_id")) {
                log.error("param not has user_id,param;" + param.toJSONString());
                throw new CommonException("-3", "缺少用户信息");
            } else {
                // fastjson's getLongValue yields 0 for a null value, so a present-but-null user_id
                // is rejected by the zero check below.
                user_id = param.getLongValue("user_id");
            }
            if (user_id == 0) {
                log.error("param user_id error,param;" + param.toJSONString());
                throw new CommonException("-3", "缺少用户信息");
            }
            if (!param.containsKey("function")) {
                log.error("data not has table key:" + param);
                throw new CommonException("-3", "请选择要操作的菜单");
            }
            String table_name = param.getString("function");
            if (StringUtils.isNull(table_name)) {
                log.error("data table is null:" + param);
                throw new CommonException("-3", "请选择要操作的菜单");
            }
            table = this.tableManager.getByName(table_name);
            if (table == null) {
                log.error("data table object is null:" + param);
                throw new CommonException("-3", "请选择要操作的菜单");
            }
            master_tableinfo = param.getJSONObject("master_object");
            // An empty object counts as missing, so a master row must carry at least its key
            // field.
            if (master_tableinfo == null || master_tableinfo.isEmpty()) {
                log.error("master_object datainfo is null:" + param);
                throw new CommonException("-3", "请维护要增加的数据");
            }
            // 校验明细表
            JSONArray tempitems = param.getJSONArray("items");
            JSONObject tempiteminfo = null;
            // First pass over items only checks foreign_object_name and foreign_field, so a bad
            // entry fails before any trigger or database write. Empty entries are skipped
            // silently, and only the rest are copied into items.
            if (tempitems != null && tempitems.size() > 0) {
                int ilength = tempitems.size();
                // 明细表表名
                String tempforeignTable = null;
                // 明细表中指向主表的字段
                String tempforeignColumn = null;
                for (int i = 0; i < ilength; i++) {
                    tempiteminfo = tempitems.getJSONObject(i);
                    if (tempiteminfo == null || tempiteminfo.isEmpty()) {
                        continue;
                    }
                    tempforeignTable = tempiteminfo.getString("foreign_object_name");
                    if (StringUtils.isNull(tempforeignTable)) {
                        log.error("item index:" + i + " foreign_object_name is null,param:" + param);
                        throw new CommonException("-3", "请维护要操作的关联表");
                    }
                    tempforeignColumn = tempiteminfo.getString("foreign_field");
                    if (StringUtils.isNull(tempforeignColumn)) {
                        log.error("item index:" + i + " foreign_field is null,param:" + param);
                        throw new CommonException("-3", "请维护要操作的关联字段");
                    }
                    items.add(tempiteminfo);
                }
            }
            // 获取登陆人有权限的字段集合
            user_columns = table.getUserColumns(user_id, ec);
            // These permitted columns are what the update SQL builder receives. An empty list
            // stops the call before the BM trigger runs.
            if (user_columns == null || user_columns.size() <= 0) {
                log.error("redis user_columns is null,param;" + param.toJSONString());
                throw new CommonException("-3", "用户权限不足");
            }
            // 获取业务管理类
            String bmclassname = table.getDataBMClassName();
            // The trigger runs only when the function's flag is set and a class name is
            // configured.
            if (table.getIsBm() && StringUtils.isNotNull(bmclassname)) {
                // 执行changemanager
                DataBMTrigger dataBMTrigger = null;
                try {
                    // Classes annotated @Component are fetched from the Spring context; any other
                    // class is built through its no-arg constructor. The cast sits inside the try,
                    // so a class of the wrong type also ends as CommonException -80.
                    Class clazz = Class.forName(bmclassname);
                    if (clazz.isAnnotationPresent(Component.class)) {
                        // 此对象加了Component，所以它是由spring管理生成的单例，或者配置文件中含有此类的配置
                        dataBMTrigger = (DataBMTrigger) SpringUtils.getBean(clazz);
                    } else {
                        dataBMTrigger = (DataBMTrigger) clazz.newInstance();
                    }
                } catch (Exception e) {
                    log.error("get DataBCTrigger instance error:" + e.getLocalizedMessage(), e);
                    throw new CommonException("-80", "BM 配置有误");
                }
                // Called outside the try, so exceptions thrown by the trigger itself propagate
                // unchanged. It receives the whole param.
                dataBMTrigger.execute(table, param);
            }

            // 3、修改数据时，需要验证主键
            JSONObject tempMasterData = param.getJSONObject("master_object");
            // master_object is read again after the BM trigger, so changes the trigger made to it
            // in param reach the update. The key field name comes from the table's PK. For
            // example, with PK db name id and master {"id":12} the id is 12; a missing or null
            // value gives 0 and is rejected.
            long id = tempMasterData.getLongValue(table.getPK().getDb_name());
            if (id <= 0) {
                log.error("modify data id error masterdata:" + tempMasterData.toJSONString());
                throw new CommonException("-80", "请正确维护要修改的数据（主键有误）");
            }
            // 4、修改数据
            // 4-1、组装修改所需数据
            JSONObject modifyParam = new JSONObject();
            // Only master_object and user_id go to the SQL builder; detail items are handled
            // separately below.
            modifyParam.put("master_object", tempMasterData);
            // 需要知道操作人才能将权限带入
            modifyParam.put("user_id", param.getLongValue("user_id"));
            Condition mysqlCondition = MysqlCondition.getInstance(table);
            // Java evaluates arguments left to right, so getUpdateSql runs before
            // getUpdateDataParam on the same condition instance. If this line is split, that order
            // must be kept.
            modifyCount = dataDisposeEngine.update(mysqlCondition.getUpdateSql(modifyParam, user_columns), mysqlCondition.getUpdateDataParam());
            // 5、处理明细数据的新增与修改
            if (items != null && items.size() > 0) {
                Function tempfortable = null;
                Column tempforcolumn = null;
                JSONArray tempadd; 
                JSONArray tempmodify;
                // 明细表表名
                String tempforeignTableName = null;
                // 明细表中指向主表的字段名
                String tempforeignColumnName = null;
                int ilength = items.size();
                // 明细表中 指向主表的某个字段的内容 中 需要新增记录数据体
                for (int i = 0; i < ilength; i++) {
                    tempiteminfo = items.getJSONObject(i);
                    if (tempiteminfo == null || tempiteminfo.isEmpty()) {
                        continue;
                    }
                    tempforeignTableName = tempiteminfo.getString("foreign_object_name");
                    if (StringUtils.isNull(tempforeignTableName)) {
                        log.error("item index:" + i + " foreign_object_name is null,param:" + param);
                        throw new CommonException("-90", "请维护要新增的明细表数据");
                    }
                    // 校验明细表是否存在
                    tempfortable = this.tableManager.getByName(tempforeignTableName);
                    if (tempfortable == null) {
                        log.error("item index:" + i + " not find foreign table by name:" + tempforeignTableName);
                        throw new CommonException("-90", "请正确维护要操作的关联表");
                    }
                    tempforeignColumnName = tempiteminfo.getString("foreign_field");
                    if (StringUtils.isNull(tempforeignColumnName)) {
                        log.error("item index:" + i + " foreign_field is null,param:" + param);
                        throw new CommonException("-90", "请维护要操作的关联字段");
                    }
                    // 校验明细表指向主表字段是否存在
                    tempforcolumn = tempfortable.getColumnByDBName(tempforeignColumnName);
                    // The foreign column is only checked for existence. Rows passed on carry
                    // whatever foreign-key value the caller put in them.
                    if (tempforcolumn == null) {
                        log.error("item index:" + i + " not find foreign column by name:" + tempforeignColumnName);
                        throw new CommonException("-90", "请正确维护要操作的关联字段");
                    }
                    // 校验是否存在新增的数据
                    tempadd = tempiteminfo.getJSONArray("add_list");
                    // 若是 需要新增 则需要判断是否存在 然后急性那个新增、
                    if (tempadd != null && tempadd.size() > 0) {
                        int alength = tempadd.size();
                        JSONObject tempAddInfo = null;
                        // Each add_list entry is itself a request body with its own master_object
                        // and optional items. One empty entry aborts the whole call.
                        for (int j = 0; j < alength; j++) {
                            tempAddInfo = tempadd.getJSONObject(j);
                            if (tempAddInfo == null || tempAddInfo.isEmpty()) {
                                log.error("-80 add foreign table:" + tempfortable.getShowName() + " data is null");
                                throw new CommonException("-90", "请维护要新增的明细表（" + tempfortable.getShowName() + "）数据");
                            }
                            // 5、分开为每个新增的数据处理新增
                            JSONObject createjo = new JSONObject();
                            createjo.put("function", tempforeignTableName);
                            createjo.put("master_object", tempAddInfo.getJSONObject("master_object"));
                            createjo.put("items", tempAddInfo.getJSONArray("items"));
                            // 需要知道操作人才能将权限带入
                            createjo.put("user_id", user_id);
                            // A new ObjectCreateUtil is fetched per entry and called with itemdate
                            // authority, not ec. Its return value is ignored.
                            ObjectCreateUtil objectCreateUtil = SpringUtils.getBean(ObjectCreateUtil.class);
                            objectCreateUtil.execute(createjo,EColumnAuthority.itemdate);
                        }
                    } 
                    // 校验是否存在修改的数据
                    tempmodify = tempiteminfo.getJSONArray("modify_list");

                    // An item must have a non-empty add_list or modify_list. This check fails only
                    // when both are empty, so no adds have run in that case.
                    if ((tempmodify == null || tempmodify.size() <= 0) && (tempadd == null || tempadd.size() <= 0)) {
                        log.error("item index:" + i + " add_list and modify_list are null,param:" + param);
                        throw new CommonException("-90", "请维护要修改的明细表（" + tempfortable.getShowName() + "）数据");
                    }
                    if (tempmodify != null && tempmodify.size() > 0) {
                        int mlength = tempmodify.size();
                        JSONObject tempModifyInfo = null;
                        for (int j = 0; j < mlength; j++) {
                            tempModifyInfo = tempmodify.getJSONObject(j);
                            if (tempModifyInfo == null || tempModifyInfo.isEmpty()) {
                                log.error("-80 add foreign table:" + tempfortable.getShowName() + " data is null");
                                throw new CommonException("-90", "请维护要新增的明细表（" + tempfortable.getShowName() + "）数据");
                            }
                            JSONObject modifyjo = new JSONObject();
                            modifyjo.put("function", tempforeignTableName);
                            modifyjo.put("master_object", tempModifyInfo.getJSONObject("master_object"));
                            modifyjo.put("items", tempModifyInfo.getJSONArray("items"));
                            // 需要知道操作人才能将权限带入
                            modifyjo.put("user_id", user_id);
                            // Each modify entry goes through this same execute on a bean obtained
                            // from Spring (prototype scope), not through this. Its master_object
                            // therefore needs its own primary key, and its items recurse one level
                            // deeper.
                            ObjectModifyUtil objectModifyUtil = SpringUtils.getBean(ObjectModifyUtil.class);
                            objectModifyUtil.execute(modifyjo,EColumnAuthority.itemdate);
                        }
                    }
                }
            }
            // 6、获取AM
            String amclassname = table.getDataAMClassName();
            // 6.1执行am
            if (table.getIsAm() && StringUtils.isNotNull(amclassname)) {
                // 执行changemanager
                DataAMTrigger dataAMTrigger = null;
                // Same loading rules as the BM trigger, including the same -80 code and message on
                // failure.
                try {
                    Class clazz = Class.forName(amclassname);
                    if (clazz.isAnnotationPresent(Component.class)) {
                        // 此对象加了Component，所以它是由spring管理生成的单例，或者配置文件中含有此类的配置
                        dataAMTrigger = (DataAMTrigger) SpringUtils.getBean(clazz);
                    } else {
                        dataAMTrigger = (DataAMTrigger) clazz.newInstance();
                    }
                } catch (Exception e) {
                    log.error("get DataBCTrigger instance error:" + e.getLocalizedMessage(), e);
                    throw new CommonException("-80", "BM 配置有误");
                }
                // Runs after all detail work, with the original param.
                dataAMTrigger.execute(table, param);
            }
        }
        // Detail creates and updates are not counted. For example, one master update plus three
        // detail modifications still returns only what the master UPDATE reported.
        return modifyCount;
    }
}
