/*
 * Declares one callback that receives a Function schema object and the record's JSONObject, and
 * may refuse it by throwing CommonException.
 */
package com.quatatec.cloud.util.rest.datatrigger;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.rest.schema.Function;

/**
 * 修改前事件触发
 */
public interface DataBMTrigger {

	public void execute(Function fo, JSONObject data) throws CommonException;
}
