/*
 * Creates one record of a named function (table) from the request JSON, then creates its detail
 * records recursively and returns the new master id. The method first checks user_id, function and
 * master_object, and checks every detail entry's shape before anything is written. It then looks
 * up the columns the user may write, runs the optional before-create trigger and inserts the
 * master row through the data engine. Next it stamps the new id into each detail row's foreign
 * field and hands each row to a fresh bean of this class. An optional after-create trigger runs
 * last.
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
import com.quatatec.cloud.util.rest.datatrigger.DataACTrigger;
import com.quatatec.cloud.util.rest.datatrigger.DataBCTrigger;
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
 * Prototype scope means each SpringUtils.getBean call returns a new instance, so the recursive
 * detail inserts below do not share this object's state.
 */
@Component
@Scope("prototype")
public class ObjectCreateUtil {
    private static final Logger log = LogManager.getLogger(ObjectCreateUtil.class);

    /**
     * Engine that runs the generated INSERT and returns the generated key, which becomes the
     * method's result.
     */
    @Autowired
    @Qualifier("mySQLDataEngine")
    DataDisposeEngine de;

    /**
     * Resolves function names to their schema, both for the master table and for every detail
     * table named in items.
     */
    @Autowired
    private FunctionManager tableManager;

    /**
     * Returns the id produced by the master insert; every failure path throws CommonException
     * instead of returning a sentinel.
     */
    @Transactional
    public long execute(JSONObject param, EColumnAuthority ec) throws CommonException{
        List<Column> user_columns = null;
        Function table = null;
        JSONObject master_tableinfo = null;
        JSONArray items = new JSONArray();
        long masterId = 0L;
        long user_id = 0L;
        if(param != null&&!param.isEmpty()){
            if(!param.containsKey("user_id")){
                log.error("param not has user_id,param;"+param.toJSONString());
                throw new CommonException("-3","缺少用户信息");
            }
            // A missing or null value reads as 0 through getLongValue, so it is rejected by the
            // next check along with an explicit 0.
            user_id = param.getLongValue("user_id");
            if(user_id ==0l){
                log.error("param user_id error,param;"+param.toJSONString());
                throw new CommonException("-3","缺少用户信息");
            }
            //读取表信息
            if(!param.containsKey("function")) {
                log.error("data not has table key:"+param);
                throw new CommonException("-3","请选择要操作的菜单");
            }
            String table_name = param.getString("function");
            if(StringUtils.isNull(table_name)){
                log.error("data table is null:"+param);
                throw new CommonException("-3","请选择要操作的菜单");
            }
            table = tableManager.getByName(table_name);
            if(table == null){
                log.error("data table object is null:"+param);
                throw new CommonException("-3","请选择要操作的菜单");
            }
            master_tableinfo = param.getJSONObject("master_object");
            if(master_tableinfo == null||master_tableinfo.isEmpty()){
                log.error("master_object datainfo is null:"+param);
                throw new CommonException("-3","请维护要增加的数据");
            }
            //是否有明细的数据，验证明细数据
            JSONArray tempitems = param.getJSONArray("items");
            JSONObject tempiteminfo = null;
            if(tempitems!= null&&tempitems.size()>0) {
                int ilength = tempitems.size();
                String tempforeignTable = null;
                String tempforeignColumn = null;
                JSONArray tempadd = null;
                for(int i = 0;i<ilength;i++){
                    tempiteminfo = tempitems.getJSONObject(i);
                    if(tempiteminfo==null||tempiteminfo.isEmpty())continue;
                    tempforeignTable = tempiteminfo.getString("foreign_object_name");
                    if(StringUtils.isNull(tempforeignTable)){
                        log.error("item index:"+i+" foreign_object_name is null,param:"+param);
                        throw new CommonException("-3","请维护要操作的关联表");
                    }
                    tempforeignColumn = tempiteminfo.getString("foreign_field");
                    if(StringUtils.isNull(tempforeignColumn)){
                        log.error("item index:"+i+" foreign_field is null,param:"+param);
                        throw new CommonException("-3","请维护要操作的关联字段");
                    }
                    tempadd = tempiteminfo.getJSONArray("add_list");
                    if(tempadd == null||tempadd.size()<=0){
                        log.error("item index:"+i+" add_list is null,param:"+param);
                        throw new CommonException("-3","请维护要新增的明细表数据");
                    }
                    items.add(tempiteminfo);
                }
            }
            // Columns the user may write under the given authority mode; they feed the INSERT
            // built below, and an empty list means the user cannot create anything here.
            user_columns = table.getUserColumns(user_id,ec);
            if(user_columns == null||user_columns.size()<=0){
                log.error("redis user_columns is null,param;"+param.toJSONString());
                throw new CommonException("-3","用户权限不足");
            }
            //BC
            String bcclassname = table.getDataBCClassName();
            // The trigger class is loaded by name: a class annotated with @Component comes from
            // the container, and any other class is built through its no-arg constructor. Any
            // failure to obtain it becomes a -80 error, and the trigger receives the full param
            // before the insert.
            if(table.getIsBc()&&StringUtils.isNotNull(bcclassname)){
                DataBCTrigger dataBCTrigger = null;
                try{
                    Class clazz = Class.forName(bcclassname);
                    if(clazz.isAnnotationPresent(Component.class)){
                        dataBCTrigger = (DataBCTrigger) SpringUtils.getBean(clazz);
                    }else{
                        dataBCTrigger = (DataBCTrigger)clazz.newInstance();
                    }
                }catch(Exception e){
                    log.error("get DataBCTrigger instance error:"+e.getLocalizedMessage(),e);
                    throw new CommonException("-80","BM 配置有误");
                }
                dataBCTrigger.execute(table,param);
            }
            // Only master_object and user_id are passed to the SQL builder, so items and other
            // request keys never reach the INSERT.
            JSONObject createParam = new JSONObject();
            createParam.put("master_object",param.getJSONObject("master_object"));
            createParam.put("user_id",param.getLongValue("user_id"));
            Condition mysqlCondition = MysqlCondition.getInstance(table);

            // Java evaluates arguments left to right, so getCreateSql runs before
            // getCreateDataParam is read from the same Condition instance.
            masterId = de.insert(mysqlCondition.getCreateSql(createParam,user_columns),
                    mysqlCondition.getCreateDataParam());
            //do mysql,添加子表数据
            param.put(table.getPK().getDb_name(),masterId);
            // This second pass also resolves each detail table and its foreign column against the
            // schema, which the first pass did not check.
            if(items!= null&&items.size()>0){
                Function tempfortable = null;
                Column tempforcolumn = null;
                JSONArray tempadd = null;
                String tempforeignTableName = null;
                String tempforeignColumnName = null;
                int ilength = items.size();
                for(int i = 0;i<ilength;i++){
                    tempiteminfo = items.getJSONObject(i);
                    if(tempiteminfo==null||tempiteminfo.isEmpty())continue;
                    tempforeignTableName = tempiteminfo.getString("foreign_object_name");
                    if(StringUtils.isNull(tempforeignTableName)){
                        log.error("item index:"+i+" foreign_object_name is null,param:"+param);
                        throw new CommonException("-90","请维护要新增的明细表数据");
                    }
                    tempfortable = tableManager.getByName(tempforeignTableName);
                    if(tempfortable==null){
                        log.error("item index:"+i+" not find foreign table by name:"+tempforeignTableName);
                        throw new CommonException("-90","请正确维护要操作的关联表");
                    }
                    tempforeignColumnName = tempiteminfo.getString("foreign_field");
                    if(StringUtils.isNull(tempforeignColumnName)){
                        log.error("item index:"+i+" foreign_field is null,param:"+param);
                        throw new CommonException("-90","请维护要操作的关联字段");
                    }
                    // The foreign_field must name a real column of the detail table, because its
                    // db name is the key the master id is written under.
                    tempforcolumn = tempfortable.getColumnByDBName(tempforeignColumnName);
                    if(tempforcolumn==null){
                        log.error("item index:"+i+" not find foreign column by name:"+tempforeignColumnName);
                        throw new CommonException("-90","请正确维护要操作的关联字段");
                    }
                    tempadd = tempiteminfo.getJSONArray("add_list");
                    if(tempadd == null||tempadd.size()<=0){
                        log.error("item index:"+i+" add_list is null,param:"+param);
                        throw new CommonException("-90","请维护要新增的明细表（"+tempfortable.getShowName()+"）数据");
                    }
                    //do add
                    int alength = tempadd.size();
                    JSONObject tempAddInfo = null;
                    for(int j = 0;j<alength;j++){
                        tempAddInfo = tempadd.getJSONObject(j);
                        if(tempAddInfo == null||tempAddInfo.isEmpty()||tempAddInfo.getJSONObject("master_object") == null){
                            log.error("-80 add foreign table:"+tempfortable.getShowName()+" data is null");
                            throw new CommonException("-90","请维护要新增的明细表（"+tempfortable.getShowName()+"）数据");
                        }
                        JSONObject createjo = new JSONObject();
                        JSONObject tempForeignData = tempAddInfo.getJSONObject("master_object");
                        // For example, with masterId 42 and a foreign column named parent_id, each
                        // detail's master_object gains parent_id=42. The object inside the
                        // caller's param is changed in place.
                        tempForeignData.put(tempforcolumn.getDb_name(),masterId);
                        createjo.put("function",tempforeignTableName);
                        createjo.put("master_object",tempForeignData);
                        // Nested items are passed on so a detail row can carry its own details;
                        // each level repeats this whole method.
                        createjo.put("items",tempAddInfo.getJSONArray("items"));
                        createjo.put("user_id",user_id);
                        // The call goes through a container-obtained bean rather than
                        // this.execute, using the itemdate authority. The detail's returned id is
                        // ignored, and any CommonException it throws propagates and ends this
                        // call.
                        SpringUtils.getBean(ObjectCreateUtil.class).execute(createjo, EColumnAuthority.itemdate);
                    }
                }
            }
            //ac
            String acclassname = table.getDataACClassName();
            // The after-create trigger runs only after the master row and all detail rows have
            // been inserted.
            if(table.getIsAc()&&StringUtils.isNotNull(acclassname)){
                DataACTrigger dataACTrigger =null;
                try{
                    Class clazz = Class.forName(acclassname);
                    if(clazz.isAnnotationPresent(Component.class)){
                        dataACTrigger = (DataACTrigger) SpringUtils.getBean(clazz);
                    }else{
                        dataACTrigger = (DataACTrigger)clazz.newInstance();
                    }
                }catch(Exception e){
                    log.error("get DataBCTrigger instance error:"+e.getLocalizedMessage(),e);
                    throw new CommonException("-80","BM 配置有误");
                }
                dataACTrigger.execute(table,param);
            }
        }else{
            log.error("param is null");
            throw new CommonException("-1","参数不能为空");
        }
        // masterId is the value returned by de.insert; every path that does not insert throws
        // before reaching this line.
        return  masterId;
    }
}
