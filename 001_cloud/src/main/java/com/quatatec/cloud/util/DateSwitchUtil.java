/*
 * Turns start and end dates written as year-month-day into lists of Solr-style range clauses. Each
 * span is split into pieces that fix or bound year, month and day separately. Every builder splits
 * the dates on "-", parses the parts with Integer.parseInt and appends one map per piece, each
 * wrapped as the sole value under the key "AND". The caller picks the builder that fits the span:
 * same month, same year, adjacent years, wider spans, one open end, or birthday variants that
 * ignore the year. A months-ago date helper and two regex checks sit alongside and share no state.
 */
package com.quatatec.cloud.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static and keep no state. A single month or day below 10 is stored as a
 * zero-padded String, but one of 10 or more is stored as an Integer, so a consumer must accept
 * both types under the same key.
 */
public class DateSwitchUtil {
	
    /**
     * 所搜索的日期，转Solr支持的组合按年、按月、按日所搜的日期格式(年相等跨月)
     * @param keyY 存入年的Key
     * @param keyM 存入月的Key
     * @param keyD 存入日的Key
     * @param startdate 开始日期
     * @param enddate 结束日期
     * @return ArrayList表示日期区间个数，有可能有2个，3个，
     * 		          但每个区间样式固定：
     * 		{"AND":{Year,Month,Day:"[startDay TO endDay]"}}
     */
    public static ArrayList<HashMap<String,Object>> switchYequal(String keyY,String keyM,String keyD,String startdate,String enddate)
    {
		// Precondition: each date splits on "-" into at least three integer parts; otherwise
		// ArrayIndexOutOfBoundsException or NumberFormatException escapes. parseInt accepts
		// leading zeros, so "03" reads as 3.
		ArrayList<HashMap<String,Object>>  list= new ArrayList<HashMap<String,Object>>();
    	String[] start=startdate.split("-");
    	String[] end=enddate.split("-");
    	int startY=Integer.parseInt(start[0]);
		int startM=Integer.parseInt(start[1]);
		int startD=Integer.parseInt(start[2]);
		int endY=Integer.parseInt(end[0]);
		int endM=Integer.parseInt(end[1]);
		int endD=Integer.parseInt(end[2]);
		HashMap<String,Object>  map=new HashMap<String,Object>();
		HashMap<String,Object>  map_AND=new HashMap<String,Object>();
    	// Whole months strictly between the ends exist only when the months differ by more than
    	// one. For example, 2020-03-15 to 2020-07-08 gives {keyY:2020, keyM:"[04 TO 06]"} with no
    	// day key, while March to April skips this entry and yields two entries.
    	if (endM - startM> 1) {
    		String stM="";
    		String enM="";
    		map.put(keyY, startY);
    		if(startM+1<10)
    		{
    			int stm=startM+1;
    			stM="0"+stm;
    		}else{
    			int stm=startM+1;
    			stM=stm+"";
    		}
    		if(endM-1>=10){
				int enm = endM - 1;
				enM = enm + "";

			}
			else{
				int enm = endM - 1;
				enM = "0" + enm;
			}
    		map.put(keyM,"["+stM+" TO "+enM+"]");
    		map_AND.put("AND", map);
    		list.add(map_AND);
		}
		HashMap<String,Object>  map1=new HashMap<String,Object>();
		HashMap<String,Object>  map2=new HashMap<String,Object>();
		HashMap<String,Object>  map1_AND=new HashMap<String,Object>();
		HashMap<String,Object>  map2_AND=new HashMap<String,Object>();
		// The start month is covered from the start day up to 31 whatever its length; for the
		// example above this is {keyY:2020, keyM:"03", keyD:"[15 TO 31]"}.
		map1.put(keyY, startY);
		if(startM<10)
		{
			map1.put(keyM,"0"+startM);
		}else{
			map1.put(keyM, startM);
		}
		if(startD<10)
		{
	   		map1.put(keyD,"["+"0"+startD+" TO 31]");
		}else{
			map1.put(keyD, "["+startD+" TO 31]");
		}
		map1_AND.put("AND", map1);
		list.add(map1_AND);
		// The end piece takes endY and runs from day 01 to the end day, giving {keyY:2020,
		// keyM:"07", keyD:"[01 TO 08]"}; the middle-months entry, when present, stays first in the
		// list.
		map2.put(keyY, endY);
		if(endM<10)
		{
			map2.put(keyM,"0"+endM);
		}else{
			map2.put(keyM, endM);
		}
		if(endD<10)
		{
	   		// The extra "0" goes only after "TO" because the lower bound is the fixed string 01.
	   		map2.put(keyD,"["+"01 TO 0"+endD+"]");
		}else{
			map2.put(keyD, "[01 TO "+endD+"]");
		}
		map2_AND.put("AND", map2);
		list.add(map2_AND);
		
        return list;
    	
    }
    
