/*
 * Wraps one static SolrJ CloudSolrClient that every instance shares, and runs paged, sorted
 * queries against it. The calls must come in order: setSolrProperties stores the properties
 * statically, init() connects to the default collection named there, then querySolr uses that
 * client. querySolr always returns a JSON string. On success it holds a status, the documents and
 * the total hit count; on failure it holds a failure status and the exception message.
 */
package com.quatatec.cloud.util.solr;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrRequest;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocumentList;

/**
 * solr集群工具类
 */
public class SolrClient {

    private static final Logger log = LogManager.getLogger(SolrClient.class);

    private static org.apache.solr.client.solrj.impl.CloudSolrClient cloudSolrClient = null;
    private static Collection<String> zkhost_collection;


    private static SolrProperties solrProperties;

    public void setSolrProperties(SolrProperties solrProperties) {
        SolrClient.solrProperties = solrProperties;
    }


    public static void init() {

        zkhost_collection = new ArrayList<>();

        String[] zkHosts = solrProperties.getZkHost().split(",");

        for (int i = 0; i < zkHosts.length; i++) {
            zkhost_collection.add(zkHosts[i]);
        }

        // Once the field holds a client, later calls skip this block and only rebuild the host
        // list.
        if (cloudSolrClient == null) {
            try {
                cloudSolrClient = new org.apache.solr.client.solrj.impl.CloudSolrClient(zkhost_collection, "/solr");
                // 默认当前的 solrCouldCollection 名字
                cloudSolrClient.setDefaultCollection(solrProperties.getCollection());
                // 设置超时时间
                cloudSolrClient.setZkClientTimeout(solrProperties.getZkClientTimeout());
                cloudSolrClient.setZkConnectTimeout(solrProperties.getZkConnectTimeout());
                cloudSolrClient.connect();

            } catch (Exception e) {
                log.error("The URL of zkHost is not correct!");
                e.printStackTrace();
            }
        }


    }


    public String querySolr(String groups, HashMap<String, Object> sort, int pagenumber, int pagesize) {

        StringBuilder sb = new StringBuilder();

        // Every query is prefixed to exclude documents with FR_ACTIVE:N, so groups 'type:A'
        // becomes 'NOT FR_ACTIVE:N AND type:A'. groups must therefore be a complete clause.
        sb.append("NOT FR_ACTIVE:N").append(" AND ");


        HashMap<String, Object> Jsonmap = new HashMap<String, Object>();
        try {

            sb.append(groups);

            log.info("===Solr===" + sb.toString());

            SolrQuery solrQuery = new SolrQuery(sb.toString());
            // The map is read under the keys 'desc' and 'asc'. Each holds a list of field names,
            // added in list order as sort priority. When both keys exist only 'desc' is applied,
            // and any other key is ignored.
            if (sort != null && sort.size() > 0) {
                Set set = sort.keySet();
                if (set.contains("desc")) {
                    List<String> sortList = (List<String>) sort.get("desc");
                    for (int i = 0; i < sortList.size(); i++) {
                        solrQuery.addSort(sortList.get(i), SolrQuery.ORDER.desc);
                    }
                } else if (set.contains("asc")) {
                    List<String> sortList = (List<String>) sort.get("asc");
                    for (int i = 0; i < sortList.size(); i++) {
                        solrQuery.addSort(sortList.get(i), SolrQuery.ORDER.asc);
                    }
                }
            }

            // Pages count from 1: pagenumber 3 with pagesize 20 starts at row 40 and returns up to
            // 20 rows.
            solrQuery.setStart((pagenumber - 1) * pagesize);
            solrQuery.setRows(pagesize);

            QueryResponse resp = cloudSolrClient.query(solrQuery, SolrRequest.METHOD.POST);
            SolrDocumentList hits = resp.getResults();

            Jsonmap.put("status", "查询成功");
            Jsonmap.put("documents", hits);
            // getNumFound is the total number of matches, not the number of documents on this
            // page.
            Jsonmap.put("size", hits.getNumFound());

        } catch (Exception e) {
            // Any exception ends here and is reported in the returned JSON rather than thrown,
            // including the one raised when init never created a client.
            Jsonmap.put("status", "查询失败");
            Jsonmap.put("e", e.getMessage());
            e.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject(Jsonmap);
        return jsonObject.toString();

    }


}
