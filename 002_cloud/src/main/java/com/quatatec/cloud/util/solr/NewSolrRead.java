/*
 * Wraps a SolrJ CloudSolrClient that reaches SolrCloud through ZooKeeper, turns nested maps and
 * lists into Solr query strings, runs paged queries and writes member documents. The constructor,
 * reached through getInstance, fills the static shared client once; the instance query methods and
 * InsertViptoSolr go through that shared client, so an instance must be built before they are
 * called. The static NewSolrRead(String) instead returns a new client on each call, which
 * updateBySolr and InsertBySolr open and close around one batch. The query methods return a JSON
 * string with status, documents and size, or with status and the error message under e.
 */
package com.quatatec.cloud.util.solr;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quatatec.cloud.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrRequest;
import org.apache.solr.client.solrj.impl.CloudSolrClient;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.util.ClientUtils;
import org.apache.solr.common.SolrDocumentList;
import org.apache.solr.common.SolrInputDocument;
import org.json.JSONObject;

public class NewSolrRead {
    private static final Logger log = LogManager.getLogger(NewSolrRead.class);
    /**
     * Shared by every instance: the constructor assigns it only while it is still null, so later
     * instances reuse the first connection.
     */
    private static CloudSolrClient cloudSolrClient = null;
    /**
     * Set only by getInstance; updateBySolr reads it to run its lookups, so getInstance must have
     * been called before updateBySolr.
     */
    private static NewSolrRead newSolrRead = null;
    /**
     * Rebuilt from zkHost on every constructor call and every NewSolrRead(String) call, so it
     * always holds the same split host list.
     */
    private static Collection<String> zkhost_collection;
    // 配置zookeeper地址
    private static final String zkHost = "m1:2181,s1:2181,s2:2181,s3:2181,s4:2181,s5:2181,s6:2181,s7:2181,s8:2181,s9:2181,s10:2181,s11:2181,s12:2181,s13:2181,s14:2181,s15:2181,s16:2181,s17:2181,s18:2181,s19:2181,s20:2181,s21:2181,s22:2181,s23:2181,s24:2181";
    /**
     * Collection used by the shared client when a query or add names none.
     */
    private static final String defaultCollection = "collection_vip";
    // zookeeper 客户端会话超时时间
    private static final int zkClientTimeout = 20000;
    // zookeeper 建立连接的超时时间
    private static final int zkConnectTimeout = 1000;

    /**
     * Splits zkHost on commas into one entry per ZooKeeper host, then builds and connects the
     * shared client under the /solr chroot. If building fails the field stays null and the
     * exception is only printed, so callers find out at their first query or add.
     */
    public NewSolrRead() {
        zkhost_collection = new ArrayList<String>();
        String[] zkHosts = zkHost.split(",");
        for (int i=0;i<zkHosts.length;i++){
            zkhost_collection.add(zkHosts[i]);
        }
        // The null check makes the connection a one-time step per class load; the host list above
        // is still rebuilt each time.
        if (cloudSolrClient == null) {
            try {
                cloudSolrClient = new CloudSolrClient(zkhost_collection, "/solr");
                cloudSolrClient.setDefaultCollection(defaultCollection);
                cloudSolrClient.setZkClientTimeout(zkClientTimeout);
                cloudSolrClient.setZkConnectTimeout(zkConnectTimeout);
                cloudSolrClient.connect();
            } catch (Exception e) {
                System.out.println("The URL of zkHost is not correct!");
                e.printStackTrace();
            }
        }
    }

