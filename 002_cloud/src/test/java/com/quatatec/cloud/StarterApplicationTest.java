/*
 * Starts the program through its main method and checks one round trip per backend: both data
 * sources, JDBC, Redis, MongoDB, HBase, both Solr clients and OSS. The context is then shut down
 * through SpringUtils, after which getBean must fail with code -50.
 */
package com.quatatec.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.hbase.HbaseClient;
import com.quatatec.cloud.util.jdbc.JdbcClient;
import com.quatatec.cloud.util.mongodb.MongodbClient;
import com.quatatec.cloud.util.oss.OssClient;
import com.quatatec.cloud.util.redis.ValueOps;
import com.quatatec.cloud.util.rest.query.Query;
import com.quatatec.cloud.util.solr.NewSolrRead;
import com.quatatec.cloud.util.solr.SolrClient;
import com.quatatec.cloud.util.spring.SpringUtils;

import java.sql.Connection;

import javax.sql.DataSource;

import com.mongodb.BasicDBObject;
import org.junit.Test;

/**
 * The program starts as its main does, with every client wired to its server.
 */
public class StarterApplicationTest {

    @Test
    public void startsWithEveryClientConfigured() throws Exception {
        // Port 0 lets Spring Boot pick a free port, so the test does not clash with a server
        // already listening.
        SpringBootStarterApplication.main(new String[]{"--server.port=0"});
        try {
            for (String name : new String[]{"primaryDataSource", "secondaryDataSource"}) {
                try (Connection connection = SpringUtils.<DataSource>getBean(name).getConnection()) {
                    // isValid waits at most two seconds for the database to answer.
                    assertTrue(connection.isValid(2));
                }
            }
            assertEquals(1, SpringUtils.<JdbcClient>getBean("primaryJdbcClient").getCount("select 1", new Object[0]));
            // Looking up by type and by the name query must give the same instance, so there is
            // one Query bean.
            assertSame(SpringUtils.getBean(Query.class), SpringUtils.getBean("query"));
            ValueOps valueOps = SpringUtils.getBean(ValueOps.class);
            valueOps.setValueString("starter:key", "up");
            assertEquals("up", valueOps.getValueString("starter:key"));
            // Only that the call returns is checked; the collection need not hold anything.
            SpringUtils.getBean(MongodbClient.class).query("starter", new BasicDBObject());
            assertEquals(0, SpringUtils.<HbaseClient>getBean("hbaseClient").getResultValue("hbase:meta", "none").size());
            SolrClient.init();
            assertEquals("查询成功", JSON.parseObject(SpringUtils.getBean(SolrClient.class).querySolr("*:*", null, 1, 1)).getString("status"));
            assertEquals("查询成功", JSON.parseObject(SpringUtils.getBean(NewSolrRead.class).querySolr("*:*", null, 1, 1)).getString("status"));
            assertFalse(SpringUtils.getBean(OssClient.class).existObject("starter/", "none"));
        } finally {
            SpringUtils.shutdown();
        }
        try {
            SpringUtils.getBean(Query.class);
            fail("the context was handed over after shutdown");
        } catch (CommonException e) {
            assertEquals("-50", e.getCode());
        }
    }
}
