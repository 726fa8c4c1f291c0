package com.quatatec.cloud.util.rest.condition;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.rest.dataengine.LogicExpression;
import com.quatatec.cloud.util.rest.schema.Column;

import java.util.List;

/**
 * 生成增删改查sql的接口类
 */

public interface Condition {
    /**
     * 描述：获取查询总页数的sql
     */
    public String getCountSql();

    /**
     * 描述：获取查询数据的sql
     */
    public String getQuerySql(List<Column> cs);

    /**
     * 描述：获取新增数据的sql
     */
    public String getCreateSql(JSONObject data, List<Column> cs);

    /**
     * 描述：获取更新数据的sql
     */
    public String getUpdateSql(JSONObject data, List<Column> cs);

    /**
     * 描述：获取删除数据的sql
     */
    public String getDeleteSql(JSONObject data);

    /**
     * 描述：用于查询的数据参数
     */
    public Object[] getQueryDataParam();

    /**
     * 描述：用于新增的数据参数
     */
    public Object[] getCreateDataParam();

    /**
     * 描述：用于修改的数据参数
     */
    public Object[] getUpdateDataParam();

    /**
     * 描述 设置分页参数
     */
    public void setPage(int pageIndex, int pageSize);


    /**
     * 描述 设置排序
     */
    public void setOrderBy(JSONArray orderby);

    /**
     * 描述 解析条件表达式的方法
     */
    public void setCondition(LogicExpression condition);
}