    /**
     * The local variable hides the static field, so the null check always passes and every call
     * builds a separate client bound to the given collection. The caller owns the result and must
     * close it, as updateBySolr and InsertBySolr do with try-with-resources. A failure while
     * building is printed and null is returned; a failure inside connect returns the built but
     * unconnected client.
     */
    public static CloudSolrClient NewSolrRead(String collection) {
        CloudSolrClient cloudSolrClient = null;
        zkhost_collection = new ArrayList<String>();
        String[] zkHosts = zkHost.split(",");
        for (int i=0;i<zkHosts.length;i++){
            zkhost_collection.add(zkHosts[i]);
        }
        if (cloudSolrClient == null) {
            try {
                cloudSolrClient = new CloudSolrClient(zkhost_collection, "/solr");
                cloudSolrClient.setDefaultCollection(collection);
                cloudSolrClient.setZkClientTimeout(zkClientTimeout);
                cloudSolrClient.setZkConnectTimeout(zkConnectTimeout);
                cloudSolrClient.connect();
            } catch (Exception e) {
                System.out.println("The URL of zkHost is not correct!");
                e.printStackTrace();
            }
        }
        return cloudSolrClient;
    }

    /**
     * Every call makes a new instance and overwrites the static field; the shared Solr client
     * itself is built only by the first of these calls.
     */
    public static NewSolrRead getInstance() {
        newSolrRead = new NewSolrRead();
        return newSolrRead;
    }

    //转换字段
    public static String switchkey(String key) {
        // A key that is not an integer throws NumberFormatException here, before the switch is
        // reached.
        int valuekey = Integer.parseInt(key);
        switch (valuekey) {
            case 1:
                key = "BIRTHDAY";
                break;
            case 2:
                key = "ANNIVERSARY";
                break;
            case 3:
                key = "NUM_TRADE";
                break;
            case 4:
                key = "AMT_TRADE";
                break;
            case 5:
                key = "POINTS";
                break;
            case 6:
                key = "FR_ACTIVE";
                break;
            case 7:
                key = "NAME_VIP";
                break;
            case 8:
                key = "SEX_VIP";
                break;
            case 9:
                key = "AGE";
                break;
            case 10:
                key = "MOBILE_VIP";
                break;
            case 11:
                key = "CARD_NO_VIP";
                break;
            case 12:
                key = "CARD_TYPE_ID";
                break;
            case 13:
                key = "JOIN_DATE";
                break;
            case 14:
                key = "STORE_ID";
                break;
            case 15:
                key = "EMP_ID";
                break;
            case 16:
                key = "VIP_GROUP_CODE";
                break;
            case 18:
                key = "OPEN_ID";
                break;
            case 20:
                key = "JOIN_DATE_NUM";
                break;
            // Codes with no case, such as 17, 19 or 21, come back unchanged as their digit string,
            // e.g. "17" returns "17" while "5" returns "POINTS".
            default:
                break;
        }
        return key;
    }

