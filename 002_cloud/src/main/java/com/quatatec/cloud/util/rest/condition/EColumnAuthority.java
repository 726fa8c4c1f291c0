/*
 * Column-level permission kinds, each with an int value, plus a lookup from a string code.
 */
package com.quatatec.cloud.util.rest.condition;

import com.quatatec.cloud.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 列权限
 */

public enum EColumnAuthority {
    create(1),// 新增
    createdate(2),// 新增日期
    modify(3),// 修改
    modifydate(4),// 修改日期
    search(5),// 查询可见
    item(6),// 明细-去掉
    itemdate(7);// 明细-去掉

    private int value;

    private static Map<String, EColumnAuthority> allEColumnAuthority;

    static {
        allEColumnAuthority = new HashMap<>();

        // Only codes 1, 3, 5 and 6 are registered, so createdate, modifydate and itemdate can
        // never be returned by getEColumnAuthority.
        allEColumnAuthority.put("1", create);
        allEColumnAuthority.put("3", modify);
        allEColumnAuthority.put("5", search);
        allEColumnAuthority.put("6", item);
    }

    public static EColumnAuthority getEColumnAuthority(String code) {
        EColumnAuthority eca = null;
        if (StringUtils.isNull(code))
            return eca;
        // The code is trimmed before lookup: " 5 " yields search, while "2" or any unknown code
        // yields null rather than an error.
        eca = allEColumnAuthority.get(code.trim());
        return eca;
    }

    EColumnAuthority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
