package com.quatatec.cloud.util.rest.condition;

/**
 * 表级权限
 */

public enum ETableAuthority {
    /**
     * Each constant holds a distinct one-letter code. This enum has no lookup from code back to
     * constant.
     */
    create("C"),// 新增
    modify("M"),// 修改
    search("G"),// 检索
    delete("D"),// 删除
    submit("S"),// 提交
    unsubmit("U"),// 取消提交
    imported("I"),// 导入
    exported("E");// 导出

    private String value;

    ETableAuthority(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
