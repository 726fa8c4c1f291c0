package com.quatatec.cloud.model;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A request: its id and its data fields.
 */
@Data
@Accessors(chain = true)
public class DataRequest {
    private String id;
    private JSONObject data;
}
