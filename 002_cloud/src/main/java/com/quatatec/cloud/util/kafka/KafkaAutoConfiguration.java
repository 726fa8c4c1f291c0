/*
 * Registers an empty producer bean and an empty consumer bean, but only when a KafkaProperties
 * bean exists and the spring.kafka.consumer.enabled property is set to something other than false;
 * an absent property turns both off.
 */
package com.quatatec.cloud.util.kafka;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Kafka 自动配置
 */
@Configuration
@ConditionalOnBean(KafkaProperties.class)
@ConditionalOnProperty(prefix = "spring.kafka.consumer", value = "enabled", matchIfMissing = false)
public class KafkaAutoConfiguration {


    /**
     * Both beans are built with their no-argument constructors and receive no Kafka settings.
     */
    @Bean
    public MKafkaProducer mKafkaProducer() {
        return new MKafkaProducer();
    }

    @Bean
    public MKafkaConsumer mKafkaConsumer() {
        return new MKafkaConsumer();
    }
}
