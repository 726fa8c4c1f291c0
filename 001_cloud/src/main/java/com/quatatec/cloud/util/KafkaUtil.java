/*
 * Converts the future of a Kafka send into a map holding a code and a message string, taken from
 * the constant pairs below.
 */
package com.quatatec.cloud.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.springframework.kafka.support.SendResult;
import org.springframework.util.concurrent.ListenableFuture;

public class KafkaUtil {

    public final static String SUCCESS_CODE = "00000";
    public final static String SUCCESS_MES = "成功";

    /**
     * The error codes share the 3000x range, and each pairs with the _MES message that has the
     * same suffix.
     */
    public static final String KAFKA_SEND_ERROR_CODE = "30001";
    public static final String KAFKA_NO_RESULT_CODE = "30002";
    public static final String KAFKA_NO_OFFSET_CODE = "30003";

    public static final String KAFKA_SEND_ERROR_MES = "发送消息超时,联系相关技术人员";
    public static final String KAFKA_NO_RESULT_MES = "未查询到返回结果,联系相关技术人员";
    public static final String KAFKA_NO_OFFSET_MES = "未查到返回数据的offset,联系相关技术人员";

    /**
     * Blocks on res.get() with no timeout until the send finishes. A null future gives 30002, and
     * an interruption or a failed send gives 30001. A non-negative record offset gives 00000 and
     * any other offset gives 30003. Every returned map holds exactly the keys code and message.
     */
    public static Map<String, Object> checkKafkaRecord(ListenableFuture<SendResult<String, String>> res) {
        Map<String, Object> m = new HashMap<>();
        if (res != null) {
            try {
                SendResult r = res.get();
                Long offsetIndex = r.getRecordMetadata().offset();
                if (null != offsetIndex && offsetIndex >= 0L) {
                    m.put("code", SUCCESS_CODE);
                    m.put("message", SUCCESS_MES);
                } else {
                    m.put("code", KAFKA_NO_OFFSET_CODE);
                    m.put("message", KAFKA_NO_OFFSET_MES);
                    return m;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                m.put("code", KAFKA_SEND_ERROR_CODE);
                m.put("message", KAFKA_SEND_ERROR_MES);
            } catch (ExecutionException e) {
                e.printStackTrace();
                m.put("code", KAFKA_SEND_ERROR_CODE);
                m.put("message", KAFKA_SEND_ERROR_MES);
            }
        } else {
            m.put("code", KAFKA_NO_RESULT_CODE);
            m.put("message", KAFKA_NO_RESULT_MES);
        }
        return m;
    }
}