    /**
     * Builds one query string from up to three parts, runs it with pagination and wraps the hits
     * as JSON. Each map in singleList maps an operator word to a field-to-value map. The five
     * branches pick which parts exist; when all three inputs are null it falls back to *:*,
     * matching every document. Any exception, including one thrown while building the string, is
     * caught and turned into the failure status with its message.
     */
    public String querySolr(List<HashMap<String, Object>> singleList, List<String> datelist, String groups, List<String> sort, int pagenumber, int pagesize) {
        HashMap<String, Object> signmap = new HashMap<String, Object>();
        HashMap<String, Object> map = null;
        StringBuilder sb = new StringBuilder();
        HashMap<String, Object> Jsonmap = new HashMap<String, Object>();
        try {
            // singleList clauses come first, then the datelist terms joined by AND, then groups
            // joined by AND.
            if (singleList != null && datelist != null) {
                for (int i = 0; i < singleList.size(); i++) {
                    signmap = singleList.get(i);
                    sb.append("(");
                    for (String character : signmap.keySet()) {
                        map = (HashMap<String, Object>) signmap.get(character);
                        for (String key : map.keySet()) {
                            // Writes each pair as field:value followed by the operator, e.g.
                            // operator AND with {A=1, B=2} gives "A:1 AND B:2 AND ". The value's
                            // toString is inserted without escaping, so it must already be valid
                            // query syntax.
                            sb.append(key).append(":").append(map.get(key).toString()).append(" " + character + " ");
                        }
                        // Cuts from the last occurrence of the operator, dropping the trailing
                        // joiner: "A:1 AND B:2 AND " becomes "A:1 AND B:2 ". This relies on the
                        // inner map being non-empty; otherwise the cut lands on an earlier
                        // occurrence or, with none, lastIndexOf gives -1 and delete throws.
                        sb.delete(sb.lastIndexOf(character), sb.length());
                    }
                    sb.append(")");
                }
                if (datelist != null) {
                    // The leading AND joins the date terms to the bracketed clauses; with an empty
                    // datelist, the delete below removes exactly this joiner again.
                    sb.append(" AND ");
                    for (int j = 0; j < datelist.size(); j++) {
                        sb.append(datelist.get(j)).append(" AND ");
                    }
                    // " AND " is five characters, so this strips the joiner after the last date
                    // term.
                    sb.delete(sb.length() - 5, sb.length());
                }
                if (groups != null) {
                    sb.append(" AND ").append(groups);
                }
                System.out.println("stringbuild的字段：  " + sb.toString());
                SolrQuery solrQuery = new SolrQuery(sb.toString());
                if (sort != null && sort.size() > 0) {
                    // At most the first three sort fields are used, all in descending order.
                    for (int s = 0; s < sort.size() && s < 3; s++) {
                        solrQuery.addSort(sort.get(s), SolrQuery.ORDER.desc);
                    }
                }
                // pagenumber is 1-based: page 3 with pagesize 20 gives start 40 and rows 20. Page
                // 0 yields a negative start.
                solrQuery.setStart((pagenumber - 1) * pagesize);
                solrQuery.setRows(pagesize);
                // POST keeps long generated query strings out of the request URL.
                QueryResponse resp = cloudSolrClient.query(solrQuery, SolrRequest.METHOD.POST);
                SolrDocumentList hits = resp.getResults();
                Jsonmap.put("status", "查询成功");
                Jsonmap.put("documents", hits);
                // getNumFound is the total match count across all pages, not just the rows
                // returned here.
                Jsonmap.put("size", hits.getNumFound());
            } else if (singleList == null && datelist != null) {
                if (datelist != null) {
                    for (int j = 0; j < datelist.size(); j++) {
                        sb.append(datelist.get(j)).append(" AND ");
                    }
                    // In this branch nothing precedes the dates, so an empty datelist leaves sb
                    // empty and delete(-5, 0) throws; the catch then reports the failure status.
                    sb.delete(sb.length() - 5, sb.length());
                }
                if (groups != null) {
                    sb.append(" AND ").append(groups);
                }
                System.out.println("stringbuild的字段：  " + sb.toString());
                SolrQuery solrQuery = new SolrQuery(sb.toString());
                if (sort != null && sort.size() > 0) {
                    for (int s = 0; s < sort.size() && s < 3; s++) {
                        solrQuery.addSort(sort.get(s), SolrQuery.ORDER.desc);
                    }
                }
                solrQuery.setStart((pagenumber - 1) * pagesize);
                solrQuery.setRows(pagesize);
                QueryResponse resp = cloudSolrClient.query(solrQuery, SolrRequest.METHOD.POST);
                SolrDocumentList hits = resp.getResults();
                Jsonmap.put("status", "查询成功");
                Jsonmap.put("documents", hits);
                Jsonmap.put("size", hits.getNumFound());
            } else if (singleList != null && datelist == null) {
                for (int i = 0; i < singleList.size(); i++) {
                    signmap = singleList.get(i);
                    sb.append("(");
                    for (String character : signmap.keySet()) {
                        map = (HashMap<String, Object>) signmap.get(character);
                        for (String key : map.keySet()) {
                            sb.append(key).append(":").append(map.get(key).toString()).append(" " + character + " ");
                        }
                        sb.delete(sb.lastIndexOf(character), sb.length());
                    }
                    sb.append(")");
                }
                if (groups != null) {
                    sb.append(" AND ").append(groups);
                }
                System.out.println("stringbuild的字段：  " + sb.toString());
                SolrQuery solrQuery = new SolrQuery(sb.toString());
                if (sort != null && sort.size() > 0) {
                    for (int s = 0; s < sort.size() && s < 3; s++) {
                        solrQuery.addSort(sort.get(s), SolrQuery.ORDER.desc);
                    }
                }
                solrQuery.setStart((pagenumber - 1) * pagesize);
                solrQuery.setRows(pagesize);
                QueryResponse resp = cloudSolrClient.query(solrQuery, SolrRequest.METHOD.POST);
                SolrDocumentList hits = resp.getResults();
                Jsonmap.put("status", "查询成功");
                Jsonmap.put("documents", hits);
                Jsonmap.put("size", hits.getNumFound());
            } else if (singleList == null && datelist == null && groups != null) {
                // Only groups is present, so it becomes the whole query without a leading AND.
                sb.append(groups);
                System.out.println("stringbuild的字段：  " + sb.toString());
                SolrQuery solrQuery = new SolrQuery(sb.toString());
                if (sort != null && sort.size() > 0) {
                    for (int s = 0; s < sort.size() && s < 3; s++) {
                        solrQuery.addSort(sort.get(s), SolrQuery.ORDER.desc);
                    }
                }
                solrQuery.setStart((pagenumber - 1) * pagesize);
                solrQuery.setRows(pagesize);
                QueryResponse resp = cloudSolrClient.query(solrQuery, SolrRequest.METHOD.POST);
                SolrDocumentList hits = resp.getResults();
                Jsonmap.put("status", "查询成功");
                Jsonmap.put("documents", hits);
                Jsonmap.put("size", hits.getNumFound());
            } else {
                // Nothing to filter on, so every document matches and only sort and paging apply.
                SolrQuery solrQuery = new SolrQuery("*:*");
                if (sort != null && sort.size() > 0) {
                    for (int s = 0; s < sort.size() && s < 3; s++) {
                        solrQuery.addSort(sort.get(s), SolrQuery.ORDER.desc);
                    }
                }
                solrQuery.setStart((pagenumber - 1) * pagesize);
                solrQuery.setRows(pagesize);
                QueryResponse resp = cloudSolrClient.query(solrQuery, SolrRequest.METHOD.POST);
                SolrDocumentList hits = resp.getResults();
                Jsonmap.put("status", "查询成功");
                Jsonmap.put("documents", hits);
                Jsonmap.put("size", hits.getNumFound());
            }
        } catch (Exception e) {
            Jsonmap.put("status", "查询失败");
            Jsonmap.put("e", e.getMessage());
            e.printStackTrace();
        }
        // This uses the org.json JSONObject, unlike the two overloads below, which use fastjson.
        JSONObject jsonObject = new JSONObject(Jsonmap);
        return jsonObject.toString();
    }