    /**
     * 所搜索的日期，转Solr支持的组合按年、按月、按日所搜的日期格式（年月相等不跨月）
     * @param keyY 存入年的Key
     * @param keyM 存入月的Key
     * @param keyD 存入日的Key
     * @param startdate 开始日期
     * @param enddate 结束日期
     * @return ArrayList表示日期区间个数，有可能有1个，
     * 		          但样式固定：
     * 		{"AND":{Year,Month,Day:"[startDay TO endDay]"}}
     */
    public static ArrayList<HashMap<String,Object>> switchYMequal(String keyY,String keyM,String keyD,String startdate,String enddate)
    {
		// Same parsing preconditions as switchYequal; both dates are expected to share year and
		// month.
		ArrayList<HashMap<String,Object>>  list= new ArrayList<HashMap<String,Object>>();
    	String[] start=startdate.split("-");
    	String[] end=enddate.split("-");
    	int startY=Integer.parseInt(start[0]);
		int startM=Integer.parseInt(start[1]);
		int startD=Integer.parseInt(start[2]);
		// End year and end month are parsed only so that malformed input fails the same way as in
		// the other builders. Their values are discarded, and startY and startM stand for both
		// ends.
		Integer.parseInt(end[0]);
		Integer.parseInt(end[1]);
		int endD=Integer.parseInt(end[2]);
		HashMap<String,Object>  map=new HashMap<String,Object>();
		HashMap<String,Object>  map_AND=new HashMap<String,Object>();
		map.put(keyY, startY);
		if(startM<10){
			map.put(keyM,"0"+startM);
		}else{
			map.put(keyM, startM);
		}
		// Padding depends on both days: 2020-05-03 to 2020-05-20 gives "[03 TO 20]". When the
		// start day is 10 or more and the end day below 10, no branch matches and the map holds
		// only year and month.
		if(startD<10&&endD<10)
		{
		   	map.put(keyD,"["+"0"+startD+" TO 0"+endD+"]");
		}else if(startD<10&&endD>=10){
			map.put(keyD,"["+"0"+startD+" TO "+endD+"]");
		}else if(startD>=10&&endD>=10){
			map.put(keyD,"["+startD+" TO "+endD+"]");
		}
		map_AND.put("AND", map);
		list.add(map_AND);
        return list;
    	
    }
    
