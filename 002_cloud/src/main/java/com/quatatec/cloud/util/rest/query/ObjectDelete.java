/*
 * Handles a delete request for a named function by taking a list of ids from master_object and
 * deleting them one at a time through ObjectDeleteUtil. It counts successes and failures and
 * returns a summary JSON instead of failing the whole batch. user_id, function and master_object
 * are required, and a missing one throws CommonException at once.
 */
package com.quatatec.cloud.util.rest.query;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.StringUtils;
import com.quatatec.cloud.util.spring.SpringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 删除前端对象
 */
@Component("delete")
public class ObjectDelete {
    private static final Logger log = LogManager.getLogger(ObjectDelete.class);
    /**
     * 根据ID逐个删除对象。
     */
    public JSONObject delete(JSONObject param){
        JSONObject resultJo = new JSONObject();
        long successcount = 0l;
        long errorcount =0l;
        long allcount =0l;
        int dcount = 0;
        long user_id = 0l;
        String condition = null;
        JSONObject master_tableinfo = null;
        String message = "";
        if(param != null&&!param.isEmpty()){
            if(!param.containsKey("user_id")){
                log.error("param not has user_id,param;"+param.toJSONString());
                throw new CommonException("-3","缺少用户信息");
            }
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
            master_tableinfo = param.getJSONObject("master_object");
            if(master_tableinfo == null||master_tableinfo.isEmpty()){
                log.error("master_object datainfo is null:"+param);
                throw new CommonException("-3","请维护要删除的数据");
            }
            // When master_object has both keys, id takes precedence over condition.
            if(master_tableinfo.containsKey("id")){
                condition = "by_id";
            }else if(master_tableinfo.containsKey("condition")){
                condition = "by_condition";
            }
            if(StringUtils.isNull(condition)){
                log.error("delete data error not has key or has condition param:"+master_tableinfo.toJSONString());
                throw new CommonException("-80","请维护要删除的数据");
            }
            if("by_id".equalsIgnoreCase(condition)){
                // The id array gives allcount; for example, [5, 9, 12] makes three separate delete
                // calls.
                JSONArray deleteja = master_tableinfo.getJSONArray("id");
                if(deleteja==null||deleteja.size()<=0){
                    throw new CommonException("-1","请选择要删除的数据");
                }
                allcount = deleteja.size();
                long deleteDataId = 0;
                for(int i = 0;i<allcount;i++){
                    deleteDataId = deleteja.getLongValue(i);
                    try{
                        JSONObject deleteParam = new JSONObject();
                        deleteParam.put("function",table_name);
                        deleteParam.put("id",deleteDataId);
                        // def_wx_public_id is forwarded only when the request carries it, so the
                        // delete helper and its trigger can read it.
                        if(param.containsKey("def_wx_public_id")){
                            deleteParam.put("def_wx_public_id",param.getString("def_wx_public_id"));
                        }
                        // Each id goes to a freshly fetched ObjectDeleteUtil bean, so each
                        // deletion is its own transactional call. A returned count of 0 is
                        // recorded as a failure.
                        dcount = SpringUtils.getBean(ObjectDeleteUtil.class).execute(deleteParam);
                        if(dcount>0){
                            successcount ++;
                        }else{
                            errorcount ++;
                            message ="删除失败";
                        }

                    }catch(CommonException e){
                        log.error("delete data error:"+e.getMessage(),e);
                        errorcount ++;
                        message = e.getMessage();
                    }
                }
            }
            // Summary example: for 3 ids with one failure, errorcount is 1 and successcount is 2,
            // so neither branch applies and msg keeps that failure's message. With two or more
            // failures the generic message replaces it, and when all succeed the success message
            // is used.
            if(errorcount > 1l){
            	message ="删除失败";
            }else if(allcount == successcount){
            	message ="删除成功";
            }
            resultJo.put("allcount",allcount);
            resultJo.put("successCount",successcount);
            resultJo.put("errcount",errorcount);
            resultJo.put("msg",message);
        }else{
            log.error("param is null");
            throw new CommonException("-1","参数不能为空");
        }
        return resultJo;
    }
}
