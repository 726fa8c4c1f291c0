/*
 * Exercises the program's Redis wrappers against a running server: the value, set, list and
 * sorted-set helpers and the client's expiry and delete calls, each on fixed t: keys that clean
 * removes before every test so each one starts empty. The last test builds its own small Spring
 * context from Redis auto-configuration and the enable annotation alone, to check that a caller
 * gets exactly one client bean by type.
 */
package com.quatatec.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quatatec.cloud.util.redis.EnableRedisClient;
import com.quatatec.cloud.util.redis.ListOps;
import com.quatatec.cloud.util.redis.RedisClient;
import com.quatatec.cloud.util.redis.SetOps;
import com.quatatec.cloud.util.redis.ValueOps;
import com.quatatec.cloud.util.redis.ZSetOps;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * The Redis operations against redis-server, through the program's beans.
 */
public class RedisOpsTest extends ContextTest {

    @Autowired
    ValueOps valueOps;
    @Autowired
    SetOps setOps;
    @Autowired
    ListOps listOps;
    @Autowired
    ZSetOps zSetOps;
    @Autowired
    RedisClient redisClient;
    @Autowired
    RedisTemplate<Object, Object> redisTemplate;

    @Before
    public void clean() {
        redisTemplate.delete(Arrays.<Object>asList("t:str", "t:obj", "t:set1", "t:set2", "t:list", "t:queue", "t:cache", "t:zset"));
        // t:str is written through the string template, whose key serializer may differ from the
        // object template's, so it is deleted through that template too; the first delete alone
        // could miss it.
        valueOps.getStringRedisTemplate().delete("t:str");
    }

    @Test
    public void valuesWithExpiry() {
        valueOps.setValueStringWithExpire("t:str", "hello", 100L);
        assertEquals("hello", valueOps.getValueString("t:str"));
        long ttl = valueOps.getStringRedisTemplate().getExpire("t:str");
        // getExpire answers in seconds; the lower bound of 90 leaves room for the time between the
        // write and this read.
        assertTrue(ttl > 90 && ttl <= 100);
        valueOps.setValueObjectExpireAt("t:obj", new HashSet<>(Arrays.asList(1, 2)), new Date(System.currentTimeMillis() + 60000));
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), valueOps.getValueObject("t:obj"));
        assertTrue(redisTemplate.getExpire("t:obj") > 0);
    }

    @Test
    public void sets() {
        setOps.addItem("t:set1", "a", "b", "c");
        setOps.addItem("t:set2", "c", "d");
        assertEquals(3L, setOps.getSize("t:set1").longValue());
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c", "d")), setOps.union("t:set1", "t:set2"));
        // union takes the other keys either as varargs or as a collection; both forms must give
        // the same four members, with c counted once.
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c", "d")), setOps.union("t:set1", Collections.<Object>singletonList("t:set2")));
        // getItem looks the members up and leaves the set as it is
        assertTrue(setOps.getItem("t:set1", "a", "b"));
        // getItem is true only when every listed member is present; the one absent member z makes
        // it false.
        assertFalse(setOps.getItem("t:set1", "a", "z"));
        assertEquals(3L, setOps.getSize("t:set1").longValue());
        setOps.removeItem("t:set1", "a", "b");
        assertEquals(new HashSet<>(Collections.singletonList("c")), setOps.getAll("t:set1"));
    }

    @Test
    public void listsAsStackQueueAndRange() {
        listOps.push("t:list", "1");
        listOps.push("t:list", "2");
        // push and pop work at the same end, so the last pushed value comes back first; in and out
        // below use opposite ends, giving first-in first-out.
        assertEquals("2", listOps.pop("t:list"));
        listOps.in("t:queue", "x");
        listOps.in("t:queue", "y");
        assertEquals("x", listOps.out("t:queue"));
        listOps.setCacheList("t:cache", Arrays.asList("a", "b", "c", "d", "b"));
        // The stored order is the input reversed, so setCacheList puts each element at the head:
        // a,b,c,d,b becomes b,d,c,b,a.
        assertEquals(Arrays.asList("b", "d", "c", "b", "a"), listOps.getAllItem("t:cache"));
        // The range is inclusive at both ends: indexes 1 and 2 of b,d,c,b,a are d and c.
        assertEquals(Arrays.asList("d", "c"), listOps.getItemByRange("t:cache", 1, 2));
        listOps.setItemValueByIndex("t:cache", 1, "D");
        assertEquals("D", listOps.getItemByIndex("t:cache", 1));
        // A count of 0 removes every occurrence, so both b entries go and D,c,a remains.
        listOps.removeItem("t:cache", 0, "b");
        assertEquals(Arrays.asList("D", "c", "a"), listOps.getAllItem("t:cache"));
        listOps.trim("t:cache", 0, 1);
        assertEquals(2L, listOps.getSize("t:cache").longValue());
    }

    @Test
    public void sortedSets() {
        zSetOps.addItem("t:zset", "a", 1);
        zSetOps.addItem("t:zset", "b", 2);
        // Adding a member that is already there only replaces its score, so the size stays at two.
        zSetOps.addItem("t:zset", "a", 3);
        assertEquals(2L, zSetOps.getSize("t:zset").longValue());
        zSetOps.removeItem("t:zset", "a", "b");
        assertEquals(0L, zSetOps.getSize("t:zset").longValue());
    }

    @Test
    public void deleteAndExpireAt() {
        valueOps.setValueObjectWithExpire("t:obj", "v", 100L);
        redisClient.setExpireAt("t:obj", new Date(System.currentTimeMillis() + 5000));
        // expireAt replaces the 100-second expiry set just before, leaving at most five seconds.
        assertTrue(redisTemplate.getExpire("t:obj") <= 5);
        redisClient.delete("t:obj");
        assertNull(valueOps.getValueObject("t:obj"));
        assertFalse(redisTemplate.hasKey("t:obj"));
    }

    @Configuration
    @Import(RedisAutoConfiguration.class)
    @EnableRedisClient
    static class CallerApplication {
    }

    @Test
    public void callerWithEnableRedisClientGetsOneClientByType() {
        // getBean by type throws when no RedisClient bean or several exist, so the call itself
        // checks there is exactly one; try-with-resources closes this second context.
        try (AnnotationConfigApplicationContext caller = new AnnotationConfigApplicationContext(CallerApplication.class)) {
            RedisClient client = caller.getBean(RedisClient.class);
            caller.getBean(ZSetOps.class).addItem("t:zset", "a", 1);
            assertTrue(client.getSetOps() != null);
            assertEquals(1L, caller.getBean(ZSetOps.class).getSize("t:zset").longValue());
        }
    }
}
