/*
 * Keeps, as string constants, the parameterized SQL for reading function, column and option
 * metadata from sys_function, sys_column and sys_option_item. Callers bind values to the ?
 * placeholders by position. The user-scoped queries join def_function_authority, so they return
 * only rows granted to a user, either directly by def_user_id or through a role the user shares
 * with the grant. Those queries need the same user id bound twice. Role and action ids sit as
 * lists in text columns and are matched with REGEXP.
 */
package com.quatatec.cloud.util.rest.sql;

public class SqlDefine
{
   /**
    * Binds one value, the sys_function id. The select list is identical to the by-name variant
    * below, so one row reader can serve both.
    */
   public static final String GetSysConfigure_getFunctionById_sql="select st.id,st.def_corp_id,st.createid,st.createdate,st.modifyid,st.modifydate,st.is_ac,st.sort_no,st.is_show,st.img_default,st.img_hover,st.show_name,st.function_name,st.operate_rule,st.sys_function_id,st.pk_id,st.dk_id,st.ak_id,st.is_large,st.is_bc,st.bc_classname,st.is_ac,st.ac_classname,st.is_bm,st.bm_classname,st.is_am,st.am_classname,st.is_bd,st.bd_classname,st.is_submit,st.submit_classname,st.is_unsubmit,st.unsummit_classname,st.data_from,st.propertys,st.filter,st.sys_module_id,st.sys_function_category_id,st.sys_function_fold_id,st.is_cache "+"from sys_function st "+"where st.id=?";

   /**
    * Same columns as the by-id query, but it binds function_name instead, and every function with
    * that name is returned.
    */
   public static final String GetSysConfigure_getFunctionByDBName_sql="select st.id,st.def_corp_id,st.createid,st.createdate,st.modifyid,st.modifydate,st.is_ac,st.sort_no,st.is_show,st.img_default,st.img_hover,st.show_name,st.function_name,st.operate_rule,st.sys_function_id,st.pk_id,st.dk_id,st.ak_id,st.is_large,st.is_bc,st.bc_classname,st.is_ac,st.ac_classname,st.is_bm,st.bm_classname,st.is_am,st.am_classname,st.is_bd,st.bd_classname,st.is_submit,st.submit_classname,st.is_unsubmit,st.unsummit_classname,st.data_from,st.propertys,st.filter,st.sys_module_id,st.sys_function_category_id,st.sys_function_fold_id,st.is_cache "+"from sys_function st "+"where st.function_name=?";

   /**
    * Binds four values in order: function id, user id, the same user id again, and a LIKE pattern
    * for ca.rwrule. rwrule and rwrule_terminal come from def_column_authority rather than
    * sys_column, so callers see the per-grant rule. Only active column grants are kept, ordered by
    * the grant's sort_no. A column granted through several authority rows comes back once per row.
    */
   public static final String GetSysConfigure_getUserColumnById_sql="select c.id,c.def_corp_id,c.createid,c.createdate,c.modifyid,c.modifydate,c.is_active,c.show_name,c.field_name,c.max_length,c.by_name,c.sort_no,c.voluation_type,c.show_type,c.statistics_type,c.cascade_type,c.sys_function_id,c.foreign_table_id,c.sys_sequence_id,c.sys_option_id,c.default_value,c.filter,c.is_showremark,c.remark,c.is_search,c.is_canorder,c.propertys,c.is_pk,c.is_dk,c.is_ak,c.is_nullable,c.is_cache,c.interpreter,c.is_extend,c.platform_id,c.platform_type,c.data_from,ca.rwrule,ca.rwrule_terminal,c.position,c.group_name "+"from def_function_authority dma join def_column_authority ca on ca.def_function_authority_id=dma.id " +         //定制化授权和列表字段绑定
		                   "join sys_column c on c.id=ca.sys_column_id " +//列表字段
		                   "where dma.sys_function_id=? and ca.is_active='Y' "+
		                   "and (exists (select du.id from def_user du join def_role dr on du.def_role_ids regexp concat('(^|[:space:]+|[[:<:]])',dr.id,'([[:>:]]|[:space:]+|$)') where du.id=? and dma.def_role_ids regexp concat('(^|[:space:]+|[[:<:]])',dr.id,'([[:>:]]|[:space:]+|$)')) or dma.def_user_id=?) "+
		                   "and ca.rwrule like ? "+
		                   "order by ca.sort_no asc";


