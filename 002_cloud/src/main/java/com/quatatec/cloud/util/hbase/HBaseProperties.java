/*
 * Holds HBase and ZooKeeper connection settings, bound from properties with the hbase prefix;
 * Lombok generates the accessors.
 */
package com.quatatec.cloud.util.hbase;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix="hbase")
public class HBaseProperties {
    private String master;
    private String superuser;
    private String protection;
    private String parent;
    private String clientPort;
    private String quorum;
}