    /**
     * 将所搜日期按照年、月、日拆分为多组来搜
     * 情况：年差为1
     * @param keyY 存入年的Key
     * @param keyM 存入月的Key
     * @param keyD 存入日的Key
     * @param startdate 开始日期
     * @param enddate 结束日期
     * @return ArrayList表示日期区间个数，有可能有2个，3个，4个，
     * 		          但每个区间样式固定：
     * 		{"AND":{Year,Month,Day:"[startDay TO endDay]"}}
     */
    public static ArrayList<HashMap<String,Object>> switchYMgap1(String keyY,String keyM,String keyD,String startdate,String enddate)
    {
		// The list is built in a fixed order: the tail of the start month, the rest of the start
		// year, the head of the end month, then the earlier months of the end year.
		ArrayList<HashMap<String,Object>>  list= new ArrayList<HashMap<String,Object>>();
    	String[] start=startdate.split("-");
    	String[] end=enddate.split("-");
    	int startY=Integer.parseInt(start[0]);
		int startM=Integer.parseInt(start[1]);
		int startD=Integer.parseInt(start[2]);
		int endY=Integer.parseInt(end[0]);
		int endM=Integer.parseInt(end[1]);
		int endD=Integer.parseInt(end[2]);
		HashMap<String,Object>  map=new HashMap<String,Object>();
		HashMap<String,Object>  map_AND=new HashMap<String,Object>();
		HashMap<String,Object>  map1=new HashMap<String,Object>();
		HashMap<String,Object>  map1_AND=new HashMap<String,Object>();
		map.put(keyY, startY);
		if(startM<10){
			map.put(keyM,"0"+startM);
		}else{
			map.put(keyM, startM);
		}
		if(startD<10)
		{
	   		map.put(keyD,"["+"0"+startD+" TO 31]");
		}else{
			map.put(keyD, "["+startD+" TO 31]");
		}
		map_AND.put("AND", map);
		list.add(map_AND);
		// This piece is skipped when the start month is December, since no later month remains in
		// startY. For example, from 2019-11-20 it adds {keyY:2019, keyM:"[12 TO 12]"} with no day
		// key.
		if (12 - startM> 0) {
    		map1.put(keyY, startY);
    		String sM="";
    		if(startM+1<10)
    		{
    			int stm=startM+1;
    			sM="0"+stm;
    		}else{
    			int stm=startM+1;
    			sM=stm+"";
    		}
			map1.put(keyM,"["+sM+" TO 12]");
			map1_AND.put("AND", map1);
			list.add(map1_AND);
		}
		HashMap<String,Object>  map2=new HashMap<String,Object>();
		HashMap<String,Object>  map2_AND=new HashMap<String,Object>();
		HashMap<String,Object>  map3=new HashMap<String,Object>();
		HashMap<String,Object>  map3_AND=new HashMap<String,Object>();
		map2.put(keyY, endY);
		if(endM<10)
		{
			map2.put(keyM,"0"+endM);
		}else{
			map2.put(keyM, endM);
		}
		if(endD<10)
		{
	   		map2.put(keyD,"["+"01 TO 0"+endD+"]");
		}else{
			map2.put(keyD, "[01 TO "+endD+"]");
		}
		map2_AND.put("AND", map2);
		list.add(map2_AND);
		// This piece is skipped when the end month is January. For example, up to 2020-02-05 it
		// adds {keyY:2020, keyM:"[01 TO 01]"}, so 2019-11-20 to 2020-02-05 yields four entries.
		if (endM - 1 > 0) {
    		map3.put(keyY, endY);
    		String enM="";
    		if(endM-1>=10){
				int enm = endM - 1;
				enM = enm + "";

			}
			else{
				int enm = endM - 1;
				enM = "0" + enm;
			}
			map3.put(keyM,"[01 TO "+enM+"]");
			map3_AND.put("AND", map3);
			list.add(map3_AND);
		}
        return list;
    	
    }

