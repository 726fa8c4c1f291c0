/*
 * Spring component class that declares no fields or methods.
 */
package com.quatatec.cloud.util.kafka;

import lombok.Data;
import org.springframework.stereotype.Component;

@Component
@Data
public class MKafkaProducer {
}
