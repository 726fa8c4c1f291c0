/*
 * Integration tests for MongodbClient against a live MongoDB that the context's settings point to.
 * Before each test, the collection is emptied and refilled with the same five documents, so the
 * tests can assume an exact starting state. The tests cover lookup by key, pages with sorting,
 * range filters on date strings, whole-document replacement and delete results. The last test
 * changes the client's static connection fields through reflection to check that a wrong password
 * is refused. It then clears them again, so the other tests still get the context's credential.
 */
package com.quatatec.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONArray;
import com.mongodb.BasicDBObject;
import com.mongodb.MongoException;
import com.quatatec.cloud.util.mongodb.MongodbClient;
import com.quatatec.cloud.util.mongodb.MongodbProperties;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * MongodbClient against the MongoDB stand-in, logging in with the settings' credential.
 */
public class MongodbClientTest extends ContextTest {

    private static final String COLLECTION = "test_vip";

    @Autowired
    MongodbClient mongodbClient;
    @Autowired
    MongodbProperties mongodbProperties;

    /**
     * The dates are ISO-style strings, so string order matches date order in the range test.
     */
    private Map<String, Object> doc(String name, String date, int points) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("name", name);
        doc.put("date", date);
        doc.put("points", points);
        return doc;
    }

    private List<Object> names(JSONArray rows) {
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            names.add(rows.getJSONObject(i).getString("name"));
        }
        return names;
    }

    @Before
    public void fill() {
        // An empty filter matches every document, so each test starts with exactly the five
        // documents a–e.
        mongodbClient.delete(COLLECTION, new HashMap<>());
        // insert returns true on success; only the first call is checked.
        assertTrue(mongodbClient.insert(COLLECTION, doc("a", "2020-01-05", 1)));
        mongodbClient.insert(COLLECTION, doc("b", "2020-02-10", 2));
        mongodbClient.insert(COLLECTION, doc("c", "2020-03-15", 3));
        mongodbClient.insert(COLLECTION, doc("d", "2020-04-20", 4));
        mongodbClient.insert(COLLECTION, doc("e", "2020-05-25", 5));
    }

    @Test
    public void insertAndQueryBack() {
        Map<String, Object> key = new HashMap<>();
        key.put("name", "c");
        List<?> found = mongodbClient.query(COLLECTION, key);
        assertEquals(1, found.size());
        assertEquals("2020-03-15", ((Map<?, ?>) found.get(0)).get("date"));
        // An empty BasicDBObject matches all five documents.
        assertEquals(5, mongodbClient.query(COLLECTION, new BasicDBObject()).size());
    }

    @Test
    public void pageAndSortAndRange() {
        // Arguments: filter, page 2, page size 2, sort on points, -1 for descending. The order is
        // e, d, c, b, a; pages are 1-based, so page 2 holds c and b.
        JSONArray page = mongodbClient.query(COLLECTION, new BasicDBObject(), 2, 2, "points", -1);
        assertEquals(Arrays.asList("c", "b"), names(page));
        // d's date equals the upper bound and is still returned, so the range includes its end;
        // with ascending date order the result is b, c, d.
        BasicDBObject range = MongodbClient.rangeQuery("date", "2020-02-01", "2020-04-20");
        assertEquals(Arrays.asList("b", "c", "d"), names(mongodbClient.query(COLLECTION, range, 1, 10, "date", 1)));
    }

    @Test
    public void updateReplacesAndDeleteRemoves() {
        Map<String, Object> old = new HashMap<>();
        old.put("name", "b");
        // update replaces the matched document whole, so no document is left under the old name b.
        assertTrue(mongodbClient.update(COLLECTION, doc("b2", "2021-01-01", 9), old));
        Map<String, Object> key = new HashMap<>();
        key.put("name", "b2");
        assertEquals(9, ((Map<?, ?>) mongodbClient.query(COLLECTION, key).get(0)).get("points"));
        assertTrue(mongodbClient.query(COLLECTION, old).isEmpty());
        assertTrue(mongodbClient.delete(COLLECTION, key));
        // delete returns false when nothing matched, so a second delete of the same key reports
        // false.
        assertFalse(mongodbClient.delete(COLLECTION, key));
        assertEquals(4, mongodbClient.query(COLLECTION, new BasicDBObject()).size());
    }

    /**
     * MongodbClient keeps one client for the JVM; the test clears it to log in with other settings.
     */
    private static void forgetClient() throws Exception {
        // field.set(null, …) works only because these fields are static; a wrong name makes
        // getDeclaredField throw.
        for (String name : new String[]{"mongoClient", "mongoTemplate", "mongoDbFactory"}) {
            Field field = MongodbClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // Copies every setting except the password, so only the credential can cause the failure.
        MongodbProperties wrong = new MongodbProperties();
        wrong.setHost(mongodbProperties.getHost());
        wrong.setPort(mongodbProperties.getPort());
        wrong.setUsername(mongodbProperties.getUsername());
        wrong.setPassword("wrong");
        wrong.setDefaultDataBase(mongodbProperties.getDefaultDataBase());
        wrong.setDatabase(mongodbProperties.getDatabase());
        MongodbClient client = new MongodbClient();
        client.setMongodbProperties(wrong);
        // The static fields are cleared before the insert, so the client connects with the wrong
        // settings instead of reusing the shared connection.
        forgetClient();
        try {
            client.insert(COLLECTION, doc("x", "2020-01-01", 0));
            fail("logged in with a wrong password");
        } catch (MongoException e) {
            // the driver waits for a server it can log in to, then reports the refusal
            assertTrue(e.getMessage(), e.getMessage().contains("error 18: 'Authentication failed.'"));
        } finally {
            // Closes the refused client and clears the fields again, so later tests do not pick up
            // the failed connection.
            client.getMongoClient().close();
            forgetClient();
        }
    }
}
