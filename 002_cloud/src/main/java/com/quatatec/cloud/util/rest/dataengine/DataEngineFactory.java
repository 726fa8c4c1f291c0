/*
 * Maps a data type name to a DataDisposeEngine; as written it returns null for every data_type.
 */
package com.quatatec.cloud.util.rest.dataengine;

public class DataEngineFactory {

	public static synchronized DataDisposeEngine getDataEngine(String data_type) {
		return null;
	}
}
