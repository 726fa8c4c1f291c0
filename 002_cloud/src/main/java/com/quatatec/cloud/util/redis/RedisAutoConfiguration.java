/*
 * Imports ValueOps, SetOps, ListOps and ZSetOps as beans and registers a RedisClient whose fields
 * are autowired from them.
 */
package com.quatatec.cloud.util.redis;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ValueOps.class,SetOps.class, ListOps.class ,ZSetOps.class})
public class RedisAutoConfiguration {
    @Bean
    public RedisClient redisClient() {
        return new RedisClient();
    }

}
