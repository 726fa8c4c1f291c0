/*
 * Deletes a single row of a named function by primary key, after running the optional
 * before-delete trigger for that function. It resolves the function schema, reads the id, resolves
 * and runs the trigger, then executes a parameterised DELETE and returns the affected-row count
 * from the data engine.
 */
package com.quatatec.cloud.util.rest.query;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.StringUtils;
import com.quatatec.cloud.util.rest.dataengine.DataDisposeEngine;
import com.quatatec.cloud.util.rest.datatrigger.DataBDTrigger;
import com.quatatec.cloud.util.rest.schema.Function;
import com.quatatec.cloud.util.rest.schema.FunctionManager;
import com.quatatec.cloud.util.spring.SpringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Scope("prototype")
public class ObjectDeleteUtil {
	private static final Logger log = LogManager.getLogger(ObjectDeleteUtil.class);

	/**
	 * Engine that runs the DELETE and reports how many rows it removed.
	 */
	@Autowired
	@Qualifier("mySQLDataEngine")
	DataDisposeEngine de;

	@Autowired
	private FunctionManager tableManager;

	@Transactional
	public int execute(JSONObject param) throws CommonException {
		long id = 0l;
		int count = 0;
		Function table = null;
		String tableDBName = null;
		if (param != null && !param.isEmpty()) {
			tableDBName = param.getString("function");
			if (StringUtils.isNull(tableDBName)) {
				log.error("data table is null:" + param);
				throw new CommonException("-3", "请选择要操作的菜单");
			}
			table = tableManager.getByName(tableDBName);
			if (table == null) {
				log.error("data table object is null:" + tableDBName);
				throw new CommonException("-3", "请选择要操作的菜单");
			}
			// The id is read under the primary key's column name in lower case, so callers must
			// use that key. A missing value reads as 0, and it and any negative id stop with -1
			// before any trigger runs.
			id = param.getLongValue(table.getPK().getDb_name().toLowerCase());
			if (id <= 0l) {
				throw new CommonException("-1", "要删除的数据不正确");
			}
			// BD
			String bdclassname = table.getDataBDClassName();
			// The trigger class is resolved the same way as in the create path: a @Component class
			// comes from the container, and any other class is built by its no-arg constructor.
			// Any failure to obtain it becomes -80, and the trigger runs before the row is
			// deleted.
			if (table.getIsBd() && StringUtils.isNotNull(bdclassname)) {
				DataBDTrigger dataBDTrigger = null;
				try {
					Class clazz = Class.forName(bdclassname);
					if (clazz.isAnnotationPresent(Component.class)) {
						dataBDTrigger = (DataBDTrigger) SpringUtils.getBean(clazz);
					} else {
						dataBDTrigger = (DataBDTrigger) clazz.newInstance();
					}
				} catch (Exception e) {
					log.error("get DataBCTrigger instance error:" + e.getLocalizedMessage(), e);
					throw new CommonException("-80", "BM 配置有误");
				}
				dataBDTrigger.execute(table, param);
			}
			// 操作数据库
			StringBuffer deleteSql = null;
			// Table and key names come from the schema and are concatenated into the statement,
			// while the id is bound through the placeholder.
			deleteSql = new StringBuffer("delete from ").append(table.getRealFunctionName());
			deleteSql.append(" where ").append(table.getPK().getDb_name());
			deleteSql.append(" =?");
			count = de.delete(deleteSql.toString(), new Object[] { id });
		} else {
			throw new CommonException("-1", "请选择要删除的数据");
		}

		// A return of 0 means no row matched the id; ObjectDelete counts that as a failed
		// deletion.
		return count;
	}

}