   /**
    * Binds the sys_column id. This query reads rwrule from sys_column itself and applies no
    * grants.
    */
   public static final String GetSysConfigure_getColumnById_sql="select c.id,c.def_corp_id,c.createid,c.createdate,c.modifyid,c.modifydate,c.is_active,c.show_name,c.field_name,c.by_name,c.sort_no,c.rwrule,c.voluation_type,c.show_type,c.statistics_type,c.cascade_type,c.sys_function_id,c.foreign_table_id,c.sys_sequence_id,c.sys_option_id,c.default_value,c.filter,c.is_showremark,c.remark,c.is_search,c.is_canorder,c.propertys,c.is_pk,c.is_dk,c.is_ak,c.is_nullable,c.is_cache,c.interpreter,c.max_length "+"from sys_column c "+"where c.id=?";
   /**
    * Binds two values, function id then field_name, so a field name is looked up within one
    * function only.
    */
   public static final String GetSysConfigure_getColumnByDBName_sql="select c.id,c.def_corp_id,c.createid,c.createdate,c.modifyid,c.modifydate,c.is_active,c.show_name,c.field_name,c.by_name,c.sort_no,c.rwrule,c.voluation_type,c.show_type,c.statistics_type,c.cascade_type,c.sys_function_id,c.foreign_table_id,c.sys_sequence_id,c.sys_option_id,c.default_value,c.filter,c.is_showremark,c.remark,c.is_search,c.is_canorder,c.propertys,c.is_pk,c.is_dk,c.is_ak,c.is_nullable,c.is_cache,c.interpreter,c.max_length "+"from sys_column c "+"where c.sys_function_id=? and c.field_name=?";
	//列表字段表
   public static final String GetSysConfigure_getColumnByFunctionId_sql="select c.id,c.def_corp_id,c.createid,c.createdate,c.modifyid,c.modifydate,c.is_active,c.show_name,c.field_name,c.by_name,c.sort_no,c.rwrule,c.voluation_type,c.show_type,c.statistics_type,c.cascade_type,c.sys_function_id,c.foreign_table_id,c.sys_sequence_id,c.sys_option_id,c.default_value,c.filter,c.is_showremark,c.remark,c.is_search,c.is_canorder,c.propertys,c.is_pk,c.is_dk,c.is_ak,c.is_nullable,c.is_cache,c.interpreter,c.max_length "+"from sys_column c "+"where c.sys_function_id=?";
   /**
    * Binds a function_name. The subquery compared with = must yield at most one sys_function row,
    * or the database rejects the statement. No matching name yields no columns.
    */
   public static final String GetSysConfigure_getColumnByFunctionDBName_sql="select c.id,c.def_corp_id,c.createid,c.createdate,c.modifyid,c.modifydate,c.is_active,c.show_name,c.field_name,c.by_name,c.sort_no,c.rwrule,c.voluation_type,c.show_type,c.statistics_type,c.cascade_type,c.sys_function_id,c.foreign_table_id,c.sys_sequence_id,c.sys_option_id,c.default_value,c.filter,c.is_showremark,c.remark,c.is_search,c.is_canorder,c.propertys,c.is_pk,c.is_dk,c.is_ak,c.is_nullable,c.is_cache,c.interpreter,c.max_length "+"from sys_column c "+"where c.sys_function_id=(select t.id from sys_function t where t.function_name=?)";
   /**
    * Binds the function id and a LIKE pattern on sys_column.rwrule. Any % wildcards must come from
    * the caller, since none are added here.
    */
   public static final String GetSysConfigure_getColumnByFunctionID_rwrule_sql="select c.id,c.def_corp_id,c.createid,c.createdate,c.modifyid,c.modifydate,c.is_active,c.show_name,c.field_name,c.by_name,c.sort_no,c.rwrule,c.voluation_type,c.show_type,c.statistics_type,c.cascade_type,c.sys_function_id,c.foreign_table_id,c.sys_sequence_id,c.sys_option_id,c.default_value,c.filter,c.is_showremark,c.remark,c.is_search,c.is_canorder,c.propertys,c.is_pk,c.is_dk,c.is_ak,c.is_nullable,c.is_cache,c.interpreter,c.max_length "+"from sys_column c "+"where c.sys_function_id=? and c.rwrule like ?";


