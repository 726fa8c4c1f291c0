/*
 * Describes a function (table) definition. It covers identity and names, column lookup by name or
 * by user authority, the primary key, and an optional real function that it points to. Each stage
 * (BC, AC, BM, AM, BD, submit, unsubmit) has an enable flag paired with a class name.
 */
package com.quatatec.cloud.util.rest.schema;

import com.quatatec.cloud.util.rest.condition.EColumnAuthority;

import java.util.List;

public interface Function {
	void initData();
	
	void setFunction(T_SYS_FUNCTION t);

	long getId();
	String getDBName();
	String getShowName();
	
	Column getColumnByDBName(String db_name);
	List<Column> getUserColumns(long userId, EColumnAuthority ca);
	
	Column getPK();
	
	String getRealFunctionName();
	Function getRealFunction();
	
	boolean getIsBc();
	String getDataBCClassName();
	boolean getIsAc();
	String getDataACClassName();
	boolean getIsBm();
	String getDataBMClassName();
	boolean getIsAm();
	String getDataAMClassName();
	boolean getIsBd();
	String getDataBDClassName();
	boolean getIsSubmit();
	String getDataSubmitClassName();
	boolean getIsUnSubmit();
	String getUnSubmitClassName();
	
	/**
	 * Takes a comma-separated list of column database names.
	 */
	List<Column> getByDBNames(String value_f_db_names);
	
	String getDataFrom();
}
