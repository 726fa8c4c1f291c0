/*
 * Relational operators for condition expressions, each holding the SQL operator text and a
 * description, with a lookup from operator text.
 */
package com.quatatec.cloud.util.rest.condition;

import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 关系运算符
 */

public enum ERelation {
    greaterthan(">", "大于"), // >
    greaterthanequalto(">=", "大于等于"), // >=
    lessthan("<", "小于"), // <
    lessthanequalto("<=", "小于等于"), // <=
    equal("=", "等于"), // =
    notequal("!=", "不等于"), // !=
    like("LIKE", ""), // like '%s%'
    notlike("NOT LIKE", ""), // not like '%s%'
    exists("EXISTS", ""), // exists
    notexists("NOT EXISTS", ""), // not exists
    regexp("REGEXP", ""), // regexp
    notregexp("NOT REGEXP", ""), // not  regexp
    in("IN", "包含"), // in ('a','b','c')
    notin("NOT IN", "不包含"), // not in ('a','b','c')
    range(":", "");// key:1,3

    private String code;
    private String desc;

    private static Map<String, ERelation> allrelation;

    static {
        // Only the seven symbolic operators are registered; LIKE, IN, EXISTS, REGEXP and their
        // negations are never returned by getERelation, which throws for them.
        allrelation = new HashMap<>();
        allrelation.put(">", greaterthan);
        allrelation.put(">=", greaterthanequalto);
        allrelation.put("<", lessthan);
        allrelation.put("<=", lessthanequalto);
        allrelation.put("=", equal);
        allrelation.put("!=", notequal);
        allrelation.put(":", range);

    }

    ERelation(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static ERelation getERelation(String code) {
        ERelation er = null;
        if (StringUtils.isNull(code))
            throw new CommonException("-40","关系运算符不能为空");
        // The ends are trimmed and inner whitespace runs collapse to one space, so " >= " finds
        // greaterthanequalto, but "> =" stays "> =" and is rejected.
        String tempCode = code.replaceAll("^\\s+|\\s+$", "");
        tempCode = tempCode.replaceAll("\\s+", " ");
        if (!allrelation.containsKey(tempCode))
            throw new CommonException("-40","关系运算符错误");
        // Membership is tested on tempCode but the get uses its lowercase form; for the registered
        // symbols both are the same string.
        er = allrelation.get(tempCode.toLowerCase());
        return er;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