   /**
    * Binds function id, user id, user id again, then an action code. It counts grants for the
    * function that list an action with that code in sys_action_ids and are held by the user
    * directly or through a shared role. Above zero means the user holds the action, and several
    * matching grants give a count above one. Each regexp brackets the id with start, space or
    * word-boundary markers, so id 1 is found in '1 12' but not inside 12.
    */
   public static final String GetSysConfigure_getUserFunctionCount_sql = "select count(1) " +
		   "from def_function_authority dma " +         //定制化授权和列表字段绑定
		   "join sys_action da on dma.sys_action_ids regexp concat('(^|[:space:]+|[[:<:]])',da.id,'([[:>:]]|[:space:]+|$)') " +
		   "where dma.sys_function_id=? " +
		   "and (exists (select du.id from def_user du join def_role dr on du.def_role_ids regexp concat('(^|[:space:]+|[[:<:]])',dr.id,'([[:>:]]|[:space:]+|$)') where du.id=? and dma.def_role_ids regexp concat('(^|[:space:]+|[[:<:]])',dr.id,'([[:>:]]|[:space:]+|$)')) or dma.def_user_id=?) " +
		   "and da.code=?";


   /**
    * Binds the sys_option id and returns only id, code and name of its items, in sort_no order.
    */
   public static final String GetSysConfigure_getOptionItmesById_sql="select oi.id,oi.code,oi.name " +
		                     "from sys_option_item oi " +
                             "where oi.sys_option_id=? " +
                             "order by oi.sort_no asc";

   /**
    * Uses the same grant rules and first three bind values as the user column query, but takes no
    * rwrule pattern. It keeps only columns whose sys_column.is_search is 'Y', and it does not
    * select position or group_name.
    */
   public static final String GetSysConfigure_getUserSearchColumns_sql="select c.id,c.def_corp_id,c.createid,c.createdate,c.modifyid,c.modifydate,c.is_active,c.show_name,c.field_name,c.max_length,c.by_name,c.sort_no,c.voluation_type,c.show_type,c.statistics_type,c.cascade_type,c.sys_function_id,c.foreign_table_id,c.sys_sequence_id,c.sys_option_id,c.default_value,c.filter,c.is_showremark,c.remark,c.is_search,c.is_canorder,c.propertys,c.is_pk,c.is_dk,c.is_ak,c.is_nullable,c.is_cache,c.interpreter,c.is_extend,c.platform_id,c.platform_type,c.data_from,ca.rwrule,ca.rwrule_terminal "+"from def_function_authority dma "+           //定制化授权和列表字段绑定
			"join def_column_authority ca on ca.def_function_authority_id=dma.id "+              //定制化授权和列表字段绑定
			"join sys_column c on c.id=ca.sys_column_id "+  //列表字段
			"where dma.sys_function_id=? and ca.is_active='Y' "+
			"and (exists (select du.id from def_user du join def_role dr on du.def_role_ids regexp concat('(^|[:space:]+|[[:<:]])',dr.id,'([[:>:]]|[:space:]+|$)') where du.id=? and dma.def_role_ids regexp concat('(^|[:space:]+|[[:<:]])',dr.id,'([[:>:]]|[:space:]+|$)')) or dma.def_user_id=?) "+

			"and c.is_search='Y' "+
			"order by ca.sort_no asc";
}
