/*
 * Has no fields, so binding under spring.redis fills nothing.
 */
package com.quatatec.cloud.util.redis;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "spring.redis")
public class RedisConfiguration {
}
