/*
 * Provides key-level Redis helpers for deletion and expiry on the shared RedisTemplate. Lombok's
 * @Data getters also expose the injected ValueOps, SetOps and ListOps. Each method returns true
 * whatever the template reports.
 */
package com.quatatec.cloud.util.redis;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
@Data
public class RedisClient {
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;
    @Autowired
    private ValueOps valueOps;
    @Autowired
    private SetOps setOps;
    @Autowired
    private ListOps listOps;

    public boolean delete(String key) {
        redisTemplate.delete(key);
        return true;
    }

    /**
     * expire(key, secs)
     *
     * @param key  键
     * @param secs 过期秒数
     * @return
     */
    public boolean setExpire(String key, Long secs) {
        // secs is unboxed to long, so null throws NullPointerException.
        redisTemplate.expire(key, secs, TimeUnit.SECONDS);
        return true;
    }

    /**
     * expireAt(key, expireDate)
     *
     * @param key      键
     * @param expireDate 过期时间
     * @return
     */
    public boolean setExpireAt(String key, Date expireDate) {
        redisTemplate.expireAt(key, expireDate);
        return true;
    }


}
