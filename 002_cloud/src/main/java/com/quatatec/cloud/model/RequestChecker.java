/*
 * Checks that a DataRequest's data map holds required fields. Each check returns a DataResponse
 * that echoes the request id and has empty JSON data. Both methods stop at the first field that
 * fails, and its name goes into the message.
 */
package com.quatatec.cloud.model;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.StringUtils;

import java.util.List;

public class RequestChecker {

    public static DataResponse requestChecker(List<String> list, DataRequest datarequest) {

        DataResponse dataResponse = new DataResponse()
                .setId(datarequest.getId())
                .setData(new JSONObject());

        // An empty list has nothing to check, so the result is SUCCESS.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String field = list.get(i);
                // A missing key fails here. A present key whose value StringUtils.isNotNull
                // rejects fails on the next branch with a different message, for example ["name"]
                // gives "name 为空".
                if (!datarequest.getData().containsKey(field)) {
                    return dataResponse
                            .setMsg(field + " 字段为空")
                            .setStatus(Status.FAILED);
                } else if (!StringUtils.isNotNull(datarequest.getData().get(field))) {
                    return dataResponse
                            .setMsg(field + " 为空")
                            .setStatus(Status.FAILED);
                }
            }
        }
        return dataResponse.setStatus(Status.SUCCESS);
    }

    /**
     * Like requestChecker, but it only tests whether each key exists. A present key passes
     * whatever its value.
     */
    public static DataResponse requestCheckerKey(List<String> list, DataRequest datarequest) {

        DataResponse dataResponse = new DataResponse()
                .setId(datarequest.getId())
                .setData(new JSONObject());

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String field = list.get(i);
                if (!datarequest.getData().containsKey(field)) {
                    return dataResponse
                            .setMsg(field + "字段为空")
                            .setStatus(Status.FAILED);
                }
            }
        }
        return dataResponse.setStatus(Status.SUCCESS);
    }

}
