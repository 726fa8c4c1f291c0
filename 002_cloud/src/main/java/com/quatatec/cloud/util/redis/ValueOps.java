package com.quatatec.cloud.util.redis;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.stereotype.Component;

@Component
@Data
public class ValueOps {
    /**
     * String methods go through stringRedisTemplate and object methods through redisTemplate.
     * Their serializers can differ, so a key written by one family may not read back through the
     * other's getter.
     */
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;


    /**
     * set  expire(key, secs)
     *
     * @param key      键
     * @param value    值
     * @param secs     过期秒数
     * @return
     */
    public boolean setValueStringWithExpire(String key, String value, Long secs) {
        // Value and TTL are written by two separate commands, so the key briefly exists without a
        // TTL. A null secs throws on unboxing after the value is already stored.
        ValueOperations<String, String> valueOperations = stringRedisTemplate.opsForValue();
        valueOperations.set(key, value);
        stringRedisTemplate.expire(key, secs, TimeUnit.SECONDS);
        return true;
    }

    /**
     * set  expireAt(key, expireDate)
     *
     * @param key      键
     * @param value    值
     * @param expireDate 过期时间
     * @return
     */
    public boolean setValueStringExpireAt(String key, String value, Date expireDate) {
        ValueOperations<String, String> valueOperations = stringRedisTemplate.opsForValue();
        valueOperations.set(key, value);
        // A date already in the past makes Redis remove the key at once.
        stringRedisTemplate.expireAt(key, expireDate);
        return true;
    }

    /**
     * stringset
     *
     * @param key
     * @param value
     * @return
     */
    public boolean setValueString(String key, String value) {
        ValueOperations<String, String> stringValueOperations = stringRedisTemplate.opsForValue();
        stringValueOperations.set(key, value);
        return true;
    }

    /**
     * @param key
     * @return
     */
    public String getValueString(String key) {
        ValueOperations<String, String> valueOperations = stringRedisTemplate.opsForValue();
        // Returns null when the key does not exist.
        return valueOperations.get(key);
    }

    /**
     * redistemplate
     * set  expire()
     *
     * @param key    键
     * @param object 值
     * @param secs   过期秒数
     * @return
     */
    public boolean setValueObjectWithExpire(String key, Object object, Long secs) {
        ValueOperations<Object, Object> objectValueOperations = redisTemplate.opsForValue();
        objectValueOperations.set(key, object);
        // As above, SET and EXPIRE are separate commands, and a null secs fails only after the
        // object has been written.
        redisTemplate.expire(key, secs, TimeUnit.SECONDS);
        return true;
    }

    /**
     * redistemplate
     * set  expireAt()
     *
     * @param key      键
     * @param object   值
     * @param expireDate 过期时间
     * @return
     */
    public boolean setValueObjectExpireAt(String key, Object object, Date expireDate) {
        ValueOperations<Object, Object> objectValueOperations = redisTemplate.opsForValue();
        objectValueOperations.set(key, object);
        redisTemplate.expireAt(key, expireDate);
        return true;
    }

    /**
     * redistemplate
     * get
     *
     * @param key
     * @return
     */
    public Object getValueObject(String key) {
        ValueOperations<Object, Object> objectValueOperations = redisTemplate.opsForValue();
        // The value is decoded with redisTemplate's value serializer; the result is null when the
        // key does not exist.
        return objectValueOperations.get(key);
    }


}
