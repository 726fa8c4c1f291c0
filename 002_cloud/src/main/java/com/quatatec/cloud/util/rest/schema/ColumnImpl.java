/*
 * Wraps a T_SYS_COLUMN record as a Column and reads each property from that record on demand.
 * setColumn must be called before any getter, because every getter reads the stored record.
 */
package com.quatatec.cloud.util.rest.schema;

import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.rest.condition.EVoluationType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring build a new instance each time one is requested from the context,
 * so each column wraps its own record.
 */
@Component
@Scope("prototype")
public class ColumnImpl implements Column {
	@Autowired
	private FunctionManager tableManager;
	
	private Function table;
	private T_SYS_COLUMN column;
	
	@Override
	public void setFunction(Function t) {
		if(t == null)
			throw new CommonException("-50", "初始字段时，表信息不能为空");
		this.table = t;
	}

	@Override
	public void setColumn(T_SYS_COLUMN col) {
		if(col == null)
			throw new CommonException("-50", "初始字段时，字段信息不能为空");
		this.column = col;
	}

	@Override
	public long getId() {
		return column.getId();
	}

	@Override
	public String getDb_name() {
		return column.getField_name();
	}

	@Override
	public String getShow_name() {
		return column.getShow_name();
	}

	@Override
	public Function getForeign_table() {
		// Looks the referenced function up through FunctionManager on every call. It returns null
		// when no function record matches the stored id.
		return tableManager.getById(column.getForeign_table_id());
	}

	@Override
	public boolean isPk() {
		// Only "Y", in either case, counts as true. Null, empty or any other value gives false.
		return "Y".equalsIgnoreCase(column.getIs_pk());
	}

	@Override
	public EVoluationType getVoluationType() {
		return EVoluationType.getEVoluationType(column.getVoluation_type());
	}

	@Override
	public boolean isNullable() {
		return "Y".equalsIgnoreCase(column.getIs_nullable());
	}

	@Override
	public String getDefaultValue() {
		return column.getDefault_value();
	}

}
