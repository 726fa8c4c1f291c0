/*
 * Declares one callback that receives a Function schema object and the record's JSONObject, and
 * may report failure by throwing CommonException.
 */
package com.quatatec.cloud.util.rest.datatrigger;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.rest.schema.Function;

/**
 * 提交事件触发
 */
public interface DataSubmitTrigger {
	public void execute(Function fo, JSONObject data) throws CommonException;
}
