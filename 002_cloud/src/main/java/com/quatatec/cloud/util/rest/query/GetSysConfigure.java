/*
 * Reads table, column, option-list and permission metadata from sys_function, sys_column,
 * sys_option_item and the def_* authority tables through the injected JdbcDataEngine, and returns
 * rows as fastjson objects or arrays. Each method runs one parameterised SQL statement and keeps
 * no state between calls, so nothing is cached here. Permission lookups grant access through
 * either of two routes: a role id that appears both in def_user.def_role_ids and in the authority
 * row's def_role_ids, or an authority row whose def_user_id is the user. Calls need the
 * Spring-managed bean from getInstance or injection, which is where jdbcDataEngine is autowired.
 */
package com.quatatec.cloud.util.rest.query;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.jdbc.JdbcDataEngine;
import com.quatatec.cloud.util.rest.condition.EColumnAuthority;
import com.quatatec.cloud.util.rest.condition.ETableAuthority;
import com.quatatec.cloud.util.spring.SpringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GetSysConfigure {
    private static final Logger log = LogManager.getLogger(GetSysConfigure.class);
    public static final GetSysConfigure getSc = new GetSysConfigure();

    /**
     * Every query method dereferences this engine, so it must be populated by Spring before any
     * lookup runs.
     */
    @Autowired
    private JdbcDataEngine jdbcDataEngine;

    /**
     * Base mask 1024 is binary 10000000000; shifting it right by an EColumnAuthority value selects
     * one of ten character positions in the rwrule pattern built by getAuthorityColumns.
     */
    private final static int authorityCode = 1024;

    public static GetSysConfigure getInstance(){
        // the Spring bean, whose jdbcDataEngine is injected
        return SpringUtils.getBean(GetSysConfigure.class);
    }

    /**
     * Loads a single sys_function row by primary key, including the before/after create, modify
     * and delete, submit and unsubmit flags with their class-name columns, the data source,
     * properties, filter and cache flag.
     */
    public JSONObject getTableById(long tableId){
        JSONObject tablejo = jdbcDataEngine.getJdbcClient().getJSONObject("select st.id,st.def_corp_id,st.createid,st.createdate,st.modifyid,st.modifydate,st.is_ac,st.sort_no,st.is_show,st.img_default,st.img_hover,st.show_name,st.function_name,st.operate_rule,st.sys_function_id,st.pk_id,st.dk_id,st.ak_id,st.is_large,st.is_bc,st.bc_classname,st.is_ac,st.ac_classname,st.is_bm,st.bm_classname,st.is_am,st.am_classname,st.is_bd,st.bd_classname,st.is_submit,st.submit_classname,st.is_unsubmit,st.unsummit_classname,st.data_from,st.propertys,st.filter,st.sys_module_id,st.sys_function_category_id,st.sys_function_fold_id,st.is_cache from sys_function st where st.id=?",new Object[]{tableId});
        return tablejo;
    }
    /**
     * Same column list as getTableById, but the row is matched on function_name instead of id.
     */
    public JSONObject getTableByDBName(String tableDBName){
        JSONObject tablejo = jdbcDataEngine.getJdbcClient().getJSONObject("select st.id,st.def_corp_id,st.createid,st.createdate,st.modifyid,st.modifydate,st.is_ac,st.sort_no,st.is_show,st.img_default,st.img_hover,st.show_name,st.function_name,st.operate_rule,st.sys_function_id,st.pk_id,st.dk_id,st.ak_id,st.is_large,st.is_bc,st.bc_classname,st.is_ac,st.ac_classname,st.is_bm,st.bm_classname,st.is_am,st.am_classname,st.is_bd,st.bd_classname,st.is_submit,st.submit_classname,st.is_unsubmit,st.unsummit_classname,st.data_from,st.propertys,st.filter,st.sys_module_id,st.sys_function_category_id,st.sys_function_fold_id,st.is_cache from sys_function st where st.function_name=?",new Object[]{tableDBName});
        return tablejo;
    }

    /**
     * Loads a single sys_column row by primary key with its display, validation, key (pk/dk/ak),
     * foreign-table, sequence and option references.
     */
    public JSONObject getColumnById(long columnId){
        JSONObject columnjo = jdbcDataEngine.getJdbcClient().getJSONObject("select c.id,c.def_corp_id,c.createid,c.createdate,c.modifyid,c.modifydate,c.is_active,c.show_name,c.field_name,c.by_name,c.sort_no,c.rwrule,c.voluation_type,c.show_type,c.statistics_type,c.cascade_type,c.sys_function_id,c.foreign_table_id,c.sys_sequence_id,c.sys_option_id,c.default_value,c.filter,c.is_showremark,c.remark,c.is_search,c.is_canorder,c.propertys,c.is_pk,c.is_dk,c.is_ak,c.is_nullable,c.is_cache,c.interpreter,c.max_length from sys_column c where c.id=?",new Object[]{columnId});
        return columnjo;
    }

    /**
     * Both arguments are required: the field name is only looked up inside the given table, so
     * equal field names in other tables are ignored.
     */
    public JSONObject getColumnByDBName(long tableId, String columnDBName){
        JSONObject columnjo = jdbcDataEngine.getJdbcClient().getJSONObject("select c.id,c.def_corp_id,c.createid,c.createdate,c.modifyid,c.modifydate,c.is_active,c.show_name,c.field_name,c.by_name,c.sort_no,c.rwrule,c.voluation_type,c.show_type,c.statistics_type,c.cascade_type,c.sys_function_id,c.foreign_table_id,c.sys_sequence_id,c.sys_option_id,c.default_value,c.filter,c.is_showremark,c.remark,c.is_search,c.is_canorder,c.propertys,c.is_pk,c.is_dk,c.is_ak,c.is_nullable,c.is_cache,c.interpreter,c.max_length from sys_column c where c.sys_function_id=? and c.field_name=?",new Object[]{tableId, columnDBName});
        return columnjo;
    }

    /**
     * Returns every column of the table with no ordering clause, so row order is whatever the
     * database produces.
     */
    public JSONArray getColumnByTableId(long tableId){
        JSONArray columnjo = jdbcDataEngine.getJdbcClient().getJSONArray("select c.id,c.def_corp_id,c.createid,c.createdate,c.modifyid,c.modifydate,c.is_active,c.show_name,c.field_name,c.by_name,c.sort_no,c.rwrule,c.voluation_type,c.show_type,c.statistics_type,c.cascade_type,c.sys_function_id,c.foreign_table_id,c.sys_sequence_id,c.sys_option_id,c.default_value,c.filter,c.is_showremark,c.remark,c.is_search,c.is_canorder,c.propertys,c.is_pk,c.is_dk,c.is_ak,c.is_nullable,c.is_cache,c.interpreter,c.max_length from sys_column c where c.sys_function_id=?",new Object[]{tableId});
        return columnjo;
    }

    /**
     * Resolves the table id through a subquery on function_name; if several sys_function rows
     * share that name, the '=' subquery makes the statement fail, and if none match, no columns
     * come back.
     */
    public JSONArray getColumnByTableDBName(String tableDBName){
        JSONArray columnjo = jdbcDataEngine.getJdbcClient().getJSONArray("select c.id,c.def_corp_id,c.createid,c.createdate,c.modifyid,c.modifydate,c.is_active,c.show_name,c.field_name,c.by_name,c.sort_no,c.rwrule,c.voluation_type,c.show_type,c.statistics_type,c.cascade_type,c.sys_function_id,c.foreign_table_id,c.sys_sequence_id,c.sys_option_id,c.default_value,c.filter,c.is_showremark,c.remark,c.is_search,c.is_canorder,c.propertys,c.is_pk,c.is_dk,c.is_ak,c.is_nullable,c.is_cache,c.interpreter,c.max_length from sys_column c where c.sys_function_id=(select st.id from sys_function st where st.function_name=?)",new Object[]{tableDBName});
        return columnjo;
    }

    public JSONArray getAuthorityColumns(long tableId,long userId,EColumnAuthority eca){
        JSONArray userAuthorityColumns = new JSONArray();

        // 10-bit LIKE pattern: the bit for the requested authority is '1', all others match any char
        String authcode=String.format("%010d",Integer.valueOf(Integer.toBinaryString(authorityCode>>eca.getValue())));
        // For getValue() 3: 1024>>3 is 128, toBinaryString gives "10000000", Integer.valueOf reads
        // that as the decimal 10000000, %010d pads it to "0010000000", and this replace yields
        // "__1_______". A value v places the '1' at character v for v from 1 to 10. Because '_'
        // matches exactly one character in LIKE, only ten-character rwrule strings with '1' at
        // that position match.
        authcode = authcode.replace("0","_");

        // The MySQL regexp wraps the role id in word boundaries or spaces so that it matches whole
        // ids in a space-separated list. For example, with def_role_ids "3 12", role 12 matches
        // but role 1 does not. The rwrule that is filtered and returned comes from
        // def_column_authority, not sys_column, and rows are ordered by the authority's sort_no.
        userAuthorityColumns = jdbcDataEngine.getJdbcClient().getJSONArray("select c.id,c.def_corp_id,c.createid,c.createdate,c.modifyid,c.modifydate,c.is_active,c.show_name,c.field_name,c.max_length,c.by_name,c.sort_no,c.voluation_type,c.show_type,c.statistics_type,c.cascade_type,c.sys_function_id,c.foreign_table_id,c.sys_sequence_id,c.sys_option_id,c.default_value,c.filter,c.is_showremark,c.remark,c.is_search,c.is_canorder,c.propertys,c.is_pk,c.is_dk,c.is_ak,c.is_nullable,c.is_cache,c.interpreter,c.is_extend,c.platform_id,c.platform_type,c.data_from,ca.rwrule,ca.rwrule_terminal,c.position,c.group_name from def_function_authority dma join def_column_authority ca on ca.def_function_authority_id=dma.id join sys_column c on c.id=ca.sys_column_id where dma.sys_function_id=? and ca.is_active='Y' and (exists (select du.id from def_user du join def_role dr on du.def_role_ids regexp concat('(^|[[:space:]]+|[[:<:]])',dr.id,'([[:>:]]|[[:space:]]+|$)') where du.id=? and dma.def_role_ids regexp concat('(^|[[:space:]]+|[[:<:]])',dr.id,'([[:>:]]|[[:space:]]+|$)')) or dma.def_user_id=?) and ca.rwrule like ? order by ca.sort_no asc",new Object[]{tableId,userId,userId,authcode});
        return userAuthorityColumns;
    }

    /**
     * Counts authority rows for the table whose sys_action_ids list contains an action with code
     * eta.getValue() and that are reachable by the user's roles or directly by user id; any count
     * above zero grants access.
     */
    public boolean checkAuthorityTable(long tableId,long userId,ETableAuthority eta){
        boolean isAuthority = false;
        int count = 0;
        count = jdbcDataEngine.getJdbcClient().getCount("select count(1) from def_function_authority dma join sys_action da on dma.sys_action_ids regexp concat('(^|[[:space:]]+|[[:<:]])',da.id,'([[:>:]]|[[:space:]]+|$)') where dma.sys_function_id=? and (exists (select du.id from def_user du join def_role dr on du.def_role_ids regexp concat('(^|[[:space:]]+|[[:<:]])',dr.id,'([[:>:]]|[[:space:]]+|$)') where du.id=? and dma.def_role_ids regexp concat('(^|[[:space:]]+|[[:<:]])',dr.id,'([[:>:]]|[[:space:]]+|$)')) or dma.def_user_id=?) and da.code=?",new Object[]{tableId,userId,userId, eta.getValue()});
        isAuthority = count > 0;
        return isAuthority;
    }

    /**
     * Uses the same role/user authority join as getAuthorityColumns, but without the rwrule
     * pattern; it keeps only columns flagged is_search='Y' and omits position and group_name.
     */
    public JSONArray getUserSearchColumns(long functionId,long userId){
        JSONArray searchColumnsja = jdbcDataEngine.getJdbcClient().getJSONArray("select c.id,c.def_corp_id,c.createid,c.createdate,c.modifyid,c.modifydate,c.is_active,c.show_name,c.field_name,c.max_length,c.by_name,c.sort_no,c.voluation_type,c.show_type,c.statistics_type,c.cascade_type,c.sys_function_id,c.foreign_table_id,c.sys_sequence_id,c.sys_option_id,c.default_value,c.filter,c.is_showremark,c.remark,c.is_search,c.is_canorder,c.propertys,c.is_pk,c.is_dk,c.is_ak,c.is_nullable,c.is_cache,c.interpreter,c.is_extend,c.platform_id,c.platform_type,c.data_from,ca.rwrule,ca.rwrule_terminal from def_function_authority dma join def_column_authority ca on ca.def_function_authority_id=dma.id join sys_column c on c.id=ca.sys_column_id where dma.sys_function_id=? and ca.is_active='Y' and (exists (select du.id from def_user du join def_role dr on du.def_role_ids regexp concat('(^|[[:space:]]+|[[:<:]])',dr.id,'([[:>:]]|[[:space:]]+|$)') where du.id=? and dma.def_role_ids regexp concat('(^|[[:space:]]+|[[:<:]])',dr.id,'([[:>:]]|[[:space:]]+|$)')) or dma.def_user_id=?) and c.is_search='Y' order by ca.sort_no asc",new Object[]{functionId,userId,userId});
        return searchColumnsja;
    }

    /**
     * Returns only id, code and name of each item in the option list, ordered by sort_no; an
     * unknown optionId gives no items.
     */
    public JSONArray getOptions(long optionId){
        JSONArray optionja = jdbcDataEngine.getJdbcClient().getJSONArray("select oi.id,oi.code,oi.name from sys_option_item oi where oi.sys_option_id=? order by oi.sort_no asc",
                new Object[]{optionId});
        return optionja;
    }
}
