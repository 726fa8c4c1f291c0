/*
 * Builds the hbaseClient bean from bound settings. Spring binds HBaseProperties and imports
 * HBaseSqlEngineImpl, then calls hbaseConnection. That method copies each property into a Hadoop
 * configuration under its HBase or ZooKeeper key. It then opens one Connection and hands it to the
 * HbaseClient it returns.
 */
package com.quatatec.cloud.util.hbase;

import com.quatatec.cloud.util.hbase.sql.engine.impl.HBaseSqlEngineImpl;

import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * 功能描述: HBase 自动配置类
 *
 */
@Configuration
@EnableConfigurationProperties({HBaseProperties.class})
@Import({HBaseSqlEngineImpl.class})
public class HbaseAutoConfiguration {
	private static final Logger log = LogManager.getLogger(HbaseAutoConfiguration.class);
    private static final String HBASE_MASTER="hbase.master";
    private static final String HBASE_SUPERUSER="hbase.superuser";
    private static final String HBASE_PROTECTION="hbase.rpc.protection";
    private static final String ZOOKEEPER_PARENT="zookeeper.znode.parent";
    private static final String HBASE_CLIENTPORT="hbase.zookeeper.property.clientPort";
    private static final String HBASE_QUORUM="hbase.zookeeper.quorum";

    @Autowired
    private HBaseProperties hBaseProperties;
    @Autowired
    private HBaseSqlEngineImpl hBaseSqlEngineImpl;

    @Bean(name = "hbaseClient")
    @Qualifier("hbaseClient")
    public HbaseClient hbaseConnection() throws Exception {
        // HBaseConfiguration.create() starts from HBase defaults and any site files on the
        // classpath, so the six sets below override those keys with the bound values.
        org.apache.hadoop.conf.Configuration configuration = HBaseConfiguration.create();

        log.info("----HBASE_MASTER----"+hBaseProperties.getMaster());
        configuration.set(HBASE_MASTER,hBaseProperties.getMaster());
        configuration.set(HBASE_SUPERUSER,hBaseProperties.getSuperuser());
        configuration.set(HBASE_PROTECTION,hBaseProperties.getProtection());
        configuration.set(ZOOKEEPER_PARENT,hBaseProperties.getParent());
        configuration.set(HBASE_CLIENTPORT,hBaseProperties.getClientPort());
        configuration.set(HBASE_QUORUM,hBaseProperties.getQuorum());

        HbaseClient hbaseClient = new HbaseClient();
        // A failure to connect propagates out of the bean method and fails the bean's creation.
        // The connection is created here but not closed here; the client holds it from now on.
        hbaseClient.setConnection(ConnectionFactory.createConnection(configuration));

        return hbaseClient;
    }
}
