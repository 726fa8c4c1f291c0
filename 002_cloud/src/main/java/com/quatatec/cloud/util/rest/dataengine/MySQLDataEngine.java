/*
 * Runs DataDisposeEngine calls against a relational database through the JdbcClient of the
 * injected JdbcDataEngine. Writes pass SQL and parameters straight through. Reads build a
 * MysqlCondition from the function and LogicExpression, then render count and query SQL with their
 * bound parameters. getJSONArray adds paging and returns data_count, page_count and list.
 */
package com.quatatec.cloud.util.rest.dataengine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.jdbc.JdbcDataEngine;
import com.quatatec.cloud.util.rest.condition.Condition;
import com.quatatec.cloud.util.rest.condition.MysqlCondition;
import com.quatatec.cloud.util.rest.schema.Column;
import com.quatatec.cloud.util.rest.schema.Function;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MySQLDataEngine implements DataDisposeEngine{

	private static final Logger log = LogManager.getLogger(MySQLDataEngine.class);
	
	@Autowired
	private JdbcDataEngine jdbcDataEngine;
	
	@Override
	public long insert(String sql, Object[] data) {
		return jdbcDataEngine.getJdbcClient().insert(sql, data);
	}

	@Override
	public int update(String sql, Object[] data) {
		return jdbcDataEngine.getJdbcClient().update(sql, data);
	}

	@Override
	public int delete(String sql, Object[] data) {
		return jdbcDataEngine.getJdbcClient().delete(sql, data);
	}

	@Override
	public JSONObject getJSONArray(Function function, List<Column> field, LogicExpression le, JSONObject param) {
		JSONObject resultjo = new JSONObject();
		if(param == null){
			param = new JSONObject();
		}
		// fastjson's getIntValue yields 0 for a missing key, so an absent page_num means the first
		// page.
		int pageNum = param.getIntValue("page_num");
		if(pageNum < 0){
			pageNum = 0;
		}
		int pageSize = param.getIntValue("page_size");
		if(pageSize <= 0){
			pageSize = 100;
		} else if(pageSize > 500){
			pageSize = 100;
		}
		Condition cu = MysqlCondition.getInstance(function);		
		cu.setCondition(le);
		// The total is counted with only the condition applied, before order and page are set on
		// the same Condition.
		String countSql = cu.getCountSql();
		int dataCount = jdbcDataEngine.getJdbcClient().getCount(countSql, cu.getQueryDataParam());
		// beginindex is a row offset and endindex a row count for setPage. yc and zc are the
		// remainder and quotient of dataCount by pageSize, and page_count is zc rounded up when yc
		// > 0.
		int beginindex = pageNum * pageSize;
		int endindex = pageSize;
		int yc = dataCount%pageSize;
		int zc = dataCount/pageSize;
		//起始位置大于总数
		if(dataCount <= beginindex){
			// E.g. 250 rows, page_size 100, page_num 3: offset 300 is past the end, so an empty
			// list with page_count 3 is returned.
			if(yc > 0){
				zc++;
			}
			resultjo.put("data_count", dataCount);
			resultjo.put("page_count", zc);
			resultjo.put("list", new JSONArray());
			return(resultjo);
		}else if(dataCount < (pageNum+1) * pageSize){//结束位置大于总数
			// E.g. 250 rows, page_size 100, page_num 2: offset 200 and count 50, page_count 3.
			if(yc > 0){
				endindex = yc;
			}
			beginindex = zc*pageSize;
		}
		if(yc > 0){
			zc++;
		}
		cu.setOrderBy(param.getJSONArray("order_by"));
		log.debug("----cu:"+param.getJSONArray("order_by"));
		cu.setPage(beginindex, endindex);
		JSONArray dataja = jdbcDataEngine.getJdbcClient().getJSONArray(cu.getQuerySql(field), cu.getQueryDataParam());
		resultjo.put("data_count", dataCount);
		resultjo.put("page_count", zc);
		resultjo.put("list", dataja);
		return(resultjo);
	}

	@Override
	public JSONObject getJSONObject(Function function, List<Column> field, LogicExpression le, JSONObject param) {
		JSONObject resultjo = new JSONObject();
		if(param == null){
			param = new JSONObject();
		}
		Condition cu = MysqlCondition.getInstance(function);	
		cu.setCondition(le);
		cu.setOrderBy(param.getJSONArray("order_by"));
		// Only the first matching row after ordering is fetched. A null param behaves like one
		// without order_by.
		cu.setPage(0, 1);
		JSONObject datajo = jdbcDataEngine.getJdbcClient().getJSONObject(cu.getQuerySql(field), cu.getQueryDataParam());
		return(datajo);
	}
	
}
