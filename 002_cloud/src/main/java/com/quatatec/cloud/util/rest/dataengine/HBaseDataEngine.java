/*
 * A Spring component implementing DataDisposeEngine with fixed results and no storage access: the
 * three write methods report 0 and both reads return null, so callers that use the counts or
 * dereference the returned JSONObject get these values back.
 */
package com.quatatec.cloud.util.rest.dataengine;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.rest.schema.Column;
import com.quatatec.cloud.util.rest.schema.Function;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HBaseDataEngine implements DataDisposeEngine{
	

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
	public JSONObject getJSONArray(Function function, List<Column> field,
			LogicExpression le, JSONObject param) {
		return null;
	}

	@Override
	public JSONObject getJSONObject(Function function, List<Column> field,
			LogicExpression le, JSONObject param) {
		return null;
	}
	
}
