/*
 * Declares one callback that receives a Function schema object and the record's JSONObject, and
 * may stop processing by throwing CommonException.
 */
package com.quatatec.cloud.util.rest.datatrigger;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.rest.schema.Function;

/**
 * 删除前事件触发
 */
public interface DataBDTrigger {

	public void execute(Function fo, JSONObject data) throws CommonException;
}