    /**
     * 将所搜日期按照年、月、日拆分为多组来搜
     * 情况：年差大于等于1，年差大于1时中间年份另成一组
     * @param keyY 存入年的Key
     * @param keyM 存入月的Key
     * @param keyD 存入日的Key
     * @param startdate 开始日期
     * @param enddate 结束日期
     * @return ArrayList表示日期区间个数，有可能有2个，3个，4个，5个，
     * 		          但每个区间样式固定：
     * 		{"AND":{Year,Month,Day:"[startDay TO endDay]"}}
     */
    public static ArrayList<HashMap<String,Object>> switchYMmore1(String keyY,String keyM,String keyD,String startdate,String enddate)
    {
		// The first four pieces match switchYMgap1 and are computed the same way; only the
		// trailing whole-year entry differs.
		ArrayList<HashMap<String,Object>>  list= new ArrayList<HashMap<String,Object>>();
    	String[] start=startdate.split("-");
    	String[] end=enddate.split("-");
    	int startY=Integer.parseInt(start[0]);
		int startM=Integer.parseInt(start[1]);
		int startD=Integer.parseInt(start[2]);
		int endY=Integer.parseInt(end[0]);
		int endM=Integer.parseInt(end[1]);
		int endD=Integer.parseInt(end[2]);
		HashMap<String,Object>  map=new HashMap<String,Object>();
		HashMap<String,Object>  map_AND=new HashMap<String,Object>();
		HashMap<String,Object>  map1=new HashMap<String,Object>();
		HashMap<String,Object>  map1_AND=new HashMap<String,Object>();
		map.put(keyY, startY);
		if(startM<10){
			map.put(keyM,"0"+startM);
		}else{
			map.put(keyM, startM);
		}
		if(startD<10)
		{
	   		map.put(keyD,"["+"0"+startD+" TO 31]");
		}else{
			map.put(keyD, "["+startD+" TO 31]");
		}
		map_AND.put("AND", map);
		list.add(map_AND);
		if (12 - startM> 0) {
    		map1.put(keyY, startY);
    		String stM="";
    		if(startM+1<10)
    		{
    			int stm=startM+1;
    			stM="0"+stm;
    		}else{
    			int stm=startM+1;
    			stM=stm+"";
    		}
			map1.put(keyM,"["+stM+" TO 12]");
			map1_AND.put("AND", map1);
			list.add(map1_AND);
		}
		HashMap<String,Object>  map2=new HashMap<String,Object>();
		HashMap<String,Object>  map2_AND=new HashMap<String,Object>();
		HashMap<String,Object>  map3=new HashMap<String,Object>();
		HashMap<String,Object>  map3_AND=new HashMap<String,Object>();
		map2.put(keyY, endY);
		if(endM<10)
		{
			map2.put(keyM,"0"+endM);
		}else{
			map2.put(keyM, endM);
		}
		if(endD<10)
		{
	   		map2.put(keyD,"["+"01 TO 0"+endD+"]");
		}else{
			map2.put(keyD, "[01 TO "+endD+"]");
		}
		map2_AND.put("AND", map2);
		list.add(map2_AND);
		if (endM - 1 > 0) {
    		map3.put(keyY, endY);
    		String enM="";
    		if(endM-1>=10){
				int enm = endM - 1;
				enM = enm + "";

			}
			else{
				int enm = endM - 1;
				enM = "0" + enm;
			}
			map3.put(keyM,"[01 TO "+enM+"]");
			map3_AND.put("AND", map3);
			list.add(map3_AND);
		}
		// Years strictly between the ends become one year range with no month or day key. For
		// example, 2017-05-10 to 2020-03-02 appends {keyY:"[2018 TO 2019]"} last, for five entries
		// in all. With a one-year gap nothing is added and the result equals switchYMgap1's.
		if (endY - startY> 1) {
			HashMap<String,Object>  map4=new HashMap<String,Object>();
			HashMap<String,Object>  map4_AND=new HashMap<String,Object>();
			map4.put(keyY, "["+(startY+1)+" TO "+(endY-1)+"]");
			map4_AND.put("AND", map4);
			list.add(map4_AND);
		}
        return list;
    	
    }
    
