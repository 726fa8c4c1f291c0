/*
 * Wraps the legacy MongoDB driver collection API behind one client, database factory and
 * MongoTemplate, built lazily and held in static fields shared by every instance. An instance
 * carries only its properties, which must be set before the first connection is built. Insert,
 * delete, update and query all resolve the collection through getCollection, then
 * getMongoTemplate, then getMongoClient. Query results are read from cursors into either plain
 * maps or fastjson arrays, while sortAndPage and rangeQuery build cursor paging and range filters
 * for callers.
 */
package com.quatatec.cloud.util.mongodb;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;
import com.mongodb.WriteResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.apache.commons.collections.map.HashedMap;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.data.mongodb.MongoDbFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoDbFactory;
import org.springframework.data.mongodb.core.convert.DefaultMongoTypeMapper;
import org.springframework.data.mongodb.core.convert.MappingMongoConverter;
import org.springframework.data.mongodb.core.mapping.MongoMappingContext;

/**
 * Mongodb 工具类
 */
@Data
public class MongodbClient {

    private static final Logger log = LogManager.getLogger(MongodbClient.class);

    /**
     * Read only while the static client is first built; the properties of any later instance are
     * ignored.
     */
    private MongodbProperties mongodbProperties;

    /**
     * Static, so every MongodbClient and every bean sees the same connection pool.
     */
    private static MongoClient mongoClient = null;
    private static MongoTemplate mongoTemplate = null;
    private static MongoDbFactory mongoDbFactory = null;

    /**
     * 获取MongoClient
     */
    public MongoClient getMongoClient() {
        if (mongoClient == null) {
            List<ServerAddress> seedList = new ArrayList<>();

            // Host is a comma-separated list and every entry gets the same port, e.g. "a,b" with
            // port 27017 gives a:27017 and b:27017.
            String[] hosts = mongodbProperties.getHost().split(",");
            for (int i = 0; i < hosts.length; i++) {
                seedList.add(new ServerAddress(hosts[i], mongodbProperties.getPort()));
            }

            List<MongoCredential> credentialList = new ArrayList<>();
            // Authenticates with SCRAM-SHA-1 against defaultDataBase, which need not be the
            // database used for data at the factory step.
            credentialList.add(MongoCredential.createScramSha1Credential(
                    mongodbProperties.getUsername(),
                    mongodbProperties.getDefaultDataBase(),
                    mongodbProperties.getPassword().toCharArray()));
            // Times are in milliseconds (socket 20 s, pool wait 25 s, connect 2 s, heartbeat 1 s);
            // each host keeps 20 to 100 connections, and the multiplier 5 lets up to 500 threads
            // wait per host.
            MongoClientOptions options = MongoClientOptions.builder()
                    .requiredReplicaSetName(mongodbProperties.getReplSetName())
                    .socketTimeout(20000)
                    .maxWaitTime(25000)
                    .threadsAllowedToBlockForConnectionMultiplier(5)
                    .connectTimeout(2000)
                    .heartbeatConnectTimeout(1000)
                    .socketKeepAlive(true)
                    .connectionsPerHost(100)
                    .minConnectionsPerHost(20)
                    .build();
            mongoClient = new MongoClient(seedList, credentialList, options);
        }
        return mongoClient;
    }

    /**
     * 获取MongoTemplate
     */
    public MongoTemplate getMongoTemplate() {
        MappingMongoConverter converter;
        // Client, factory and template are each built only if still null, so a failure partway
        // keeps the pieces already made and the next call resumes from there.
        if (mongoTemplate == null) {
            try {
                if (mongoClient == null) {
                    mongoClient = this.getMongoClient();
                }
                if (mongoDbFactory == null) {
                    mongoDbFactory = new SimpleMongoDbFactory(mongoClient, mongodbProperties.getDatabase());
                }
                if (mongoTemplate == null) {
                    converter = new MappingMongoConverter(mongoDbFactory, new MongoMappingContext());
                    // A null type key stops the converter from writing a _class field into stored
                    // documents.
                    converter.setTypeMapper(new DefaultMongoTypeMapper((String) null));
                    mongoTemplate = new MongoTemplate(mongoDbFactory, converter);
                }
            } catch (Exception e) {
                // Only the message is logged and the exception is dropped, so the method returns
                // null instead of throwing.
                log.error(e.getMessage());
            }
        }
        return mongoTemplate;
    }

