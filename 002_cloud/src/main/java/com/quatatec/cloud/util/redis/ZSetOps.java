/*
 * Thin Spring component over the injected RedisTemplate's sorted-set operations: add one scored
 * member, remove members, and count the members of a key. Each call fetches opsForZSet afresh, and
 * no state is held besides the template.
 */
package com.quatatec.cloud.util.redis;

import lombok.Data;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Component;

@Component
@Data
public class ZSetOps {

    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;

    /**
     * 增加一条数据
     *
     * @param key
     * @param item
     * @param score
     * @return
     */
    public boolean addItem(String key, Object item, double score) {
        ZSetOperations<Object, Object> zSetOperations = redisTemplate.opsForZSet();
        zSetOperations.add(key, item, score);
        // The result of add is discarded, so true comes back whether the member was new or only
        // had its score replaced.
        return true;
    }

    /**
     * 移除一条或者多条数据
     *
     * @param key
     * @param item
     * @return
     */
    public boolean removeItem(String key, Object... item) {
        ZSetOperations<Object, Object> zSetOperations = redisTemplate.opsForZSet();
        zSetOperations.remove(key, item);
        // Likewise true is returned whatever number of members remove actually deleted, including
        // zero.
        return true;
    }

    /**
     * 获得数据有多少条
     *
     * @param key
     * @return
     */
    public Long getSize(String key) {
        ZSetOperations<Object, Object> zSetOperations = redisTemplate.opsForZSet();
        // Member count of the sorted set at key; Redis counts a missing key as zero.
        return zSetOperations.size(key);
    }


}
