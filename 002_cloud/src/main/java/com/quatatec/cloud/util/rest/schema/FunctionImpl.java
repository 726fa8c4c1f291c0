/*
 * Backs a Function with a T_SYS_FUNCTION record set through setFunction, which must be called
 * first because nearly every method reads it. Columns are built by fetching JSON from
 * GetSysConfigure, converting it to T_SYS_COLUMN with fastjson, and wrapping it in a new
 * ColumnImpl bound to this function. The primary key column and the real function are cached in
 * fields after their first successful lookup. Other lookups query GetSysConfigure on every call.
 * The flag getters treat only "Y", in any case, as true.
 */
package com.quatatec.cloud.util.rest.schema;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.StringUtils;
import com.quatatec.cloud.util.rest.condition.EColumnAuthority;
import com.quatatec.cloud.util.rest.query.GetSysConfigure;
import com.quatatec.cloud.util.spring.SpringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FunctionImpl implements Function {

	private static final Logger log = LogManager.getLogger(FunctionImpl.class);
	
	/**
	 * Null until the first successful getPK call, then reused.
	 */
	private Column pkColumn;
	
	private T_SYS_FUNCTION table;

	/**
	 * Cached target of sys_function_id. It stays null while that id is not positive, so that case
	 * is evaluated again on each call.
	 */
	private Function realTable;
			
	@Autowired
	private GetSysConfigure gsc;
	@Autowired
	private FunctionManager tableManager;
	
	@Override
	public void setFunction(T_SYS_FUNCTION t) {
		if(t == null)
			throw new CommonException("-70", "初始化表时，表信息不能为空");
		this.table = t;
	}

	@Override
	public long getId() {
		
		return this.table.getId();
	}

	@Override
	public String getDBName() {
		return this.table.getFunction_name();
	}

	@Override
	public String getShowName() {
		return this.table.getShow_name();
	}

	@Override
	public void initData() {
		
		
	}

	@Override
	public Column getColumnByDBName(String db_name) {
		// Rejects any name that StringUtils.isNull flags, with error code -50.
		if(StringUtils.isNull(db_name))
			throw new CommonException("-50", "字段名不能为空");
		T_SYS_COLUMN column = null;			
		JSONObject columnjo = gsc.getColumnByDBName(getId(), db_name);
		// When this function has no column by that name, the method returns null rather than
		// throwing. getByDBNames relies on this to skip unknown names.
		if(columnjo == null)
			return null;
		// Serialises the JSON to a string and parses it back so that fastjson maps its fields onto
		// T_SYS_COLUMN.
		column = JSONObject.parseObject(columnjo.toJSONString(), T_SYS_COLUMN.class);
		
		Column result = SpringUtils.getBean(ColumnImpl.class);
		result.setFunction(this);
		result.setColumn(column);
		
		return result;
	}

	@Override
	public List<Column> getUserColumns(long userId, EColumnAuthority ca) {
		List<Column> userColumns = new ArrayList<>();
		JSONArray userColumnsja = gsc.getAuthorityColumns(this.table.getId(), userId, ca);
		// A null or empty authority array gives an empty list, never null.
		if(userColumnsja != null && userColumnsja.size() > 0){
			int cuLength = userColumnsja.size();
			JSONObject tempColumn = null;
			long columnId = 0;
			for(int i = 0; i < cuLength; i++){
				tempColumn = userColumnsja.getJSONObject(i);
				// Blank entries are logged and skipped, so the result can hold fewer columns than
				// the array has entries.
				if(tempColumn == null || tempColumn.isEmpty()){
					log.error("-80 user column index:"+i+" is null param:"+userColumnsja);
					continue;
				}
				// Each entry's column id is read under the key named by this function's primary
				// key column. For example, if the PK db name is "id", the entry {id: 12} gives
				// column 12. getPK throws if no primary key is configured.
				columnId = tempColumn.getLongValue(this.getPK().getDb_name());
								
				T_SYS_COLUMN column = null;			
				JSONObject columnjo = gsc.getColumnById(columnId);
				column = JSONObject.parseObject(columnjo.toJSONString(), T_SYS_COLUMN.class);
				Column userColumn = SpringUtils.getBean(ColumnImpl.class);
				userColumn.setFunction(this);
				userColumn.setColumn(column);
				
				userColumns.add(userColumn);
			}
		}
		
		return userColumns;
	}

	@Override
	public Column getPK() {
		if(this.pkColumn != null)
			return this.pkColumn;
		// A pk_id of zero or below means no primary key was maintained. In that case the method
		// throws with code -70 and caches nothing.
		if(this.table.getPk_id() <= 0){
			log.error("table:"+this.table.getFunction_name()+" not set pk column");
			throw new CommonException("-70", "表："+this.table.getShow_name()+" 没有维护主键");
		}
		JSONObject columnjo = gsc.getColumnById(this.table.getPk_id());
		
		T_SYS_COLUMN column = JSONObject.parseObject(columnjo.toJSONString(), T_SYS_COLUMN.class);
		
		this.pkColumn = SpringUtils.getBean(ColumnImpl.class);
		this.pkColumn.setFunction(this);
		this.pkColumn.setColumn(column);
		
		return this.pkColumn;
	}

	@Override
	public String getRealFunctionName() {
		// A sys_function_id of zero means this function is its own real function. Any other id
		// delegates to the referenced function's db name.
		if(this.table.getSys_function_id() == 0){
			return this.table.getFunction_name();
		}
		return this.getRealFunction().getDBName();
	}

	@Override
	public Function getRealFunction() {
		if(this.realTable != null){
			return this.realTable;
		}
		if(this.table.getSys_function_id() > 0){
			this.realTable = this.tableManager.getById(this.table.getSys_function_id());
		}
		return this.realTable;
	}

	@Override
	public boolean getIsBc() {
		return "Y".equalsIgnoreCase(this.table.getIs_bc());
	}

	@Override
	public String getDataBCClassName() {
		return this.table.getBc_classname();
	}

	@Override
	public boolean getIsAc() {
		return "Y".equalsIgnoreCase(this.table.getIs_ac());
	}

	@Override
	public String getDataACClassName() {
		return this.table.getAc_classname();
	}

	@Override
	public boolean getIsBm() {
		return "Y".equalsIgnoreCase(this.table.getIs_bm());
	}

	@Override
	public String getDataBMClassName() {
		return this.table.getBm_classname();
	}

	@Override
	public boolean getIsAm() {
		return "Y".equalsIgnoreCase(this.table.getIs_am());
	}

	@Override
	public String getDataAMClassName() {
				return this.table.getAm_classname();
	}

	@Override
	public boolean getIsBd() {
		return "Y".equalsIgnoreCase(this.table.getIs_bd());
	}

	@Override
	public String getDataBDClassName() {
		return this.table.getBd_classname();
	}

	@Override
	public boolean getIsSubmit() {
		return "Y".equalsIgnoreCase(this.table.getIs_submit());
	}

	@Override
	public String getDataSubmitClassName() {
		return this.table.getSubmit_classname();
	}
	
	@Override
	public boolean getIsUnSubmit() {
		return "Y".equalsIgnoreCase(this.table.getIs_unsubmit());
	}

	@Override
	public String getUnSubmitClassName() {
		return this.table.getUnsummit_classname();
	}

	@Override
	public List<Column> getByDBNames(String f_db_names) {
		List<Column> cs = new ArrayList<>();
		if(StringUtils.isNull(f_db_names))
			return cs;
		// comma separated list, whitespace around the commas is ignored
		String[] columnDBNames = f_db_names.split("\\s*,\\s*");
		int clength = columnDBNames.length;
		String tempColumnName = null;
		for(int i = 0; i < clength; i++){
			tempColumnName = columnDBNames[i];
			// Blank pieces, as in "a,,b", are skipped. Names with no matching column are dropped
			// silently, so "a, b , x" with x unknown returns the columns for a and b.
			if(!StringUtils.isNull(tempColumnName)){
				Column c = getColumnByDBName(tempColumnName);
				if(c != null){
					cs.add(c);
				}
			}
		}
		return cs;
	}

	@Override
	public String getDataFrom() {
		return this.table.getData_from();
	}

}