    /**
     * 所搜索的日期，转Solr支持的组合按年、按月、按日所搜的日期格式（开始日期或结束日期为空的情况）
     * @param keyY 存入年的Key
     * @param keyM 存入月的Key
     * @param keyD 存入日的Key
     * @param startdate 开始日期
     * @param enddate 结束日期
     * @return ArrayList表示日期区间个数，有可能有2个，3个，
     * 		          但每个区间样式固定：
     * 		{"AND":{Year,Month,Day:"[startDay TO endDay]"}}
     */
    public static ArrayList<HashMap<String,Object>> switchYMD(String keyY,String keyM,String keyD,String startdate,String enddate){
    	// Exactly one date must be empty. When both are empty or both are set, neither branch runs
    	// and an empty list is returned, and a null argument throws NullPointerException from
    	// equals.
    	ArrayList<HashMap<String,Object>>  list= new ArrayList<HashMap<String,Object>>();
		if(startdate.equals("")&&!enddate.equals("")){
			String[] end=enddate.split("-");
			int endY=Integer.parseInt(end[0]);
			int endM=Integer.parseInt(end[1]);
			int endD=Integer.parseInt(end[2]);
			HashMap<String,Object>  map1=new HashMap<String,Object>();
			HashMap<String,Object>  map1_AND=new HashMap<String,Object>();
			map1.put(keyY, endY);
			if(endM<10)
			{
				map1.put(keyM,"0"+endM);
			}else{
				map1.put(keyM, endM);
			}
			if(endD<10)
			{
		   		map1.put(keyD,"["+"01 TO 0"+endD+"]");
			}else{
				map1.put(keyD, "[01 TO "+endD+"]");
			}
			map1_AND.put("AND", map1);
			list.add(map1_AND);
			// With end date 2020-01-09 this piece is skipped, leaving {keyY:2020, keyM:"01",
			// keyD:"[01 TO 09]"} followed by the open year entry.
			if (endM - 1 > 0) {
				HashMap<String,Object>  map2=new HashMap<String,Object>();
				HashMap<String,Object>  map2_AND=new HashMap<String,Object>();
	    		map2.put(keyY, endY);
	    		String enM="";
	    		if(endM-1>=10){
					int enm = endM - 1;
					enM = enm + "";

				}
				else{
					int enm = endM - 1;
					enM = "0" + enm;
				}
				map2.put(keyM,"[01 TO "+enM+"]");
				map2_AND.put("AND", map2);
				list.add(map2_AND);
			}
			HashMap<String,Object>  map3=new HashMap<String,Object>();
			HashMap<String,Object>  map3_AND=new HashMap<String,Object>();
			// Every year before endY is matched with "*" as the lower bound, e.g. keyY:"[* TO
			// 2019]". The month and day keys carry full ranges here rather than being left out.
			map3.put(keyY, "[* TO "+(endY-1)+"]");
			map3.put(keyM, "[01 TO 12]");
			map3.put(keyD, "[01 TO 31]");
			map3_AND.put("AND", map3);
			list.add(map3_AND);
		}else if(!startdate.equals("")&&enddate.equals("")){
			String[] start=startdate.split("-");
			int startY=Integer.parseInt(start[0]);
			int startM=Integer.parseInt(start[1]);
			int startD=Integer.parseInt(start[2]);
			HashMap<String,Object>  map1=new HashMap<String,Object>();
			HashMap<String,Object>  map1_AND=new HashMap<String,Object>();
			map1.put(keyY, startY);
			if(startM<10){
				map1.put(keyM,"0"+startM);
			}else{
				map1.put(keyM, startM);
			}
			if(startD<10)
			{
		   		map1.put(keyD,"["+"0"+startD+" TO 31]");
			}else{
				map1.put(keyD, "["+startD+" TO 31]");
			}
			map1_AND.put("AND", map1);
			list.add(map1_AND);
			if (12 - startM > 0) {
				HashMap<String,Object>  map2=new HashMap<String,Object>();
				HashMap<String,Object>  map2_AND=new HashMap<String,Object>();
	    		map2.put(keyY, startY);
	    		String stM="";
	    		// The padding test is written the other way round from the end-date branch but
	    		// produces the same two-digit strings.
	    		if(startM+1>=10){
					int stm = startM + 1;
					stM = stm + "";

				}
				else{
					int stm = startM + 1;
					stM = "0" + stm;
				}
				map2.put(keyM,"["+stM+" TO 12]");
				map2_AND.put("AND", map2);
				list.add(map2_AND);
			}
			HashMap<String,Object>  map3=new HashMap<String,Object>();
			HashMap<String,Object>  map3_AND=new HashMap<String,Object>();
			// This branch mirrors the end-only case. From 2020-11-20 the list is the November
			// tail, then {keyY:2020, keyM:"[12 TO 12]"}, then keyY:"[2021 TO *]" with full month
			// and day ranges.
			map3.put(keyY, "["+(1+startY)+" TO *]");
			map3.put(keyM, "[01 TO 12]");
			map3.put(keyD, "[01 TO 31]");
			map3_AND.put("AND", map3);
			list.add(map3_AND);
		}
    	return list;
    	
    }
    
