/*
 * Checks the Solr wrappers against the local SolrCloud: the paging and sorting client on the
 * configured collection, member insert, update and date-clause queries, the static query-string
 * builders, and a client bound to a named collection. Documents are tagged with run, a prefix made
 * from nanoTime when the test instance is built, so queries only see what this run wrote. Answers
 * are JSON strings with status, size and documents, read through ids or by direct parsing.
 */
package com.quatatec.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.DateSwitchUtil;
import com.quatatec.cloud.util.TimeUtils;
import com.quatatec.cloud.util.solr.CloudSolrClient;
import com.quatatec.cloud.util.solr.NewSolrRead;
import com.quatatec.cloud.util.solr.SolrClient;
import com.quatatec.cloud.util.solr.SolrProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrInputDocument;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The Solr clients against the local SolrCloud.
 */
public class SolrClientsTest extends ContextTest {

    @Autowired
    SolrClient solrClient;
    @Autowired
    NewSolrRead newSolrRead;
    @Autowired
    SolrProperties solrProperties;

    private final String run = "r" + System.nanoTime();

    private List<Object> ids(String answer) {
        JSONArray documents = JSON.parseObject(answer).getJSONArray("documents");
        List<Object> ids = new ArrayList<>();
        for (int i = 0; i < documents.size(); i++) {
            ids.add(documents.getJSONObject(i).get("id"));
        }
        return ids;
    }

    /**
     * Builds the sort map the query methods take: the direction as key, the list of fields as
     * value.
     */
    private HashMap<String, Object> sort(String direction, String... fields) {
        HashMap<String, Object> sort = new HashMap<>();
        sort.put(direction, Arrays.asList(fields));
        return sort;
    }

    @Test
    public void solrClientQueriesTheConfiguredCollection() throws Exception {
        // Writes go through a raw SolrJ client for the collection, then commit so the documents
        // are searchable before the query, and close to release the client.
        org.apache.solr.client.solrj.impl.CloudSolrClient writer = NewSolrRead.NewSolrRead(solrProperties.getCollection());
        // Scores are zero-padded strings so their text order matches their numeric order; p3 alone
        // has FR_ACTIVE N.
        String[][] docs = {{"p1", "05", "Y"}, {"p2", "09", "Y"}, {"p3", "07", "N"}, {"p4", "03", "Y"}};
        for (String[] d : docs) {
            SolrInputDocument doc = new SolrInputDocument();
            doc.addField("id", run + d[0]);
            doc.addField("RUN", run);
            doc.addField("SCORE", d[1]);
            doc.addField("FR_ACTIVE", d[2]);
            writer.add(doc);
        }
        writer.commit();
        writer.close();
        SolrClient.init();
        String first = solrClient.querySolr("RUN:" + run, sort("desc", "SCORE"), 1, 2);
        // size is 3, not 4: p3, the only document with FR_ACTIVE N, is not counted. Page 1 of size
        // 2 by SCORE descending gives 09 and 05, page 2 gives 03, so pages start at 1.
        assertEquals(3, JSON.parseObject(first).getIntValue("size"));
        assertEquals(Arrays.asList(run + "p2", run + "p1"), ids(first));
        assertEquals(Arrays.asList(run + "p4"), ids(solrClient.querySolr("RUN:" + run, sort("desc", "SCORE"), 2, 2)));
        // An unbalanced parenthesis makes Solr reject the query; querySolr reports it in the
        // status field instead of throwing.
        assertEquals("查询失败", JSON.parseObject(solrClient.querySolr("RUN:(" + run, null, 1, 2)).getString("status"));
    }

    @Test
    public void memberInsertedTodayIsFoundByDateClauses() throws Exception {
        newSolrRead.InsertViptoSolr("corp1", "open1", run, "app1", "card1", "13800000000");
        String today = TimeUtils.getCurrentTimeInString("yyyy-MM-dd");
        ArrayList<ArrayList<HashMap<String, Object>>> ranges = new ArrayList<>();
        // The range today to today must match the member just inserted, so its creation date
        // fields hold today.
        ranges.add(DateSwitchUtil.switchYMequal("T_CR_Y", "T_CR_M", "T_CR_D", today, today));
        ArrayList<String> dateClauses = NewSolrRead.getStringdate(ranges);
        String answer = newSolrRead.querySolr(null, dateClauses, "VIP_ID:" + run, null, 1, 10);
        JSONArray documents = JSON.parseObject(answer).getJSONArray("documents");
        assertEquals(1, documents.size());
        // a sort list of one field
        assertEquals(1, JSON.parseObject(newSolrRead.querySolr(null, dateClauses, "VIP_ID:" + run, Arrays.asList("id"), 1, 10)).getIntValue("size"));
        assertEquals("card1", documents.getJSONObject(0).getString("CARD_NO_VIP"));
        // T_CR_W must equal the third comma-separated part of convertTime for today's date written
        // without dashes.
        assertEquals(TimeUtils.convertTime(today.replace("-", "")).split(",")[2], documents.getJSONObject(0).getString("T_CR_W"));
        assertEquals(1, JSON.parseObject(newSolrRead.querySolr("VIP_ID:" + run, sort("asc", "id"), 1, 10)).getIntValue("size"));
    }

