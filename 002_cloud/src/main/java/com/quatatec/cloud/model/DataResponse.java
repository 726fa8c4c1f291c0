package com.quatatec.cloud.model;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * The answer to a request: the request's id, a status, a message and data. Setters chain.
 */
@Data
@Accessors(chain = true)
public class DataResponse {
    private String id;
    private Status status;
    private String msg;
    private JSONObject data;
}
