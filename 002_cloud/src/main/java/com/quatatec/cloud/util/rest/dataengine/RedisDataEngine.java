/*
 * Implements DataDisposeEngine with fixed results and no storage access: writes return 0 and reads
 * return null. Unlike the MySQL and HBase engines, it carries no @Component annotation.
 */
package com.quatatec.cloud.util.rest.dataengine;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.rest.schema.Column;
import com.quatatec.cloud.util.rest.schema.Function;

import java.util.List;

public class RedisDataEngine implements DataDisposeEngine{

	@Override
	public long insert(String sql, Object[] data) {
		return 0;
	}

	@Override
	public int update(String sql, Object[] data) {
		return 0;
	}

	@Override
	public int delete(String sql, Object[] data) {
		return 0;
	}

	@Override
	public JSONObject getJSONArray(Function function, List<Column> field, LogicExpression le, JSONObject param) {
		return null;
	}

	@Override
	public JSONObject getJSONObject(Function function, List<Column> field, LogicExpression le, JSONObject param) {
		return null;
	}
	
}
