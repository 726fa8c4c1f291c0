/*
 * Declares one callback that receives a Function schema object and a record as a JSONObject, and
 * may abort by throwing CommonException.
 */
package com.quatatec.cloud.util.rest.datatrigger;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.rest.schema.Function;

/**
 * 创建后事件触发
 */
public interface DataACTrigger {

	public void execute(Function fo, JSONObject data) throws CommonException;
}