    // 拿取拼接字符串
    public static ArrayList<String> getStringdate(ArrayList<ArrayList<HashMap<String, Object>>> Dlist) {
        HashMap<String, Object> signmap = new HashMap<String, Object>();
        HashMap<String, Object> map = null;
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        StringBuilder sb = null;
        ArrayList<String> listsb = new ArrayList<String>();
        if (Dlist != null) {
            for (int i = 0; i < Dlist.size(); i++) {
                sb = new StringBuilder();
                sb.append("(");
                list = Dlist.get(i);
                for (int j = 0; j < list.size(); j++) {
                    signmap = list.get(j);
                    sb.append("(");
                    for (String character : signmap.keySet()) {
                        map = (HashMap<String, Object>) signmap.get(character);
                        for (String key : map.keySet()) {
                            sb.append(key).append(":").append(map.get(key).toString()).append(" " + character + " ");
                        }
                        // Strips the trailing operator the same way querySolr does, so each inner
                        // map must be non-empty.
                        sb.delete(sb.lastIndexOf(character), sb.length());
                    }
                    sb.append(")");
                }
                sb.append(")");
                // One entry per inner list, in the same order as Dlist.
                listsb.add(sb.toString());
            }
        }
        return listsb;
    }

    // 转换字符串
    public static String switchtoString(String values) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(");
        String[] infos = values.split(",");
        for (int f = 0; f < infos.length; f++) {
            // Backslashes are doubled before quotes are escaped; in the other order the backslash
            // added before each quote would be doubled as well. Example: a"b becomes "a\"b".
            stringBuilder.append('"').append(infos[f].replace("\\", "\\\\").replace("\"", "\\\"")).append('"').append(",");
        }
        // Removes the comma written after the last term.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * Builds the same clause-plus-date string as querySolr without groups and without running a
     * query. When both lists are null no branch matches and an empty string is returned.
     */
    public static String switchGroup(List<HashMap<String, Object>> signlist, List<String> datelist) {
        HashMap<String, Object> signmap = new HashMap<String, Object>();
        HashMap<String, Object> map = null;
        StringBuilder sb = new StringBuilder();
        if (signlist != null && datelist != null) {
            for (int i = 0; i < signlist.size(); i++) {
                signmap = signlist.get(i);
                sb.append("(");
                for (String character : signmap.keySet()) {
                    map = (HashMap<String, Object>) signmap.get(character);
                    for (String key : map.keySet()) {
                        sb.append(key).append(":").append(map.get(key).toString()).append(" " + character + " ");
                    }
                    // As in querySolr, this keeps field:value pairs joined by the operator and
                    // relies on the inner map being non-empty.
                    sb.delete(sb.lastIndexOf(character), sb.length());
                }
                sb.append(")");
            }
            if (datelist != null) {
                sb.append(" AND ");
                for (int j = 0; j < datelist.size(); j++) {
                    sb.append(datelist.get(j)).append(" AND ");
                }
                // Strips the five-character " AND " after the last date term.
                sb.delete(sb.length() - 5, sb.length());
            }
            System.out.println("sb的字段：  " + sb.toString());
        } else if (signlist == null && datelist != null) {
            if (datelist != null) {
                for (int j = 0; j < datelist.size(); j++) {
                    sb.append(datelist.get(j)).append(" AND ");
                }
                // With an empty datelist, sb is still empty here and delete(-5, 0) throws
                // StringIndexOutOfBoundsException to the caller, since this method has no catch.
                sb.delete(sb.length() - 5, sb.length());
            }
            System.out.println("sb的字段：  " + sb.toString());
        } else if (signlist != null && datelist == null) {
            for (int i = 0; i < signlist.size(); i++) {
                signmap = signlist.get(i);
                sb.append("(");
                for (String character : signmap.keySet()) {
                    map = (HashMap<String, Object>) signmap.get(character);
                    for (String key : map.keySet()) {
                        sb.append(key).append(":").append(map.get(key).toString()).append(" " + character + " ");
                    }
                    sb.delete(sb.lastIndexOf(character), sb.length());
                }
                sb.append(")");
            }
            System.out.println("sb的字段：  " + sb.toString());
        }
        return sb.toString();
    }

    //注册添加到solr
    public void InsertViptoSolr(String corp_code, String open_id, String vipId, String app_id, String vip_card_no, String vip_phone) throws Exception{
        // Passing true makes the JSON object keep insertion order, so the id string always lists
        // CORP_ID before VIP_ID and the same pair yields the same id; adding the same pair again
        // therefore replaces the stored document.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(true);
        jsonObject.put("CORP_ID", corp_code);
        jsonObject.put("VIP_ID", vipId);
        String time = TimeUtils.convertTime(TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE_NO));
        // The converted time must split into at least four comma-separated parts; fewer makes the
        // indexing below throw ArrayIndexOutOfBoundsException.
        String times[] = time.split(",");
        SolrInputDocument solrInputFields = new SolrInputDocument();
        solrInputFields.addField("id", jsonObject.toJSONString());
        solrInputFields.addField("CORP_ID",corp_code);
        solrInputFields.addField("VIP_ID", vipId);
        solrInputFields.addField("MOBILE_VIP", vip_phone);
        // The phone number is stored under both MOBILE_VIP and PHONE_VIP.
        solrInputFields.addField("PHONE_VIP", vip_phone);
        solrInputFields.addField("CARD_NO_VIP", vip_card_no);
        solrInputFields.addField("OPEN_ID", open_id);
        solrInputFields.addField("APP_ID", app_id);
        solrInputFields.addField("T_CR_Y", times[0]);
        solrInputFields.addField("T_CR_M", times[1]);
        solrInputFields.addField("T_CR_W", times[2]);
        solrInputFields.addField("T_CR_D", times[3]);
        // New registrations are marked Y, so the FR_ACTIVE:N exclusion in the query methods below
        // does not hide them.
        solrInputFields.addField("FR_ACTIVE", "Y");
        solrInputFields.addField("EMP_ID", "~!@#$%&*");
        solrInputFields.addField("STORE_ID", "~!@#$%&*");
        cloudSolrClient.add(solrInputFields);
        cloudSolrClient.commit();
    }

