/*
 * Passes an update request to a container-provided ObjectModifyUtil under the modifydate column
 * authority and returns the long that it produces.
 */
package com.quatatec.cloud.util.rest.query;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.rest.condition.EColumnAuthority;
import com.quatatec.cloud.util.spring.SpringUtils;

public class ObjectModify {
    public long update(JSONObject param) throws CommonException {
        ObjectModifyUtil objectModifyUtil = SpringUtils.getBean(ObjectModifyUtil.class);
        return objectModifyUtil.execute(param, EColumnAuthority.modifydate);
    }
}
