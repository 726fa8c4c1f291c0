/*
 * Describes one column's metadata: its database and display names, primary-key and nullable flags,
 * valuation type, default value, and any foreign function it references.
 */
package com.quatatec.cloud.util.rest.schema;

import com.quatatec.cloud.util.rest.condition.EVoluationType;

public interface Column {
	void setFunction(Function t);
	void setColumn(T_SYS_COLUMN col);
	
	long getId();
	String getDb_name();
	String getShow_name();
	Function getForeign_table();
	boolean isPk();
	EVoluationType getVoluationType();
	boolean isNullable();
	String getDefaultValue();
	
}