    /**
     * Runs a prebuilt query string, usually one made by switchGroup or switchCustomParam, after
     * excluding documents whose FR_ACTIVE is N. A null groups is appended as the text null.
     */
    public String querySolr(String groups, HashMap<String, Object> sort, int pagenumber, int pagesize) {
        StringBuilder sb = new StringBuilder();
        // Documents with no FR_ACTIVE value still match, since only the exact value N is excluded.
        sb.append("NOT FR_ACTIVE:N").append(" AND ");
        HashMap<String, Object> Jsonmap = new HashMap<String, Object>();
        try {
            sb.append(groups);
            log.info("===Solr==="+sb.toString());
            SolrQuery solrQuery = new SolrQuery(sb.toString());
            if (sort != null && sort.size() > 0) {
                // The map's desc key wins: when both keys are present only the desc list is
                // applied. Each value must be a List of field names or the cast fails inside the
                // try and is reported as a failure.
                Set set = sort.keySet();
                if(set.contains("desc")){
                    List<String> sortList = (List<String>)sort.get("desc");
                    // Fields are added in list order, so the first one is the primary sort key.
                    for(int i=0;i<sortList.size();i++){
                        solrQuery.addSort(sortList.get(i), SolrQuery.ORDER.desc);
                    }

                }else if(set.contains("asc")){
                    List<String> sortList = (List<String>)sort.get("asc");
                    for(int i=0;i<sortList.size();i++){
                        solrQuery.addSort(sortList.get(i), SolrQuery.ORDER.asc);
                    }
                }
            }
            // Same 1-based paging as the list overload: page 2 with pagesize 10 gives start 10.
            solrQuery.setStart((pagenumber - 1) * pagesize);
            solrQuery.setRows(pagesize);
            QueryResponse resp = cloudSolrClient.query(solrQuery, SolrRequest.METHOD.POST);
            SolrDocumentList hits = resp.getResults();
            Jsonmap.put("status", "查询成功");
            Jsonmap.put("documents", hits);
            Jsonmap.put("size", hits.getNumFound());
        } catch (Exception e) {
            Jsonmap.put("status", "查询失败");
            Jsonmap.put("e", e.getMessage());
            e.printStackTrace();
        }
        // This overload serializes the result with fastjson.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(Jsonmap);
        return jsonObject.toString();
    }


