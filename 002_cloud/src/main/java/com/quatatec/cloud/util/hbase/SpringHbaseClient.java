/*
 * Offers create, write, delete and read operations through Spring Data Hadoop's HbaseTemplate,
 * with creatTable using an HBaseAdmin built from the configuration. Both setters must be called
 * first: configuration is used only by creatTable, and hbaseTemplate by every other method.
 * Readers run in RowMapper callbacks that HbaseTemplate invokes with the fetched Result, parsing
 * stored JSON text into fastjson values. add and update return 1 on success and 0 on any
 * exception, while creatTable only prints its failures.
 */
package com.quatatec.cloud.util.hbase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.HColumnDescriptor;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.KeyValue;
import org.apache.hadoop.hbase.MasterNotRunningException;
import org.apache.hadoop.hbase.ZooKeeperConnectionException;
import org.apache.hadoop.hbase.client.HBaseAdmin;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.data.hadoop.hbase.HbaseTemplate;
import org.springframework.data.hadoop.hbase.RowMapper;

public class SpringHbaseClient {
	private static final Logger log = LogManager.getLogger(SpringHbaseClient.class);
	
	private Configuration configuration;
	private HbaseTemplate hbaseTemplate;
	
	public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
	
	public void setHbaseTemplate(HbaseTemplate hbaseTemplate) {
        this.hbaseTemplate = hbaseTemplate;
    }
	
	/** 
	 *                   创建表
	 * @param tableName
	 * @param family
	 */  
	@SuppressWarnings("deprecation")
	public void creatTable(String tableName, String[] family){
		// The admin is closed by try-with-resources. An existing table is kept unchanged, and its
		// families are not altered.
		try (HBaseAdmin admin = new HBaseAdmin(configuration)) {
			HTableDescriptor desc = new HTableDescriptor(tableName);
			for(int i = 0; i < family.length; i++){
				desc.addFamily(new HColumnDescriptor(family[i]));
			}
			if (admin.tableExists(tableName)) {
				log.debug("Table exists");
			} else {
				admin.createTable(desc);
				log.debug("Create table success");
			}
		} catch (MasterNotRunningException e) {
			e.printStackTrace();
		} catch (ZooKeeperConnectionException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Arguments run tableName, then rowKey, the reverse of HbaseClient.add, and a single column is
	 * written.
	 */
	public int add(String tableName,String rowKey,String familyName,String columnName,String value){
		byte flag = 0;
        
        try {  
        	// The value is stored as UTF-8 bytes without trimming; any exception, checked or
        	// runtime, leaves flag at 0.
        	hbaseTemplate.put(tableName, rowKey, familyName, columnName,Bytes.toBytes(value));
        	flag = 1;
		}  catch (Exception e) {
			log.debug( e.getMessage());
		}  
        
        return flag;
	}
	
	public void delete(String tableName,String rowKey,String familyName,String columnName) throws IOException{
	   hbaseTemplate.delete(tableName, rowKey, familyName, columnName);
	}
	
	public int update(String tableName,String rowKey,String familyName,String columnName,String value){
		byte flag = 0;
        
        try {  
        	// Same put as add, writing a new version of the cell, so add and update behave the
        	// same.
        	hbaseTemplate.put(tableName, rowKey, familyName, columnName,Bytes.toBytes(value));
        	flag = 1;
		}  catch (Exception e) {
			log.debug( e.getMessage());
		}  
        
        return flag;
	}
	
	public JSONArray getResult(String tableName,String rowKey){
		// HbaseTemplate fetches the whole row and passes it to mapRow. Each cell whose qualifier
		// and value are JSON objects becomes one element, with NaN turned to 0 and the timestamp
		// added; other cells are skipped by the empty catch.
		JSONArray result = hbaseTemplate.get(tableName, rowKey,  new RowMapper<JSONArray>(){
        	public JSONArray mapRow(Result result, int rowNum) throws Exception {
        		JSONArray results = new JSONArray();
        		KeyValue[] keyValues = result.raw();
        		for(KeyValue keyValue :keyValues){
        			String column = new String (keyValue.getQualifier());
					String values = new String(keyValue.getValue());
					Long timestamp = keyValue.getTimestamp();
					values = values.replace("NaN","0");
			    	try{
			    		JSONObject re = JSONObject.parseObject(values);
			    		Map m = JSONObject.parseObject(column, HashMap.class);
			    		re.putAll(m);
			    		re.put("timestamp",timestamp);
			    		results.add(re);
			    	}catch(Exception ex){
			    	}
        		}
        		
                return results;
            }
           });

        return result;
	}
	
	public JSONObject getResultColumn(String tableName,String rowKey,String familyName,String columnName){
		// This overload fetches only familyName:columnName, so the Result holds at most that
		// column.
		JSONObject result = hbaseTemplate.get(tableName, rowKey,familyName, columnName, new RowMapper<JSONObject>(){
		    @Override
		    public JSONObject mapRow(Result result, int rowNum) throws Exception {
		        JSONObject results = new JSONObject();
		        List<Cell> ceList = result.listCells();
		        // An empty row yields an empty JSONObject. Otherwise a missing cell reads as a
		        // space that trims to "", and text that is not a JSON object throws from mapRow.
		        if(ceList!=null&&ceList.size()>0){
		        	String res="";
		            if (result.size() > 0) {
		            	byte[] f = {" ".getBytes()[0]};
		            	res = null ==(Bytes.toString((null==result.getValue(familyName.getBytes(), columnName.getBytes()))?f:result.getValue(familyName.getBytes(), columnName.getBytes())))?"":
		            		Bytes.toString(result.getValue(familyName.getBytes(), columnName.getBytes()));
		            	}
		            if(res==null){
		            	res="";
		            }
		            res=res.replace("NaN","0");
		        	results = JSONObject.parseObject(res.trim());
		        	}
		        return results;
		    }
		});
		 
        return result;
	}

	public JSONArray getResultColumnList(String tableName,String rowKey,List<String> columnName){
		JSONArray result = hbaseTemplate.get(tableName, rowKey,  new RowMapper<JSONArray>(){
			public JSONArray mapRow(Result result, int rowNum) throws Exception {
				JSONArray results = new JSONArray();
				List<Cell> ceList = result.listCells();
				String res="";
				if(ceList!=null&&ceList.size()>0){
					byte[] f = {" ".getBytes()[0]};
					for(int i=0;i<columnName.size();i++){
						// Columns are read from basic in the order given; absent ones become a
						// space that isNotBlank rejects, and present text is parsed as any JSON
						// type without NaN replacement.
						res = null ==(Bytes.toString((null==result.getValue("basic".getBytes(), columnName.get(i).getBytes()))?f:result.getValue("basic".getBytes(), columnName.get(i).getBytes())))?"":
								Bytes.toString(result.getValue("basic".getBytes(), columnName.get(i).getBytes()));
						if(StringUtils.isNotBlank(res)){
							results.add(JSONObject.parse(res));
						}
					}

				}

				return results;
			}
		});

		return result;
	}

	
}
