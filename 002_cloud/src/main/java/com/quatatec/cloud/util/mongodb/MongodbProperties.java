package com.quatatec.cloud.util.mongodb;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from "mongodb.*" keys. host may list several hosts, comma separated, sharing port.
 */
@Data
@ConfigurationProperties(prefix = "mongodb")
public class MongodbProperties {
    private String host;
    private int port;
    private String username;
    private String password;
    private String defaultDataBase;
    private String database;
    private String replSetName;
}