    /**
     * 传入月数后返回几个月前的日期
     * @param date 3、6、9、12、15、18（个月），其他值返回当前日期
     * @return 格式为yyyy-MM-dd
     */
    public static String switchConsumeDate(String date){
    	// The calendar starts at the current moment in the default time zone. Only the six listed
    	// counts move it back; any other integer returns today's date, and a non-integer string
    	// throws NumberFormatException.
    	Calendar calendar = Calendar.getInstance();  
    	int newdate=Integer.parseInt(date);
    	switch (newdate) {
		case 3:
			//3个月以前
			calendar.add(Calendar.MONTH, -3);  
		    break;
		case 6:
			//6个月以前
			calendar.add(Calendar.MONTH, -6);  
		    break;
		case 9:
			//9个月以前
			calendar.add(Calendar.MONTH, -9);  
		    break;
		case 12:
			//12个月以前
			calendar.add(Calendar.MONTH, -12);  
		    break;
		case 15:
			//15个月以前
			calendar.add(Calendar.MONTH, -15);  
		    break;
		case 18:
			//18个月以前
			calendar.add(Calendar.MONTH, -18);  
		    break;
		default:
			break;
		}
		// Calendar.add clamps the day when the target month is shorter, so a three-month step back
		// from May 31 lands on the last day of February.
		Date monthsBefore = calendar.getTime();  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//这里可以只要想要的时间格式  
		return sdf.format(monthsBefore);
    }
    
    /**
     * 页面传入会员生日（或卡生日）所搜索的日期，转Solr支持的组合按月、按日所搜的日期格式(跨月跨日)
     * @param keyY 存入年的Key
     * @param keyM 存入月的Key
     * @param keyD 存入日的Key
     * @param startdate 开始日期
     * @param enddate 结束日期
     * @return ArrayList表示日期区间个数，有可能有2个，3个，
     * 		          但每个区间样式固定：
     * 		{"AND":{Month,Day:"[startDay TO endDay]"}}
     */
    public static ArrayList<HashMap<String,Object>> switchBirthDateMD(String keyY,String keyM,String keyD,String startdate,String enddate)
    {
		// keyY is never used, and only the month and day of each date are read, so the years play
		// no part in the result.
		ArrayList<HashMap<String,Object>>  list= new ArrayList<HashMap<String,Object>>();
    	String[] start=startdate.split("-");
    	String[] end=enddate.split("-");
    	// Month and day are joined and compared as text, which follows calendar order only when
    	// both have two digits. "0820" sorts after "0305", but "3" plus "5" gives "35", which also
    	// sorts after "0820".
    	String startBirth=start[1]+start[2];
    	String endBirth=end[1]+end[2];
    	
    	//后台判断输入的开始结束日期大小顺序，如果开始日期大于结束日期，则互换
    	if(startBirth.compareTo(endBirth)>0)
    	{
    		// The whole date strings are exchanged and split again below, so a start of 1990-08-20
    		// and an end of 1985-03-05 become 03-05 to 08-20.
    		String date="";
    		date=startdate;
    		startdate=enddate;
    		enddate=date;
    	}
    	String[] startNew=startdate.split("-");
    	String[] endNew=enddate.split("-");
    	
    	int startM=Integer.parseInt(startNew[1]);
		int startD=Integer.parseInt(startNew[2]);
		int endM=Integer.parseInt(endNew[1]);
		int endD=Integer.parseInt(endNew[2]);
		HashMap<String,Object>  map=new HashMap<String,Object>();
		HashMap<String,Object>  map_AND=new HashMap<String,Object>();
		// For 03-05 to 08-20 this adds {keyM:"[04 TO 07]"} first, then the start tail {keyM:"03",
		// keyD:"[05 TO 31]"} and the end head {keyM:"08", keyD:"[01 TO 20]"}. No entry has a year
		// key.
		if (endM - startM> 1) {
    		String stM="";
    		String enM="";
    		if(startM+1<10)
    		{
    			int stm=startM+1;
    			stM="0"+stm;
    		}else{
    			int stm=startM+1;
    			stM=stm+"";
    		}
    		if(endM-1>=10){
				int enm = endM - 1;
				enM = enm + "";

			}
			else{
				int enm = endM - 1;
				enM = "0" + enm;
			}
    		map.put(keyM,"["+stM+" TO "+enM+"]");
    		map_AND.put("AND", map);
    		list.add(map_AND);
		}
		HashMap<String,Object>  map1=new HashMap<String,Object>();
		HashMap<String,Object>  map2=new HashMap<String,Object>();
		HashMap<String,Object>  map1_AND=new HashMap<String,Object>();
		HashMap<String,Object>  map2_AND=new HashMap<String,Object>();
		if(startM<10)
		{
			map1.put(keyM,"0"+startM);
		}else{
			map1.put(keyM, startM);
		}
		if(startD<10)
		{
	   		map1.put(keyD,"["+"0"+startD+" TO 31]");
		}else{
			map1.put(keyD, "["+startD+" TO 31]");
		}
		map1_AND.put("AND", map1);
		list.add(map1_AND);
		if(endM<10)
		{
			map2.put(keyM,"0"+endM);
		}else{
			map2.put(keyM, endM);
		}
		if(endD<10)
		{
	   		map2.put(keyD,"["+"01 TO 0"+endD+"]");
		}else{
			map2.put(keyD, "[01 TO "+endD+"]");
		}
		map2_AND.put("AND", map2);
		list.add(map2_AND);
    	
        return list;
    }
    
