/*
 * Parses a condition string such as 'a:1 and (b:2 or c:3)' into a LogicExpression tree.
 * setCondition first replaces each innermost parenthesised group with a placeholder, repeating
 * until no plain parentheses remain, and keeps the group texts in fractionCondition.
 * buildExpression then splits on and/or separators and resolves placeholders recursively. The
 * placeholders live in the instance, so each condition needs its own instance, and setCondition
 * must run before buildExpression can resolve them.
 */
package com.quatatec.cloud.util.rest.dataengine;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.StringUtils;
import com.quatatec.cloud.util.rest.condition.ELogic;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * @ClassName: OrganizeQuery 
 * @Description:解析前台传入的条件表达式，并格式化
 *  逻辑表达式=关联字段:关联内容
 */
public class OrganizeQuery {
	private static final Logger log = LogManager.getLogger(OrganizeQuery.class);
	private String condition = null;                                //格式化的条件表达式
	private JSONObject fractionCondition = new JSONObject();
	private OrganizeQuery(){

	}
	
	public static OrganizeQuery getInstance(){
		return(new OrganizeQuery());
	}
	
	public LogicExpression setCondition(String condition) {
		this.condition = condition;
		return extractCondition();
	}
	
	/**
	 * 将所有括号中的数据取出，从里到外逐层替换为占位符
	 * @return: LogicExpression
	 */
	private LogicExpression extractCondition() {
		if(StringUtils.isNull(condition)){
			return null;
		}
		String tempCondition = condition;
		//对括号进行标记，便于后面分再次分割条件表达式
		tempCondition = tempCondition.replaceAll("(?<=\\s*\\(\\s*\\*[^\\)]+)\\)", "§r§");
		tempCondition = tempCondition.replaceAll("(?<=:)\\s*\\(\\s*\\*\\s*", "§l§");
		//查询最小的括号条件
		Pattern pp = Pattern.compile("(?<=\\((?=[^\\(\\)]+\\)))[^\\(\\)]+(?=\\))");
		Matcher mm = pp.matcher(tempCondition);
		int ecount = -1;
		String fString = "";
		// Only parenthesised text without inner parentheses matches, so 'a:1 and (b:2 or (c:3 and
		// d:4))' first stores 'c:3 and d:4' as <<0>>, then 'b:2 or <<0>>' as <<1>>, leaving 'a:1
		// and <<1>>'. The matcher is rebuilt after each replacement because the text has changed.
		while(mm.find()){
			mm = pp.matcher(tempCondition);
			while(mm.find()){
				ecount++;
				fString = mm.group();
				fractionCondition.put("<<"+ecount+">>", fString);
				tempCondition = tempCondition.replace("("+fString+")", "<<"+ecount+">>");
				mm = pp.matcher(tempCondition);
			}
		}
		condition = tempCondition;
		return buildExpression(this.condition, ELogic.and);
	}
	/**
	 * 
	 * @Description: 开始构建表达式，condition表达式为去掉括号里面的表达式的条件
	 * @param: extractCondition
	 * @param: el
	 * @return: LogicExpression
	 */
	public LogicExpression buildExpression(String extractCondition,ELogic el) {
		String splitChar = "";
		if(el == ELogic.and){
			splitChar = "\\s+(AND|and|&&|&)\\s+";
		}else if(el == ELogic.or){
			splitChar = "\\s+(OR|or|\\|\\||\\|)\\s+";
		}
		if(StringUtils.isNull(extractCondition)){
			return null;
		}
		// Separators match only with whitespace on both sides, so 'a:1&b:2' stays one part and
		// becomes column 'a' with value '1&b:2'.
		String[] cs = extractCondition.split(splitChar);
		int elength = cs.length;
		LogicExpression exp = null;
		LogicExpression subExpression = null;
		Pattern pp = null;
		Matcher mm = null;
		for(int i=0;i<elength;i++){
			String tempCondition = cs[i];
			if(StringUtils.isNull(tempCondition)){
				log.error("condition has null Express: "+extractCondition);
				continue;
			}
			//判断是否是OR类型功能为 | ||
			pp = Pattern.compile("\\s+(OR|or|\\|\\||\\|)\\s+");
			mm = pp.matcher(tempCondition);
			// A part still holding an or-separator only occurs in and mode. It becomes its own
			// or-subtree, which addLogicExpression flattens into exp.
			if(mm.find()){
				subExpression = buildExpression(tempCondition, ELogic.or);
				if(exp == null){
					exp = subExpression;
				}else{
					exp.addLogicExpression(subExpression, el);
				}
			}else{//包括括号和最基本的
				pp = Pattern.compile("\\s*<<\\d+>>\\s*");
				mm = pp.matcher(tempCondition);
				if(mm.find()){
					if(exp == null){
						exp = new LogicExpression();
					}
					// The trimmed part is the placeholder key. Its stored text is parsed again in
					// and mode, which handles its own or-separators and nested placeholders.
					subExpression = buildExpression(fractionCondition.getString(tempCondition.trim()),ELogic.and);
					exp = exp.combine(subExpression, el);
					exp.setEl(el);
				}else{
					// Plain 'column:value' part: the first becomes exp as a leaf, and later ones
					// turn exp into a composite via combine, so 'a:1 and b:2' yields two children
					// tagged and.
					if(exp == null){
						exp = new LogicExpression(tempCondition,el);
					}else{
						exp = exp.combine(new LogicExpression(tempCondition,el), el);
					}
				}
			}
		}
		return(exp);
	}

}
