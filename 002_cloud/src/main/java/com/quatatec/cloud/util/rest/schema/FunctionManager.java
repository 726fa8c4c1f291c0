/*
 * Builds Function objects from table records that GetSysConfigure fetches by id or by db name, and
 * passes table authority checks on to GetSysConfigure. Each lookup fetches the record anew and
 * returns a fresh prototype-scoped FunctionImpl with its record already set, or null when no
 * record is found.
 */
package com.quatatec.cloud.util.rest.schema;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.rest.condition.ETableAuthority;
import com.quatatec.cloud.util.rest.query.GetSysConfigure;
import com.quatatec.cloud.util.spring.SpringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FunctionManager {
	@Autowired
	private GetSysConfigure gsc;
	
	/**
	 * The constructor is private, so other code cannot call new on this class, but Spring can
	 * still create the component reflectively.
	 */
	private FunctionManager(){}
	public Function getById(long tableId) {
		T_SYS_FUNCTION table = null;			
		JSONObject tablejo = gsc.getTableById(tableId);
		if(tablejo == null)
			return null;
		// Uses the same JSON string round trip as the column lookups, here mapping onto
		// T_SYS_FUNCTION.
		table = JSONObject.parseObject(tablejo.toJSONString(), T_SYS_FUNCTION.class);
		
		Function function = SpringUtils.getBean(FunctionImpl.class);
		function.setFunction(table);
		
		return function;
	}
	
	public Function getByName(String table_db_name) {
		T_SYS_FUNCTION table = null;			
		JSONObject tablejo = gsc.getTableByDBName(table_db_name);
		if(tablejo == null)
			return null;
		table = JSONObject.parseObject(tablejo.toJSONString(), T_SYS_FUNCTION.class);
		
		Function function = SpringUtils.getBean(FunctionImpl.class);
		function.setFunction(table);
		
		return function;
	}
	
	public boolean checkAuthority(long table_id, long user_id, ETableAuthority rta) {
		return gsc.checkAuthorityTable(table_id, user_id, rta);
	}
}
