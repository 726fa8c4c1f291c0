/*
 * Expands foreign-key id fields in JSON rows into lists of value/description objects read from the
 * database through a JdbcClient. getForeignKey walks the list of a paged result and passes each
 * row to getRelakeyobj. getRelakeyobj checks a fixed set of field names, splits multi-id strings
 * on a delimiter, and calls getIdInfo once per id to run a parameterized single-row lookup. Rows
 * are changed in place, so the caller's input list holds the expanded values too. is_erp
 * separately reads one configuration value for an app id.
 */
package com.quatatec.cloud.util.jdbc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelaKeyInfo {
	  private static final Logger log = LogManager.getLogger(RelaKeyInfo.class);
	public RelaKeyInfo(){
		
	}
	
	/**
	 * Returns a new object carrying only data_count, page_count and the expanded list; any other
	 * keys of the input are dropped. Each element is expanded by getRelakeyobj in turn, so the
	 * output list keeps the input order and length.
	 */
	public static JSONObject getForeignKey(JSONObject object,JdbcClient jdbcClient){
		JSONArray array = object.getJSONArray("list");
		JSONArray array_ = new JSONArray();
		if(array.size() > 0){
			for(int i = 0;i < array.size();i++){
				JSONObject obj = array.getJSONObject(i);
				array_.add(getRelakeyobj(obj, jdbcClient));
			}
		}
		
		JSONObject new_obj = new JSONObject();
		// getInteger copies the counts as Integer values; a missing key yields null in the result.
		new_obj.put("data_count", object.getInteger("data_count"));
		new_obj.put("page_count", object.getInteger("page_count"));
		new_obj.put("list", array_);
		return new_obj;
		
	}
	
	/**
	 * Mutates and returns the same row. For each recognised key that is present and passes
	 * StringUtils.isNotNull, the string value is replaced by a JSONArray of lookup results, one
	 * per id. Keys that are absent, fail the check, or split into nothing keep their original
	 * value. Callers can therefore see either a string or an array under the same key. Each block
	 * touches only its own key, so the order of the blocks does not change the result.
	 */
	public static JSONObject getRelakeyobj(JSONObject obj,JdbcClient jdbcClient){
		// Multi-id pattern used by most blocks: normalise with getNewString, split on the
		// two-character delimiter »«, then look each piece up in def_corp, selecting id as value
		// and corp_name as description. If getNewString yields 3»«5, ids 3 and 5 each produce one
		// lookup.
		if(obj.containsKey("def_corp_id")){
			String def_corp_id = obj.getString("def_corp_id");
			if(StringUtils.isNotNull(def_corp_id)){
				def_corp_id = StringUtils.getNewString(def_corp_id);
				String[] ids = def_corp_id.split("»«");
				// String.split drops trailing empty strings, so a value made only of delimiters
				// gives a zero-length array and the key is left unchanged.
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_corp"," id value,corp_name description ","id",jdbcClient));
					}
					// Overwrites the string with the array in place; the array keeps the order of
					// the ids in the source string.
					obj.put("def_corp_id", _array);
				}
			}
		}
		// Plural form of the corporation key, resolved against the same def_corp table and
		// columns.
		if(obj.containsKey("def_corp_ids")){
			String def_corp_ids = obj.getString("def_corp_ids");
			if(StringUtils.isNotNull(def_corp_ids)){
				def_corp_ids = StringUtils.getNewString(def_corp_ids);
				String[] ids = def_corp_ids.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_corp"," id value,corp_name description ","id",jdbcClient));
					}
					obj.put("def_corp_ids", _array);
				}
			}
		}
		// Store ids under this key are resolved from def_store by store_name, the same way as
		// def_store_ids below.
		if(obj.containsKey("applicablestore")){
			String applicablestore = obj.getString("applicablestore");
			if(StringUtils.isNotNull(applicablestore)){
				applicablestore = StringUtils.getNewString(applicablestore);
				String[] ids = applicablestore.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_store"," id value,store_name description ","id",jdbcClient));
					}
					obj.put("applicablestore", _array);
				}
			}
		}
		// Coupon ids resolve to the name column of def_coupon.
		if(obj.containsKey("def_coupon_id")){
			String def_coupon_id = obj.getString("def_coupon_id");
			if(StringUtils.isNotNull(def_coupon_id)){
				def_coupon_id = StringUtils.getNewString(def_coupon_id);
				String[] ids = def_coupon_id.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_coupon"," id value,name description ","id",jdbcClient));
					}
					obj.put("def_coupon_id", _array);
				}
			}
		}
		// Role ids resolve to the name column of def_role.
		if(obj.containsKey("def_role_ids")){
			String def_role_ids = obj.getString("def_role_ids");
			if(StringUtils.isNotNull(def_role_ids)){
				def_role_ids = StringUtils.getNewString(def_role_ids);
				String[] ids = def_role_ids.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_role"," id value,name description ","id",jdbcClient));
					}
					obj.put("def_role_ids", _array);
				}
			}
		}
		if(obj.containsKey("def_store_ids")){
			String def_store_ids = obj.getString("def_store_ids");
			if(StringUtils.isNotNull(def_store_ids)){
				def_store_ids = StringUtils.getNewString(def_store_ids);
				String[] ids = def_store_ids.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_store"," id value,store_name description ","id",jdbcClient));
					}
					obj.put("def_store_ids", _array);
				}
			}
		}
		// Brand ids given as a list; def_brand_id below reads the same table for a single id.
		if(obj.containsKey("def_brand_ids")){
			String def_brand_ids = obj.getString("def_brand_ids");
			if(StringUtils.isNotNull(def_brand_ids)){
				def_brand_ids = StringUtils.getNewString(def_brand_ids);
				String[] ids = def_brand_ids.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_brand"," id value,brand_name description ","id",jdbcClient));
					}
					obj.put("def_brand_ids", _array);
				}
			}
		}
		// Single-id keys like this one are neither normalised nor split, so the whole string is
		// one id. The result is still wrapped in a one-element array so its shape matches the
		// multi-id keys.
		if(obj.containsKey("def_brand_id")){
			String def_brand_id = obj.getString("def_brand_id");
			if(StringUtils.isNotNull(def_brand_id)){
					JSONArray _array = new JSONArray();
					_array.add(getIdInfo(def_brand_id,"def_brand"," id value,brand_name description ","id",jdbcClient));
					obj.put("def_brand_id", _array);
			}
		}
		// Creator ids here and modifier ids below both resolve to user_name in def_user.
		if(obj.containsKey("createid")){
			String createid = obj.getString("createid");
			if(StringUtils.isNotNull(createid)){
					JSONArray _array = new JSONArray();
					_array.add(getIdInfo(createid,"def_user"," id value,user_name description ","id",jdbcClient));
					obj.put("createid", _array);
			}
		}
		
		if(obj.containsKey("modifyid")){
			String modifyid = obj.getString("modifyid");
			if(StringUtils.isNotNull(modifyid)){
					JSONArray _array = new JSONArray();
					_array.add(getIdInfo(modifyid,"def_user"," id value,user_name description ","id",jdbcClient));
					obj.put("modifyid", _array);
			}
		}
		// Treated as a single id and resolved to the name column of def_wx_article.
		if(obj.containsKey("def_wx_article_id")){
			String def_wx_article_id = obj.getString("def_wx_article_id");
			if(StringUtils.isNotNull(def_wx_article_id)){
					JSONArray _array = new JSONArray();
					_array.add(getIdInfo(def_wx_article_id,"def_wx_article"," id value,name description ","id",jdbcClient));
					obj.put("def_wx_article_id", _array);
			}
		}
		// Sign rule lookups select sign_type as description, then map known codes to display text.
		if(obj.containsKey("def_sign_rule_id")){
			String def_sign_rule_id = obj.getString("def_sign_rule_id");
			log.debug("-------->def_sign_rule_id"+def_sign_rule_id);
			if(StringUtils.isNotNull(def_sign_rule_id)){
					JSONArray _array = new JSONArray();
					JSONObject _jo = getIdInfo(def_sign_rule_id,"def_sign_rule"," id value,sign_type description ","id",jdbcClient);
					log.debug("--------jo66666:"+_jo);
					// getIdInfo returns an empty object rather than null when no row matches, so
					// containsKey is what skips the mapping for a missing rule.
					if(_jo != null && _jo.containsKey("description")){
						// The value is trimmed only for the comparison. EVERYDAY becomes the
						// Chinese label for every day and EVERYWEEK the one for every week. Any
						// other code is left as stored, untrimmed.
						if("EVERYDAY".equals(_jo.getString("description").trim()))
						_jo.put("description", "每天");
						else if("EVERYWEEK".equals(_jo.getString("description").trim())) 
						_jo.put("description", "每周");
					}
				
					log.debug("----->_jo:"+_jo);
					_array.add(_jo);
					obj.put("def_sign_rule_id", _array);
			}
		}
		// Ids under this key resolve to custom_name in the def_custom_area table.
		if(obj.containsKey("def_customarea_id")){
			String def_customarea_id = obj.getString("def_customarea_id");
			if(StringUtils.isNotNull(def_customarea_id)){
				def_customarea_id = StringUtils.getNewString(def_customarea_id);
				String[] ids = def_customarea_id.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_custom_area"," id value,custom_name description ","id",jdbcClient));
					}
					obj.put("def_customarea_id", _array);
				}
			}
		}
		// Province, city and area ids each resolve to the shortname column of their own table.
		if(obj.containsKey("def_province_id")){
			String def_province_id = obj.getString("def_province_id");
			if(StringUtils.isNotNull(def_province_id)){
				def_province_id = StringUtils.getNewString(def_province_id);
				String[] ids = def_province_id.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_province"," id value,shortname description ","id",jdbcClient));
					}
					obj.put("def_province_id", _array);
				}
			}
		}
		if(obj.containsKey("def_city_id")){
			String def_city_id = obj.getString("def_city_id");
			if(StringUtils.isNotNull(def_city_id)){
				def_city_id = StringUtils.getNewString(def_city_id);
				String[] ids = def_city_id.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_city"," id value,shortname description ","id",jdbcClient));
					}
					obj.put("def_city_id", _array);
				}
			}
		}
		if(obj.containsKey("def_area_id")){
			String def_area_id = obj.getString("def_area_id");
			if(StringUtils.isNotNull(def_area_id)){
				def_area_id = StringUtils.getNewString(def_area_id);
				String[] ids = def_area_id.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_area"," id value,shortname description ","id",jdbcClient));
					}
					obj.put("def_area_id", _array);
				}
			}
		}
		
		// Ids under this key resolve to dealers_name in def_dealer.
		if(obj.containsKey("def_dealers_id")){
			String def_dealers_id = obj.getString("def_dealers_id");
			if(StringUtils.isNotNull(def_dealers_id)){
				def_dealers_id = StringUtils.getNewString(def_dealers_id);
				String[] ids = def_dealers_id.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_dealer"," id value,dealers_name description ","id",jdbcClient));
					}
					obj.put("def_dealers_id", _array);
				}
			}
		}
		
		// Ids under this key resolve to group_name in def_store_group.
		if(obj.containsKey("def_storegroup_ids")){
			String def_storegroup_ids = obj.getString("def_storegroup_ids");
			if(StringUtils.isNotNull(def_storegroup_ids)){
				def_storegroup_ids = StringUtils.getNewString(def_storegroup_ids);
				String[] ids = def_storegroup_ids.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_store_group"," id value,group_name description ","id",jdbcClient));
					}
					obj.put("def_storegroup_ids", _array);
				}
			}
		}
		
		
		// This key, def_user_id and def_open_user_id all resolve to user_name in def_user, using
		// the same »« split.
		if(obj.containsKey("def_close_user_id")){
			String def_close_user_id = obj.getString("def_close_user_id");
			if(StringUtils.isNotNull(def_close_user_id)){
				def_close_user_id = StringUtils.getNewString(def_close_user_id);
				String[] ids = def_close_user_id.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_user"," id value,user_name description ","id",jdbcClient));
					}
					obj.put("def_close_user_id", _array);
				}
			}
		}
		
		if(obj.containsKey("def_user_id")){
			String def_user_id = obj.getString("def_user_id");
			if(StringUtils.isNotNull(def_user_id)){
				def_user_id = StringUtils.getNewString(def_user_id);
				String[] ids = def_user_id.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_user"," id value,user_name description ","id",jdbcClient));
					}
					obj.put("def_user_id", _array);
				}
			}
		}
		
		
		if(obj.containsKey("def_open_user_id")){
			String def_open_user_id = obj.getString("def_open_user_id");
			if(StringUtils.isNotNull(def_open_user_id)){
				def_open_user_id = StringUtils.getNewString(def_open_user_id);
				String[] ids = def_open_user_id.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_user"," id value,user_name description ","id",jdbcClient));
					}
					obj.put("def_open_user_id", _array);
				}
			}
		}
		
		// This key and def_vip_type_ids use a different split: every « is removed and the rest is
		// split on », without calling getNewString. For 1»«2», removal gives 1»2», and the split
		// yields ids 1 and 2 because the trailing empty piece is dropped.
		if(obj.containsKey("def_user_ids")){
			String def_user_ids = obj.getString("def_user_ids");
			if(StringUtils.isNotNull(def_user_ids)){
				def_user_ids = def_user_ids.replace("«", "");
				String[] ids = def_user_ids.split("»");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_user"," id value,user_name description ","id",jdbcClient));
					}
					obj.put("def_user_ids", _array);
				}
			}
		}
		
		// Ids under this key resolve to vip_type_name in def_vip_type.
		if(obj.containsKey("def_vip_type_ids")){
			String def_vip_type_ids = obj.getString("def_vip_type_ids");
			if(StringUtils.isNotNull(def_vip_type_ids)){
				def_vip_type_ids = def_vip_type_ids.replace("«", "");
				String[] ids = def_vip_type_ids.split("»");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_vip_type"," id value,vip_type_name description ","id",jdbcClient));
					}
					obj.put("def_vip_type_ids", _array);
				}
			}
		}
		
		
		// Ids under this key resolve to nick_name in def_wx_public.
		if(obj.containsKey("def_wx_public_id")){
			String def_wx_public_id = obj.getString("def_wx_public_id");
			if(StringUtils.isNotNull(def_wx_public_id)){
				def_wx_public_id = StringUtils.getNewString(def_wx_public_id);
				String[] ids = def_wx_public_id.split("»«");
				if(ids.length > 0){
					JSONArray _array = new JSONArray();
					for(int j = 0;j < ids.length;j++){
						_array.add(getIdInfo(ids[j],"def_wx_public"," id value,nick_name description ","id",jdbcClient));
					}
					obj.put("def_wx_public_id", _array);
				}
			}
		}
		// Same instance as the argument, now carrying arrays under each expanded key.
		return obj;
	}
	
	/**
	 * Runs one lookup. par is pasted in as the select list, and table and by as the table and key
	 * column; only id is bound as a parameter. For id 7, table def_user, par " id value,user_name
	 * description " and by "id", the query selects id as value and user_name as description from
	 * def_user where id=?, with 7 bound. A null from getJSONObject becomes an empty JSONObject, so
	 * callers never receive null.
	 */
	public static JSONObject getIdInfo(String id,String table,String par,String by,JdbcClient jdbcClient){
		String sql = "SELECT "+par+" FROM " + table + " where "+by+"=?";
		JSONObject obj = jdbcClient.getJSONObject(sql, new Object[]{id});
		if(null == obj)return new JSONObject();
		return obj;
	}
	
    /**
     * Returns the param_value of an active rel_corp_cfg row whose DEF_PUBLIC_ID equals app_id and
     * whose def_corp_cfg parent is active with PARAM_VALUES IS_ERP. Returns an empty string when
     * nothing matches.
     */
    public static String is_erp(String app_id,JdbcClient jdbcClient){
    	 String sql = 
    	 "SELECT a.param_value  FROM rel_corp_cfg a,def_corp_cfg b where a.DEF_CORP_CFG_ID=b.id  and b.PARAM_VALUES='IS_ERP' and a.DEF_PUBLIC_ID=?  and a.IS_ACTIVE='Y' and b.IS_ACTIVE='Y'";
		JSONArray obj = jdbcClient.getJSONArray(sql, new Object[]{app_id});
		// The query has no ORDER BY, so when several rows match, the database decides which one
		// comes first and is returned.
		if(obj.size() > 0){
			log.info(obj);
			return obj.getJSONObject(0).getString("param_value");
		
		}
		return "";
	}


}