    /**
     * 页面传入会员生日（或卡生日）所搜索的日期，转Solr支持的组合按月、按日所搜的日期格式（开始日期或结束日期为空的情况）
     * @param keyY 存入年的Key
     * @param keyM 存入月的Key
     * @param keyD 存入日的Key
     * @param startdate 开始日期
     * @param enddate 结束日期
     * @return ArrayList表示日期区间个数，有可能有1个，2个，
     * 		          但每个区间样式固定：
     * 		{"AND":{Month,Day:"[startDay TO endDay]"}}
     */
    public static ArrayList<HashMap<String,Object>> switchBirthOneMD(String keyY,String keyM,String keyD,String startdate,String enddate)
    {
    	// Works like switchYMD's open-ended cases but without years, so the span ends at January
    	// or December of the given month's year-less calendar. The same empty-list and
    	// NullPointerException cases apply when both dates or neither are empty.
    	ArrayList<HashMap<String,Object>>  list= new ArrayList<HashMap<String,Object>>();
		if(startdate.equals("")&&!enddate.equals("")){
			String[] end=enddate.split("-");
			int endM=Integer.parseInt(end[1]);
			int endD=Integer.parseInt(end[2]);
			HashMap<String,Object>  map1=new HashMap<String,Object>();
			HashMap<String,Object>  map1_AND=new HashMap<String,Object>();
			if(endM<10)
			{
				map1.put(keyM,"0"+endM);
			}else{
				map1.put(keyM, endM);
			}
			if(endD<10)
			{
		   		map1.put(keyD,"["+"01 TO 0"+endD+"]");
			}else{
				map1.put(keyD, "[01 TO "+endD+"]");
			}
			map1_AND.put("AND", map1);
			list.add(map1_AND);
			if (endM - 1 > 0) {
				HashMap<String,Object>  map2=new HashMap<String,Object>();
				HashMap<String,Object>  map2_AND=new HashMap<String,Object>();
	    		String enM="";
	    		if(endM-1>=10){
					int enm = endM - 1;
					enM = enm + "";

				}
				else{
					int enm = endM - 1;
					enM = "0" + enm;
				}
				map2.put(keyM,"[01 TO "+enM+"]");
				// Unlike the month-range entries of the year-based builders, these also set the
				// day key to the full "[01 TO 31]". For example, end date 2000-04-10 yields
				// {keyM:"04", keyD:"[01 TO 10]"} and {keyM:"[01 TO 03]", keyD:"[01 TO 31]"}.
				map2.put(keyD, "[01 TO 31]");
				map2_AND.put("AND", map2);
				list.add(map2_AND);
			}
		}else if(!startdate.equals("")&&enddate.equals("")){
			String[] start=startdate.split("-");
			int startM=Integer.parseInt(start[1]);
			int startD=Integer.parseInt(start[2]);
			HashMap<String,Object>  map1=new HashMap<String,Object>();
			HashMap<String,Object>  map1_AND=new HashMap<String,Object>();
			if(startM<10){
				map1.put(keyM,"0"+startM);
			}else{
				map1.put(keyM, startM);
			}
			if(startD<10)
			{
		   		map1.put(keyD,"["+"0"+startD+" TO 31]");
			}else{
				map1.put(keyD, "["+startD+" TO 31]");
			}
			map1_AND.put("AND", map1);
			list.add(map1_AND);
			// A start in December produces a single entry; otherwise the remaining months of the
			// year follow with full day ranges.
			if (12 - startM > 0) {
				HashMap<String,Object>  map2=new HashMap<String,Object>();
				HashMap<String,Object>  map2_AND=new HashMap<String,Object>();
				String stM="";
	    		if(startM+1>=10){
					int stm = startM + 1;
					stM = stm + "";

				}
				else{
					int stm = startM + 1;
					stM = "0" + stm;
				}
				map2.put(keyM,"["+stM+" TO 12]");
				map2.put(keyD, "[01 TO 31]");
				map2_AND.put("AND", map2);
				list.add(map2_AND);
			}
			
		}
    	return list;
    }
    
