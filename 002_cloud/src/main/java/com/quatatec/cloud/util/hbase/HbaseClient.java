/*
 * Wraps one HBase Connection with table creation, row writes, deletes and reads that turn stored
 * JSON text into fastjson values. setConnection must be called before any other method, since each
 * call opens its own Table or Admin from that connection. add and update return 1 on success and 0
 * when an IOException occurs; deletes and reads pass IOExceptions on. Several readers look only at
 * the basic column family, and some replace NaN text with 0 before parsing.
 */
package com.quatatec.cloud.util.hbase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.hbase.HColumnDescriptor;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.KeyValue;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 功能描述: HBase 查询，写入，删除的工具类
 *
 */
public class HbaseClient {

	private static final Logger log = LogManager.getLogger(HbaseClient.class);
	
	/**
	 * Assigned by HbaseAutoConfiguration after construction; it is null until then, so any earlier
	 * call fails with a NullPointerException.
	 */
	private Connection connection;
	
	public void setConnection(Connection connection) {
        this.connection = connection;
    }

	public Connection getConnection() {
		return connection;
	}
	
	/**
	 * 创建表
	 * @param tableName
	 * @param family
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public void creatTable(String tableName, String[] family) throws Exception {
		try (Admin admin = connection.getAdmin()) {
			HTableDescriptor desc = new HTableDescriptor( TableName.valueOf(tableName));
			// Families are collected before the existence check, so if the table already exists it
			// is left as is and differing families are not added to it.
			for(int i = 0; i < family.length; i++){
				desc.addFamily(new HColumnDescriptor(family[i]));
			}
			if (admin.tableExists(TableName.valueOf(tableName))) {
				log.debug("Table exists");
			} else {
				admin.createTable(desc);
				log.debug("Create table success");
			}
		}
	}
	
	
	public int add(String rowKey,String tableName,String familyName,String [] column,String [] value){
		byte flag = 0;
        Put put = new Put(Bytes.toBytes(rowKey));// 设置rowkey  
		try (Table table = connection.getTable(TableName.valueOf(tableName))) {
			// column and value are read by the same index, so value must be at least as long as
			// column; both are trimmed, e.g. column " temp " with value " 21 " stores temp=21.
			for (int j = 0; j < column.length; j++) {
				put.addColumn(Bytes.toBytes(familyName), Bytes.toBytes(column[j].trim()), Bytes.toBytes(value[j].trim()));
			}
			table.put(put);
			flag = 1;
		}  catch (IOException e) {
			log.debug( e.getMessage());
		}  
        
        return flag;
	}


	/**
	 * 根据表名、rowkey、列族删除指定列（该列所有版本）
	 * @param tableName
	 * @param rowKey
	 * @param familyName
	 * @param columnName
	 * @throws IOException
	 */
	@SuppressWarnings("deprecation")
	public void delete(String tableName,String rowKey,String familyName,String columnName) throws IOException {
		try (Table table = connection.getTable(TableName.valueOf(tableName))) {
			Delete deleteColumn = new Delete(Bytes.toBytes(rowKey));
			// deleteColumns removes every stored version of the column, not just the latest one.
			deleteColumn.deleteColumns(Bytes.toBytes(familyName), Bytes.toBytes(columnName));
			table.delete(deleteColumn);
		}
		log.debug(familyName + ":" + columnName + " is deleted");
	}

	/**
	 * 根据表名、rowkey删除数据（包括列族等整条数据都删除）
	 * @param tableName
	 * @param rowKey
	 * @throws IOException
	 */
	public void deleteAllColumn(String tableName,String rowKey)throws IOException{
		try (Table table = connection.getTable(TableName.valueOf(tableName))) {
			// A Delete that carries only the row key removes every family and column of that row.
			Delete deleteAll = new Delete(Bytes.toBytes(rowKey));
			table.delete(deleteAll);
		}
		log.info("All columns are deleted");
	}
	 
	/**
	 * 根据列族、列名更新某一列数据
	 * @param tableName
	 * @param rowKey
	 * @param familyName
	 * @param columnName
	 * @param value
	 * @return
	 */
	public int update(String tableName,String rowKey,String familyName,String columnName,String value){
		byte flag = 0;

		try (Table table = connection.getTable(TableName.valueOf(tableName))) {
			Put put = new Put(Bytes.toBytes(rowKey));
			// Same write path as add for one cell: the put writes a new version, so reads then
			// return this value.
			put.addColumn(Bytes.toBytes(familyName), Bytes.toBytes(columnName.trim()), Bytes.toBytes(value.trim()));
			table.put(put);
			flag = 1;
		}  catch (IOException e) {
			log.debug( e.getMessage());
		}
		 
		return flag;
	}

