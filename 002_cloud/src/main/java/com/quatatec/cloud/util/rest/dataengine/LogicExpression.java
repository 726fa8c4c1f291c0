/*
 * Represents a parsed filter condition as a tree. A node is either a leaf holding one
 * RelationExpression (column name, value, comparison) or a composite whose allExpression list
 * holds child nodes, each tagged by el with the ELogic that joins it to what came before. combine
 * and addLogicExpression turn a leaf into a composite by copying its relation into a new first
 * child and nulling rExpression, so the relation getters apply only to leaf nodes. OrganizeQuery
 * builds these trees from condition strings.
 */
package com.quatatec.cloud.util.rest.dataengine;

import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.StringUtils;
import com.quatatec.cloud.util.rest.condition.ELogic;
import com.quatatec.cloud.util.rest.condition.ERelation;
import com.quatatec.cloud.util.rest.schema.T_SYS_COLUMN;

import java.util.ArrayList;
import java.util.List;

public class LogicExpression {

	private ELogic el;
	private RelationExpression rExpression;
	private List<LogicExpression> allExpression = new ArrayList<LogicExpression>();
	
	/**
	 * Appends le as a child tagged with el and returns this. If this node is still a leaf, its
	 * relation first moves into a child that keeps this.el, and the recursive call then takes the
	 * append branch. le.el is overwritten.
	 */
	public LogicExpression combine(LogicExpression le,ELogic el){
		if(rExpression != null){
			LogicExpression child = new LogicExpression();
			child.el = this.el;
			child.rExpression = new RelationExpression(rExpression.columnDBName,rExpression.value,rExpression.comparison);
			rExpression = null;
			allExpression.add(child);
			return(combine(le, el));
		}else{
			le.el = el;
			allExpression.add(le);
			return(this);
		}
	}
	public LogicExpression(){
		
	}
	public LogicExpression(String condition,ELogic el) {
		if(StringUtils.isNull(condition)){
			throw new CommonException("-60", "条件不能为空");
		}
		// Splits at the first colon only, so 'age:18' gives column 'age' and value '18', and
		// 'a:b:c' gives column 'a' with value 'b:c'.
		int index = condition.indexOf(":");
		if(index < 0){
			throw new CommonException("-60", "条件错误");
		}
		String columnCode = condition.substring(0, index);
		String value = condition.substring(index + 1);
		this.el = el;
		rExpression = new RelationExpression(columnCode, value, ERelation.range);
	}
	public LogicExpression(String columnDBName,String value,String ecode,ELogic el) {
		ERelation er = ERelation.getERelation(ecode);
		rExpression = new RelationExpression(columnDBName, value, er);
		this.el = el;
	}
	
	public LogicExpression(String columnDBName,String value,ERelation er,ELogic el) {
		rExpression = new RelationExpression(columnDBName, value, er);
		this.el = el;
	}
	
	public String getDesc() {
		if(rExpression == null){
			return "";
		}
		return rExpression.getDesc();
	}
	
	public T_SYS_COLUMN getColumn(){
		return(rExpression.column);
	}
	
	public String getValue(){
		return(rExpression.value);
	}
	
	public String getColumnDBName(){
		return(rExpression.columnDBName);
	}
	
	public ERelation getERelation(){
		return(rExpression.comparison);
	}
	
	public void setEl(ELogic el) {
		this.el = el;
	}
	public ELogic getEl() {
		return el;
	}
	
	/**
	 * Null is ignored. A composite le is flattened: its first child is retagged with el, this node
	 * becomes composite if it was a leaf, and all of le's children are appended directly, dropping
	 * le's own el. A leaf le goes through combine.
	 */
	public void addLogicExpression(LogicExpression le,ELogic el){
		if(le == null){
			return;
		}
		if(le.allExpression.size() > 0){//当le不是带条件的new Expression时
			le.allExpression.get(0).el = el;
			if(this.rExpression != null){
				LogicExpression child = new LogicExpression();
				child.el = this.el;
				child.rExpression = new RelationExpression(rExpression.columnDBName, rExpression.value, rExpression.comparison);
				rExpression = null;
				allExpression.add(child);
			}
			allExpression.addAll(le.getAllExpression());
		}else{
			this.combine(le, el);
		}
	}
	
	public List<LogicExpression> getAllExpression(){
		return(allExpression);
	}
	
	class RelationExpression{
		private ERelation comparison;
		private String columnDBName;
		private T_SYS_COLUMN column;
		private String value;
		private String desc;
		public RelationExpression(String columnDBName,String value,ERelation r) {
			if(StringUtils.isNull(columnDBName)){
				throw new CommonException("-50", "字段不能为空");
			}
			this.columnDBName = columnDBName;
			// Turns the §l§ and §r§ markers that OrganizeQuery places around value groups back
			// into '(* ' and ')'.
			if(StringUtils.isNotNull(value)){
				value = value.replaceAll("§l§", "(* ");
				value = value.replaceAll("§r§", ")");
			}
			this.value = value;
			comparison = r;
		}
		
	 	public String getDesc() {
			return desc;
		}
	 	
	}
}
