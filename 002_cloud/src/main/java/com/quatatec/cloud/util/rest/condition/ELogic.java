/*
 * Logical connectives AND and OR, each carrying its SQL keyword and a Chinese description.
 */
package com.quatatec.cloud.util.rest.condition;

import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public enum ELogic {
    and("AND", "并且"), or("OR", "或者");

    private String code;
    private String desc;

    private static Map<String, ELogic> alllogic;

    static {
        alllogic = new HashMap<>();
        alllogic.put("and", and);
        alllogic.put("or", or);
    }

    ELogic(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static ELogic getLogic(String code) {
        ELogic el = null;
        if (StringUtils.isNull(code))
            throw new CommonException("-30","逻辑运算符不能为空");
        // All whitespace is removed and the result is lowercased, so " A n D " becomes "and" and
        // maps to and; unlike the other lookups here, inner spaces are not kept.
        String tempCode = code.replaceAll("\\s+", "");
        if (!alllogic.containsKey(tempCode.toLowerCase()))
            throw new CommonException("-30","逻辑运算符错误");
        el = alllogic.get(tempCode.toLowerCase());
        return el;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
