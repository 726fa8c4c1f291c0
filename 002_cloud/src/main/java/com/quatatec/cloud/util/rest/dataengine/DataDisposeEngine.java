/*
 * Defines the operations a storage backend offers: insert, update and delete run a SQL string with
 * positional parameters and return a number, while the two reads turn a Function, columns, a
 * LogicExpression and request parameters into a JSONObject.
 */
package com.quatatec.cloud.util.rest.dataengine;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.rest.schema.Column;
import com.quatatec.cloud.util.rest.schema.Function;

import java.util.List;

public interface DataDisposeEngine {

	public long insert(String sql,Object[] data);
	
	public int update(String sql,Object[] data);
	
	public int delete(String sql,Object[] data);
	
	public JSONObject getJSONArray(Function function, List<Column> field,LogicExpression le,JSONObject param);
	
	public JSONObject getJSONObject(Function function, List<Column> field,LogicExpression le,JSONObject param);
	
}