	/**
	 *  根据表名和rowkey查找得到数据
	 * @param tableName
	 * @param rowKey
	 * @return
	 * @throws IOException
	 */
	public JSONArray getResultColum(String tableName,String rowKey) throws IOException{
		Get get = new Get(Bytes.toBytes(rowKey));
		Table table = connection.getTable(TableName.valueOf(tableName));
		Result r = table.get(get);
		JSONArray result = new JSONArray();
		// raw() returns every cell of the row; each qualifier must be JSON object text and each
		// value a JSON object for the cell to be kept.
		KeyValue[] keyValues = r.raw();
		for(KeyValue keyValue :keyValues){
			String column = new String (keyValue.getQualifier());
			String values = new String(keyValue.getValue());
			Long timestamp = keyValue.getTimestamp();
			// Example: qualifier {"id":"a"}, value {"t":NaN}, timestamp 5 gives
			// {"t":0,"id":"a","timestamp":5}. Qualifier keys overwrite value keys of the same
			// name, and timestamp is set last.
			values = values.replace("NaN","0");
			// Any cell that fails to parse is dropped by the empty catch, so the array can be
			// shorter than the row.
			try{
				JSONObject re = JSONObject.parseObject(values);
				Map m = JSONObject.parseObject(column, HashMap.class);
				re.putAll(m);
				re.put("timestamp",timestamp);
				result.add(re);
			}catch (Exception ex){
			}
		}

		table.close();
		return result;
	}
	
	// 读取 basic 列族中的指定列，缺失时返回空串
	public String getResultColumn(String tableName,String rowKey,String columnName) throws IOException{
		Result result =  getResultValue(tableName, rowKey);
		String res="";
        if (result.size() > 0) {
        	// When the cell is absent, f, a single space byte, is converted instead, giving " ";
        	// the final trim makes that "", so missing and blank cells both return empty.
        	byte[] f = {" ".getBytes()[0]};
        	res = null ==(Bytes.toString((null==result.getValue("basic".getBytes(), columnName.getBytes()))?f:result.getValue("basic".getBytes(), columnName.getBytes())))?"":
        		Bytes.toString(result.getValue("basic".getBytes(), columnName.getBytes()));
        }
        if(res==null){
        	res="";
        }
        // NaN is replaced before trimming, so a stored " NaN " comes back as "0".
        res=res.replace("NaN","0");
        return res.trim();
	}

	public JSONArray getResultColumnList(String tableName,String rowKey,List<String> columnName) throws IOException{
		JSONArray objects=new JSONArray();
		Result result =  getResultValue(tableName, rowKey);
		String res="";
		// An empty row gives an empty array. Otherwise columns are looked up in the order given;
		// an absent one yields a space, which isNotBlank rejects, so only present, non-blank cells
		// are added.
		if (result.size() > 0) {
			byte[] f = {" ".getBytes()[0]};
			for(int i=0;i<columnName.size();i++){
				res = null ==(Bytes.toString((null==result.getValue("basic".getBytes(), columnName.get(i).getBytes()))?f:result.getValue("basic".getBytes(), columnName.get(i).getBytes())))?"":
						Bytes.toString(result.getValue("basic".getBytes(), columnName.get(i).getBytes()));
				if(StringUtils.isNotBlank(res)){
					// JSONObject.parse keeps whatever JSON type the text holds, so an element may
					// be an object, array or scalar. NaN is not replaced here, and invalid text
					// throws out of the method.
					objects.add(JSONObject.parse(res));
				}
			}

		}
		return objects;
	}
	
	/**
	 * Fetches the whole row across all families and returns it even when the key is absent, in
	 * which case result.size() is 0.
	 */
	public Result getResultValue(String tableName,String rowKey) throws IOException{
		Get get = new Get(Bytes.toBytes(rowKey));
		Table table = connection.getTable(TableName.valueOf(tableName));
		Result result = table.get(get);
		table.close();
		return result;
	}


	public Result getResultByColumn(String tableName, String rowKey, String columnName) throws IOException{
		try (Table table = connection.getTable(TableName.valueOf(tableName))) {
			Get get = new Get(Bytes.toBytes(rowKey));
			// Limiting the Get to basic:columnName means the Result holds at most that column's
			// cells.
			get.addColumn(Bytes.toBytes("basic"),Bytes.toBytes(columnName));
			Result result = table.get(get);
			return result;
		}
	}
}
