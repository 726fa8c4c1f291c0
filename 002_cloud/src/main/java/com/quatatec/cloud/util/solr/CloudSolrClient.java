/*
 * Creates one SolrJ CloudSolrClient on demand, reaching Solr through the ZooKeeper hosts in
 * SolrProperties, and hands the same client back on later calls. setSolrProperties must be called
 * first. The client sits in a static field, so every instance shares it. The collection argument
 * sets the default collection only on the call that creates the client.
 */
package com.quatatec.cloud.util.solr;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CloudSolrClient {

    private static final Logger log = LogManager.getLogger(CloudSolrClient.class);

    private static org.apache.solr.client.solrj.impl.CloudSolrClient cloudSolrClient = null;
    private static Collection<String> zkhost_collection;

    private SolrProperties solrProperties;

    public void setSolrProperties(SolrProperties solrProperties) {
        this.solrProperties = solrProperties;
    }


    public org.apache.solr.client.solrj.impl.CloudSolrClient getCloudSolrClient(String collection) {
        // The host list is rebuilt on every call, although only the creating call uses it.
        // 'a:2181,b:2181' gives two entries, and spaces are not trimmed.
        zkhost_collection = new ArrayList<>();
        String[] zkHosts = solrProperties.getZkHost().split(",");
        for (int i = 0; i < zkHosts.length; i++) {
            zkhost_collection.add(zkHosts[i]);
        }
        if (cloudSolrClient == null) {
            try {
                // '/solr' is the ZooKeeper chroot path under which the cluster state is read.
                cloudSolrClient = new org.apache.solr.client.solrj.impl.CloudSolrClient(zkhost_collection, "/solr");
                // 默认当前的 solrCouldCollection 名字
                cloudSolrClient.setDefaultCollection(collection);
                // 设置超时时间
                cloudSolrClient.setZkClientTimeout(solrProperties.getZkClientTimeout());
                cloudSolrClient.setZkConnectTimeout(solrProperties.getZkConnectTimeout());
                cloudSolrClient.connect();

            } catch (Exception e) {
                log.error("The URL of zkHost is not correct!");
                e.printStackTrace();
                // not kept, so the next call connects again
                cloudSolrClient = null;
            }
        }
        return cloudSolrClient;
    }
}