    /**
     * Behaves like querySolr(String, HashMap, int, int) but can limit the returned fields; a null
     * or empty fl returns every stored field.
     */
    public String querySolrNew(String groups, HashMap<String, Object> sort, String[] fl, int pagenumber, int pagesize) {
        StringBuilder sb = new StringBuilder();
        sb.append("NOT FR_ACTIVE:N").append(" AND ");
        HashMap<String, Object> Jsonmap = new HashMap<String, Object>();
        try {
            sb.append(groups);
            log.info("===Solr==="+sb.toString());
            SolrQuery solrQuery = new SolrQuery(sb.toString());
            if (sort != null && sort.size() > 0) {
                Set set = sort.keySet();
                if(set.contains("desc")){
                    List<String> sortList = (List<String>)sort.get("desc");
                    for(int i=0;i<sortList.size();i++){
                        solrQuery.addSort(sortList.get(i), SolrQuery.ORDER.desc);
                    }

                }else if(set.contains("asc")){
                    List<String> sortList = (List<String>)sort.get("asc");
                    for(int i=0;i<sortList.size();i++){
                        solrQuery.addSort(sortList.get(i), SolrQuery.ORDER.asc);
                    }
                }
            }
            solrQuery.setStart((pagenumber - 1) * pagesize);
            solrQuery.setRows(pagesize);
            // The fl array is set as a multi-valued parameter, one value per field name.
            if (null!= fl && fl.length>0) {
                solrQuery.set("fl", fl);
            }
            QueryResponse resp = cloudSolrClient.query(solrQuery, SolrRequest.METHOD.POST);
            SolrDocumentList hits = resp.getResults();
            Jsonmap.put("status", "查询成功");
            Jsonmap.put("documents", hits);
            Jsonmap.put("size", hits.getNumFound());
        } catch (Exception e) {
            Jsonmap.put("status", "查询失败");
            Jsonmap.put("e", e.getMessage());
            e.printStackTrace();
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(Jsonmap);
        return jsonObject.toString();
    }

    //更新solr字段数据
    public static void updateBySolr(JSONArray jsonArray){
        try (CloudSolrClient cloudSolrClient = NewSolrRead("collection_vip")) {
            JSONArray jsonArray2 = new JSONArray();
            for(int i = 0;i < jsonArray.size();i++){
                com.alibaba.fastjson.JSONObject object = jsonArray.getJSONObject(i);
                String VIP_ID = object.getString("VIP_ID");
                String CORP_ID = object.getString("CORP_ID");
                StringBuilder stringBuilder = new StringBuilder();
                // Both ids are escaped, so characters that carry meaning in Solr syntax match
                // literally.
                stringBuilder.append("VIP_ID:").append(ClientUtils.escapeQueryChars(VIP_ID)).append(" AND ").append("CORP_ID:").append(ClientUtils.escapeQueryChars(CORP_ID));
                // Only the first 10 matches per pair are fetched and updated, and documents with
                // FR_ACTIVE N are excluded by querySolr.
                String result = newSolrRead.querySolr(stringBuilder.toString(), null, 1, 10);
                com.alibaba.fastjson.JSONObject resultObj = JSON.parseObject(result);
                String documents = resultObj.getString("documents");
                JSONArray jsonArray1 = JSON.parseArray(documents);
                for (int j = 0; j < jsonArray1.size(); j++) {
                    com.alibaba.fastjson.JSONObject object1 = jsonArray1.getJSONObject(j);
                    // putAll lets the input's values overwrite the stored ones, e.g. a stored
                    // POINTS 10 and an input POINTS 25 leave 25 in the merged document.
                    object1.putAll(object);
                    jsonArray2.add(object1);
                }
            }
            // Every merged document is re-added with all its fields, replacing the stored document
            // with the same id.
            for(int i = 0;i < jsonArray2.size();i++) {
                SolrInputDocument solrInputDocument = new SolrInputDocument();
                com.alibaba.fastjson.JSONObject jsonObject = jsonArray2.getJSONObject(i);
                for(String key : jsonObject.keySet()){
                    solrInputDocument.addField(key, jsonObject.get(key));
                }
                cloudSolrClient.add(solrInputDocument);
            }
            // One commit after all adds makes the whole batch visible together.
            cloudSolrClient.commit();
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the same combined string as querySolr without running it: bracketed clauses, then
     * date terms, then groups, each joined by AND. With all three inputs null the result is an
     * empty string.
     */
    public static String switchCustomParam(List<HashMap<String, Object>> singleList, List<String> datelist, String groups) {
        HashMap<String, Object> signmap = new HashMap<String, Object>();
        HashMap<String, Object> map;
        StringBuilder sb = new StringBuilder();
        if (singleList != null && datelist != null) {
            for (int i = 0; i < singleList.size(); i++) {
                signmap = singleList.get(i);
                sb.append("(");
                for (String character : signmap.keySet()) {
                    map = (HashMap<String, Object>) signmap.get(character);
                    for (String key : map.keySet()) {
                        sb.append(key).append(":").append(map.get(key).toString()).append(" " + character + " ");
                    }
                    // Drops the trailing operator; the inner map must be non-empty, as in the
                    // methods above.
                    sb.delete(sb.lastIndexOf(character), sb.length());
                }
                sb.append(")");
            }
            if (datelist != null) {
                sb.append(" AND ");
                for (int j = 0; j < datelist.size(); j++) {
                    sb.append(datelist.get(j)).append(" AND ");
                }
                // When singleList is present, an empty datelist leaves the leading AND in place
                // for this delete to remove.
                sb.delete(sb.length() - 5, sb.length());
            }
            if (groups != null) {
                sb.append(" AND ").append(groups);
            }
        } else if (singleList == null && datelist != null) {
            if (datelist != null) {
                for (int j = 0; j < datelist.size(); j++) {
                    sb.append(datelist.get(j)).append(" AND ");
                }
                // With singleList null and an empty datelist, sb is empty and delete(-5, 0) throws
                // StringIndexOutOfBoundsException to the caller.
                sb.delete(sb.length() - 5, sb.length());
            }
            if (groups != null) {
                sb.append(" AND ").append(groups);
            }
        } else if (singleList != null && datelist == null) {
            for (int i = 0; i < singleList.size(); i++) {
                signmap = singleList.get(i);
                sb.append("(");
                for (String character : signmap.keySet()) {
                    map = (HashMap<String, Object>) signmap.get(character);
                    for (String key : map.keySet()) {
                        sb.append(key).append(":").append(map.get(key).toString()).append(" " + character + " ");
                    }
                    sb.delete(sb.lastIndexOf(character), sb.length());
                }
                sb.append(")");
            }
            if (groups != null) {
                sb.append(" AND ").append(groups);
            }
        } else if (singleList == null && datelist == null && groups != null) {
            sb.append(groups);
        }
        return sb.toString();
    }

    /**
     * Copies each JSON object's keys into a new document field for field, adds all of them through
     * a fresh client bound to collection_vip, and commits once at the end. A document whose id
     * matches a stored one replaces it. The client is closed by try-with-resources and any failure
     * is rethrown as RuntimeException.
     */
    public static void InsertBySolr(JSONArray jsonArray){
        try (CloudSolrClient cloudSolrClient = NewSolrRead("collection_vip")) {
            for(int i = 0;i < jsonArray.size();i++) {
                SolrInputDocument solrInputDocument = new SolrInputDocument();
                com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject(i);
                for(String key : jsonObject.keySet()){
                    solrInputDocument.addField(key, jsonObject.get(key));
                }
                cloudSolrClient.add(solrInputDocument);
            }
            cloudSolrClient.commit();
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

}
