/*
 * Serializable base with the common record fields: ids, creator and modifier ids with dates, and
 * is_active. Lombok generates the accessors, equals, hashCode and toString. Unset long fields read
 * as 0.
 */
package com.quatatec.cloud.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@JSONType
@Data
public class BaseEntity implements Serializable {
    @JSONField
    long id;
    @JSONField
    long def_corp_id;
    @JSONField
    long createid;
    @JSONField
    Date createdate;
    @JSONField
    long modifyid;
    @JSONField
    Date modifydate;
    @JSONField
    String is_active;
}