    /**
     *页面传入会员生日（或卡生日）所搜索的日期，转Solr支持的组合按月、按日所搜的日期格式（月相等不跨月）
     * @param keyY 存入年的Key
     * @param keyM 存入月的Key
     * @param keyD 存入日的Key
     * @param startdate 开始日期
     * @param enddate 结束日期
     * @return ArrayList表示日期区间个数，有可能有1个，
     * 		          但样式固定：
     * 		{"AND":{Month,Day:"[startDay TO endDay]"}}
     */
    public static ArrayList<HashMap<String,Object>> switchBirthDateMequal(String keyY,String keyM,String keyD,String startdate,String enddate)
    {
		// Handles two dates in one month once years are ignored. The same text comparison as
		// switchBirthDateMD orders them, so 05-20 and 05-03 become 05-03 to 05-20.
		ArrayList<HashMap<String,Object>>  list= new ArrayList<HashMap<String,Object>>();
    	String[] start=startdate.split("-");
    	String[] end=enddate.split("-");
    	
    	String startBirth=start[1]+start[2];
    	String endBirth=end[1]+end[2];
    	//后台判断输入的开始结束日期大小顺序，如果开始日期大于结束日期，则互换
    	if(startBirth.compareTo(endBirth)>0)
    	{
    		String date="";
    		date=startdate;
    		startdate=enddate;
    		enddate=date;
    	}
    	String[] startNew=startdate.split("-");
    	String[] endNew=enddate.split("-");
    	
    	int startM=Integer.parseInt(startNew[1]);
		int startD=Integer.parseInt(startNew[2]);
		// The end month is parsed only for its exception on bad input; the start month alone fills
		// keyM.
		Integer.parseInt(endNew[1]);
		int endD=Integer.parseInt(endNew[2]);
		HashMap<String,Object>  map=new HashMap<String,Object>();
		HashMap<String,Object>  map_AND=new HashMap<String,Object>();
		if(startM<10){
			map.put(keyM,"0"+startM);
		}else{
			map.put(keyM, startM);
		}
		// The same three padding cases as switchYMequal apply; the uncovered combination leaves
		// the map with keyM only.
		if(startD<10&&endD<10)
		{
		   	map.put(keyD,"["+"0"+startD+" TO 0"+endD+"]");
		}else if(startD<10&&endD>=10){
			map.put(keyD,"["+"0"+startD+" TO "+endD+"]");
		}else if(startD>=10&&endD>=10){
			map.put(keyD,"["+startD+" TO "+endD+"]");
		}
		map_AND.put("AND", map);
		list.add(map_AND);
        return list;
    	
    }
    
    /**
     * 判断字符串是非是整数类型（包括负整数）
     * @param str
     * @return 是非是整数类型
     */
    public static boolean isNumeric(String str){
        // The anchors make find() match the whole string: "-12" and "007" pass, while "", "+5" and
        // "1.5" fail. The pattern is compiled again on every call.
        String regEx="^-?[0-9]+$"; 
        Pattern pat = Pattern.compile(regEx);
        Matcher mat=pat.matcher(str);
        if(mat.find()){
        	return true;
        }else{
        	return false;
        }
    }
    
    /**
     * 判断字符串中是否包含特殊字符，中文不算特殊字符
     * @param str
     * @return 字符串中是否包含特殊字符
     */
    public static boolean isSpecial(String str)
    {
    	// An unanchored find() returns true as soon as any one listed ASCII or full-width
    	// punctuation character appears. Letters, digits, spaces, Chinese characters, "-" and "_"
    	// are outside the class, so "测试_01" is not special.
    	String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]+"; 
    	Pattern p = Pattern.compile(regEx);
    	Matcher m = p.matcher(str);
    	if(m.find()){
        	return true;
        }else{
        	return false;
        }
    }
    
}