    /**
     * 获取Mongodb表对象
     */
    private DBCollection getCollection(String collectionName) {
        // Errors from the template lookup are logged and turn into a null return.
        try {
            return this.getMongoTemplate().getCollection(collectionName);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * 插入
     */
    public boolean insert(String collectionName, Map info) {
        WriteResult wr = getCollection(collectionName).insert(new BasicDBObject(info));
        // getN() is 0 for every insert; an acknowledged write that did not throw was done.
        return wr.wasAcknowledged();
    }

    /**
     * 删除
     */
    public boolean delete(String collectionName, Map info) {
        BasicDBObject delObj = new BasicDBObject();
        delObj.putAll(info);
        WriteResult wr = getCollection(collectionName).remove(delObj);
        // getN is the number of removed documents; an empty map matches every document, so all of
        // them are removed.
        return wr.getN() > 0;
    }

    /**
     * 修改
     */
    public boolean update(String collectionName, Map newMap, Map oldMap) {
        BasicDBObject newObj = new BasicDBObject();
        BasicDBObject oldObj = new BasicDBObject();
        newObj.putAll(newMap);
        oldObj.putAll(oldMap);
        // Without $ operators in newMap this replaces the whole first matching document, not just
        // the given fields; it touches at most one document and never upserts, so getN is 0 or 1.
        WriteResult wr = getCollection(collectionName).update(oldObj, newObj);
        return wr.getN() > 0;
    }

    /**
     * 查询
     */
    public List query(String collectionName, Map keyMap) {
        BasicDBObject ref = new BasicDBObject();
        ref.putAll(keyMap);
        DBCursor dbCursor = getCollection(collectionName).find(ref);
        // Each document becomes a Map, and nested values stay as the driver returns them.
        return dbCursorToList(dbCursor);
    }

    /**
     * 查询 FastJsonArray
     */
    public JSONArray query(String collectionName, BasicDBObject keyMap) {
        // BasicDBObject is also a Map, so the declared type picks the overload: a BasicDBObject
        // variable lands here, while one declared as Map returns the List version.
        DBCursor dbCursor = getCollection(collectionName).find(keyMap);
        return disposeDBCursor(dbCursor);
    }

    /**
     * 查询 FastJsonArray 带 page
     */
    public JSONArray query(String collectionName, BasicDBObject keyMap, int page_num, int page_size, String sort_key, int sort_type) {
        DBCursor dbCursor = getCollection(collectionName).find(keyMap);
        // 排序、分页
        dbCursor = sortAndPage(dbCursor, page_num, page_size, sort_key, sort_type);

        return disposeDBCursor(dbCursor);
    }

    /**
     * 排序分页
     */
    public static DBCursor sortAndPage(DBCursor dbCursor, int page_num, int page_size, String sort_key, int sort_type) {
        // 分页
        if (!(page_num < 0) && page_size > 0) {
            // Pages count from 1, e.g. page 3 of size 10 skips 20 and returns 10; a page_size of 0
            // or less, or a negative page, skips paging and returns every match.
            dbCursor = dbCursor.skip((page_num - 1) * page_size).limit(page_size);
        }
        // 排序
        if (null != sort_key && (!sort_key.equals(""))) {
            // sort_type is the MongoDB direction, 1 ascending and -1 descending; the server sorts
            // before skip and limit whatever the call order.
            BasicDBObject sort_obj = new BasicDBObject(sort_key, sort_type);
            dbCursor = dbCursor.sort(sort_obj);
        }
        return dbCursor;
    }

    /**
     * 解析 DBCursor
     */
    private JSONArray disposeDBCursor(DBCursor dbCursor) {
        JSONArray array = new JSONArray();
        while (dbCursor.hasNext()) {
            DBObject obj = dbCursor.next();
            // Each document is turned into the driver's JSON text and parsed back by fastjson, so
            // ids and dates arrive in that JSON form rather than as driver types.
            array.add(JSONObject.parseObject(obj.toString(), JSONObject.class));
        }
        return array;
    }

    /**
     * 转List
     */
    private List dbCursorToList(DBCursor dbCursor) {
        List list = new ArrayList();
        while (dbCursor.hasNext()) {
            DBObject obj = dbCursor.next();
            list.add(obj.toMap());
        }
        return list;
    }

    /**
     * rang 查询
     */
    public static BasicDBObject rangeQuery(String date_field, String start_time, String end_time) {
        BasicDBObject rangeQuery = new BasicDBObject();
        // Builds {date_field: {$gte: start, $lte: end}} with both bounds inclusive; the bounds are
        // strings, so they compare by text, which orders correctly only for fixed-width formats
        // such as zero-padded dates.
        Map map = new HashedMap();
        map.put("$gte", start_time);
        map.put("$lte", end_time);
        rangeQuery.put(date_field, map);
        return rangeQuery;
    }
}
