/*
 * Creates a record from a JSON parameter object: on each call it fetches the ObjectCreateUtil bean
 * from Spring, delegates to it with EColumnAuthority.createdate, and returns its long result.
 */
package com.quatatec.cloud.util.rest.query;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.rest.condition.EColumnAuthority;
import com.quatatec.cloud.util.spring.SpringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ObjectCreate {
    private static final Logger log = LogManager.getLogger(ObjectCreate.class);

    public long create(JSONObject param){
        ObjectCreateUtil objectCreateUtil = SpringUtils.getBean(ObjectCreateUtil.class);
        return objectCreateUtil.execute(param, EColumnAuthority.createdate);
    }
}
