/*
 * Binds MongodbProperties and exposes a MongodbClient bean plus a MongoTemplate bean named
 * "mongoTemplate". Each bean method builds its own MongodbClient from the same properties.
 * MongodbClient keeps its driver client, factory and template in static fields, so both beans end
 * up sharing one connection pool and one template once either builds them.
 */
package com.quatatec.cloud.util.mongodb;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.core.MongoTemplate;

/**
 * Mongodb 自动配置
 */
@Configuration
@EnableConfigurationProperties({MongodbProperties.class})
public class MongodbAutoConfiguration {

    private static final Logger log = LogManager.getLogger(MongodbAutoConfiguration.class);

    @Autowired
    private MongodbProperties mongodbProperties;

    // Only hands back a client holding the properties; no connection is made until getMongoClient
    // or getMongoTemplate runs.
    @Bean
    public MongodbClient mongodbConnection() {
        log.info("初始化---Mongodb---");
        MongodbClient mongodbClient = new MongodbClient();
        mongodbClient.setMongodbProperties(mongodbProperties);
        return mongodbClient;
    }

    // A second client instance is used, but the template it returns is the shared static one, and
    // it is null if building failed, because getMongoTemplate logs and swallows the error.
    @Bean(name = "mongoTemplate")
    public MongoTemplate getMongoTemplate() {
        log.info("初始化---Mongodb---");
        MongodbClient mongodbClient = new MongodbClient();
        mongodbClient.setMongodbProperties(mongodbProperties);
        return mongodbClient.getMongoTemplate();
    }
}
