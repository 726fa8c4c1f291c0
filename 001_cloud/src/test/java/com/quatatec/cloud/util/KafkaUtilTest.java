/*
 * Sends through a KafkaTemplate whose producer factory returns one MockProducer, then checks that
 * KafkaUtil.checkKafkaRecord maps a completed send, a failed send and a null future to its three
 * codes.
 */
package com.quatatec.cloud.util;

import static org.junit.Assert.assertEquals;

import org.apache.kafka.clients.producer.MockProducer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.Test;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.SendResult;
import org.springframework.util.concurrent.ListenableFuture;

/**
 * The result of a send through KafkaTemplate, with kafka-clients' MockProducer in place
 * of a broker.
 */
public class KafkaUtilTest {

    @Test
    public void completedFailedAndMissingSends() {
        // With autoComplete false each send stays pending until completeNext or errorNext settles
        // the oldest one, so the test picks each outcome itself.
        MockProducer<String, String> producer = new MockProducer<>(false, new StringSerializer(), new StringSerializer());
        KafkaTemplate<String, String> template = new KafkaTemplate<>(() -> producer);

        ListenableFuture<SendResult<String, String>> sent = template.send("topic", "k", "v");
        producer.completeNext();
        assertEquals(KafkaUtil.SUCCESS_CODE, KafkaUtil.checkKafkaRecord(sent).get("code"));

        ListenableFuture<SendResult<String, String>> failed = template.send("topic", "k", "v");
        producer.errorNext(new RuntimeException("broker down"));
        assertEquals(KafkaUtil.KAFKA_SEND_ERROR_CODE, KafkaUtil.checkKafkaRecord(failed).get("code"));

        // A null future stands for a send that produced no result at all.
        assertEquals(KafkaUtil.KAFKA_NO_RESULT_CODE, KafkaUtil.checkKafkaRecord(null).get("code"));
    }
}
