package com.quatatec.cloud.util.oss;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from "oss.*" keys: bucket, endpoint, accessId, accessKey.
 */
@Data
@ConfigurationProperties(prefix = "oss")
public class OssProperties {
    String bucket;
    private String endpoint;
    private String accessId;
    private String accessKey;
}
