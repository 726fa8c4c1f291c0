/*
 * Ways a column value is assigned, such as primary key, creator, timestamps, document number,
 * password or foreign key, keyed by string codes 1 to 11 with a Chinese name.
 */
package com.quatatec.cloud.util.rest.condition;

import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public enum EVoluationType {
    pk("1", "主键"),
    creater("2", "创建人"),
    createdatetime("3", "创建时间"),
    operater("4", "操作人"),
    operatedatetime("5", "操作时间"),
    no("6", "单据编号"),
    pwd("7", "密码"),
    ignore("8", "忽略"),
    input("9", "界面输入"),
    select("10", "下拉"),
    foreignkey("11", "外键");

    private String code;
    private String name;

    private static Map<String, EVoluationType> allVoluationType;

    static {
        // Each of the eleven constants is registered under its own code, so every value is
        // reachable by lookup.
        allVoluationType = new HashMap<>();
        allVoluationType.put("1", pk);
        allVoluationType.put("2", creater);
        allVoluationType.put("3", createdatetime);
        allVoluationType.put("4", operater);
        allVoluationType.put("5", operatedatetime);
        allVoluationType.put("6", no);
        allVoluationType.put("7", pwd);
        allVoluationType.put("8", ignore);
        allVoluationType.put("9", input);
        allVoluationType.put("10", select);
        allVoluationType.put("11", foreignkey);
    }

    EVoluationType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public static EVoluationType getEVoluationType(String code) {
        EVoluationType evt = null;
        if (StringUtils.isNull(code))
            throw new CommonException("-40","赋值方式不能为空");
        // The ends are trimmed and inner whitespace is collapsed: " 10 " gives select, while "1 0"
        // is not a key and throws CommonException -40.
        String tempCode = code.replaceAll("^\\s+|\\s+$", "");
        tempCode = tempCode.replaceAll("\\s+", " ");
        if (!allVoluationType.containsKey(tempCode))
            throw new CommonException("-40","赋值方式错误");
        // Lowercasing cannot change these digit-only keys, so the get returns the entry that
        // containsKey just confirmed.
        evt = allVoluationType.get(tempCode.toLowerCase());
        return evt;
    }
}
