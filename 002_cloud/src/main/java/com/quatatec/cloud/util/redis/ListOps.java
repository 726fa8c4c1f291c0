package com.quatatec.cloud.util.redis;

import java.util.List;

import lombok.Data;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * getItemByRange:
 * getItemByRange(key, -1, -1);
 * getItemByRange(key, 0, 25412);
 * getItemByRange(key,0,-1)
 *
 */
@Component
@Data
public class ListOps {
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;

    // ============================list=============================
    /**
     * 根据索引修改list中的某条数据
     *
     * @param key   键
     * @param index 索引
     * @param value 值
     * @return
     */
    public boolean setItemValueByIndex(String key, long index, Object value) {
        // Redis rejects an index outside the list with an error, which surfaces as an exception;
        // otherwise true is returned.
        ListOperations<Object, Object> listOperations = redisTemplate.opsForList();
        listOperations.set(key, index, value);
        return true;
    }

    /**
     * 截取list，只保留start到end之间的元素
     *
     * @param key   键
     * @param start 开头
     * @param end   结尾
     * @return
     */
    public boolean trim(String key, long start, int end) {
        ListOperations<Object, Object> listOperations = redisTemplate.opsForList();
        listOperations.trim(key, start, end);
        return true;
    }

    /**
     * 移除N个值为value
     *
     * @param key   键
     * @param count 移除多少个
     * @param value 值
     * @return true
     */
    public boolean removeItem(String key, long count, Object value) {
        ListOperations<Object, Object> listOperations = redisTemplate.opsForList();
        // With count > 0, matches are removed from the head; with count < 0, from the tail; with
        // 0, all matches are removed.
        listOperations.remove(key, count, value);
        return true;
    }

    /**
     * 获取list缓存的全部内容
     *
     * @param key 键
     * @return
     */
    public List getAllItem(String key) {
        // 0 to -1 covers the whole list, because both ends are inclusive and -1 is the last
        // element.
        return getItemByRange(key, 0, -1);
    }

    /**
     * 获取list缓存的内容
     *
     * @param key   键
     * @param start 开始
     * @param end   结束  0 到 -1代表所有值
     * @return
     */
    public List getItemByRange(String key, long start, long end) {
        ListOperations<Object, Object> listOperations = redisTemplate.opsForList();
        // Both ends are inclusive and negative indexes count from the tail. A range outside the
        // list yields an empty list rather than an error.
        return listOperations.range(key, start, end);
    }

    /**
     * 通过索引 获取list中的值
     *
     * @param key   键
     * @param index 索引  index>=0时， 0 表头，1 第二个元素，依次类推；index<0时，-1，表尾，-2倒数第二个元素，依次类推
     * @return
     */
    public Object getItemByIndex(String key, long index) {
        ListOperations<Object, Object> listOperations = redisTemplate.opsForList();
        return listOperations.index(key, index);
    }

    /**
     * 从左侧压入一个值
     *
     * @param key
     * @param value
     * @return
     */
    public Long push(String key, String value) {
        ListOperations<Object, Object> listOperations = redisTemplate.opsForList();
        // push and pop both use the left end, so together they behave as a stack.
        return listOperations.leftPush(key, value);
    }

    public Object pop(String key) {
        ListOperations<Object, Object> listOperations = redisTemplate.opsForList();
        return listOperations.leftPop(key);
    }

    /**
     * in appends on the right and out takes from the left, so together they behave as a FIFO
     * queue.
     */
    public Long in(String key, String value) {
        ListOperations<Object, Object> listOperations = redisTemplate.opsForList();
        return listOperations.rightPush(key, value);
    }

    public Object out(String key) {
        ListOperations<Object, Object> listOperations = redisTemplate.opsForList();
        return listOperations.leftPop(key);
    }

    public Long getSize(String key) {
        ListOperations<Object, Object> listOperations = redisTemplate.opsForList();
        return listOperations.size(key);
    }

    public <T> ListOperations<String, T> setCacheList(String key, List<T> dataList) {
        ListOperations listOperation = redisTemplate.opsForList();
        if (null != dataList) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                // Each element is pushed on the left, so [a, b, c] is stored as c, b, a. Existing
                // entries stay. A null list leaves the key untouched.
                listOperation.leftPush(key, dataList.get(i));
            }
        }
        return listOperation;
    }
}