    @Test
    public void insertAndUpdateMembers() {
        // The CORP_ID value contains a space; the update below must still find the member by
        // VIP_ID and CORP_ID.
        JSONArray insert = JSON.parseArray("[{\"id\":\"" + run + "\",\"VIP_ID\":\"" + run + "\",\"CORP_ID\":\"c 9\",\"NAME_VIP\":\"old\",\"AGE\":\"30\"}]");
        NewSolrRead.InsertBySolr(insert);
        NewSolrRead.updateBySolr(JSON.parseArray("[{\"VIP_ID\":\"" + run + "\",\"CORP_ID\":\"c 9\",\"NAME_VIP\":\"new\"}]"));
        String answer = newSolrRead.querySolrNew("VIP_ID:" + run, null, new String[]{"NAME_VIP", "AGE"}, 1, 10);
        JSONObject doc = JSON.parseObject(answer).getJSONArray("documents").getJSONObject(0);
        assertEquals("new", doc.getString("NAME_VIP"));
        assertEquals("30", doc.getString("AGE"));
        // Only the two requested fields come back, and AGE keeps 30 though the update did not send
        // it.
        assertEquals(2, doc.size());
        // a member without the id field is refused, and the caller is told so
        try {
            NewSolrRead.InsertBySolr(JSON.parseArray("[{\"VIP_ID\":\"" + run + "x\"}]"));
            fail("a document without id was taken");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("id"));
        }
    }

    @Test
    public void queryStringBuilders() {
        // Known codes map to field names; an unknown one such as 17 comes back unchanged.
        assertEquals("NAME_VIP", NewSolrRead.switchkey("7"));
        assertEquals("17", NewSolrRead.switchkey("17"));
        // Each comma-separated value is quoted and inner quotes are escaped: a,b"c becomes
        // ("a","b\"c").
        assertEquals("(\"a\",\"b\\\"c\")", NewSolrRead.switchtoString("a,b\"c"));
        HashMap<String, Object> terms = new HashMap<>();
        terms.put("SEX_VIP", "F");
        HashMap<String, Object> sign = new HashMap<>();
        sign.put("AND", terms);
        List<HashMap<String, Object>> signs = Collections.singletonList(sign);
        ArrayList<ArrayList<HashMap<String, Object>>> ranges = new ArrayList<>();
        ranges.add(DateSwitchUtil.switchYMequal("Y", "M", "D", "2020-11-05", "2020-11-20"));
        List<String> dates = NewSolrRead.getStringdate(ranges);
        assertEquals(1, dates.size());
        // From 2020-11-05 to 2020-11-20, within one month, the clause holds M:11 and the day range
        // D:[05 TO 20].
        assertTrue(dates.get(0).startsWith("((") && dates.get(0).contains("D:[05 TO 20]") && dates.get(0).contains("M:11"));
        // switchGroup joins the term group, with a space before its closing parenthesis, and the
        // date clause by AND; switchCustomParam appends the custom clause the same way, or returns
        // it alone without groups and dates.
        assertEquals("(SEX_VIP:F ) AND " + dates.get(0), NewSolrRead.switchGroup(signs, dates));
        assertEquals("(SEX_VIP:F ) AND " + dates.get(0) + " AND AGE:30", NewSolrRead.switchCustomParam(signs, dates, "AGE:30"));
        assertEquals("AGE:30", NewSolrRead.switchCustomParam(null, null, "AGE:30"));
    }

    @Test
    public void cloudSolrClientForANamedCollection() throws Exception {
        CloudSolrClient factory = new CloudSolrClient();
        factory.setSolrProperties(solrProperties);
        org.apache.solr.client.solrj.impl.CloudSolrClient client = factory.getCloudSolrClient(solrProperties.getCollection_sku());
        SolrInputDocument doc = new SolrInputDocument();
        doc.addField("id", run);
        client.add(doc);
        client.commit();
        // The document is found in the sku collection and not in the vip one, so the client is
        // bound to the collection it was asked for.
        assertEquals(1, client.query(new SolrQuery("id:" + run)).getResults().getNumFound());
        assertEquals(0, NewSolrRead.NewSolrRead(solrProperties.getCollection_vip()).query(new SolrQuery("id:" + run)).getResults().getNumFound());
    }
}
