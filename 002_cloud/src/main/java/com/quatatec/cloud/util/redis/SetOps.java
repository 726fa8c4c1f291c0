/*
 * Runs set commands through the shared RedisTemplate, fetching SetOperations afresh on each call.
 * The write methods return true no matter how many members changed. The read methods pass the
 * template's results through.
 */
package com.quatatec.cloud.util.redis;

import java.util.Collection;
import java.util.Set;

import lombok.Data;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.SetOperations;
import org.springframework.stereotype.Component;

@Component
@Data
public class SetOps {
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;


    /**
     * 往集合中添加元素
     *
     * @param key
     * @param item 集合元素
     * @return
     */
    public boolean addItem(String key, Object... item) {
        // The item array is spread as separate members, so addItem(k, "a", "a") stores "a" once.
        SetOperations<Object, Object> setOperations = redisTemplate.opsForSet();
        setOperations.add(key, item);
        return true;
    }

    /**
     * 移除集合中元素item
     *
     * @param key
     * @param item
     * @return
     */
    public boolean removeItem(String key, Object... item) {
        SetOperations<Object, Object> setOperations = redisTemplate.opsForSet();
        setOperations.remove(key, item);
        return true;
    }

    /**
     * 集合中是否含有全部元素item
     *
     * @param key
     * @param item
     * @return
     */
    public boolean getItem(String key, Object... item) {
        // Asks one member per round trip and stops at the first miss. For set {a,b},
        // getItem(k,"a","c") finds a, misses c and returns false. With no items it returns true.
        SetOperations<Object, Object> setOperations = redisTemplate.opsForSet();
        for (Object o : item) {
            if (!setOperations.isMember(key, o)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取集合中元素的个数
     *
     * @param key
     * @return
     */
    public Long getSize(String key) {
        SetOperations<Object, Object> setOperations = redisTemplate.opsForSet();
        // A missing key counts as an empty set, giving 0.
        return setOperations.size(key);
    }

    /**
     * 获取多个key的集合并集
     *
     * @param key
     * @return
     */
    public Set<Object> union(String key, String otherKey) {
        SetOperations<Object, Object> setOperations = redisTemplate.opsForSet();
        // A missing key on either side acts as an empty set; for {a} and {a,b} the result is
        // {a,b}.
        return setOperations.union(key, otherKey);
    }

    /**
     * 获取多个key的集合并集
     *
     * @param key
     * @return
     */
    public Set<Object> union(String key, Collection<Object> collection) {
        SetOperations<Object, Object> setOperations = redisTemplate.opsForSet();
        // The collection holds the other keys to union with, not members.
        return setOperations.union(key, collection);
    }

    /**
     * 获取key的集合
     *
     * @param key
     * @return
     */
    public Set<Object> getAll(String key) {
        SetOperations<Object, Object> setOperations = redisTemplate.opsForSet();
        // A missing key yields an empty set, not null.
        return setOperations.members(key);
    }




}
