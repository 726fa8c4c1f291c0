/*
 * Holds one public static final String per table. Callers pass these values wherever a qualified
 * table name is expected, so renaming a table means editing only its constant here.
 */
package com.quatatec.cloud.util.constant;

/**
 * Table names used by the data layer. Every value shares the QuatatecV2 prefix before the dot, so a
 * move to another prefix means changing each constant.
 */
public class HbaseTable {
    /**
     * Constant identifiers mix lower camel case and capitalized forms, such as relation beside
     * VouchersDetail, so each reference must match its exact spelling.
     */
    public final static String relation = "QuatatecV2.Relation";
    public final static String vipchannel = "QuatatecV2.VipChannel";
    public final static String vipProfile = "QuatatecV2.VipProfile";
    /**
     * vipSearch and VipSearchFast name two different tables.
     */
    public final static String vipSearch = "QuatatecV2.VipSearch";
    public final static String vipRetail = "QuatatecV2.VipRetail";
    public final static String dimStore = "QuatatecV2.DimStore";
    public final static String dimEmp = "QuatatecV2.DimEmp";
    public final static String vipPointsDetail = "QuatatecV2.VipPointsDetail";
    public final static String vipGroup = "QuatatecV2.VipGroup";
    public final static String sales = "QuatatecV2.Sales";
    public final static String dimSku = "QuatatecV2.DimSku";
    /**
     * VouchersDetail, VipVouchers, VouchersInfo and CouponSearch each map to a table of their own.
     */
    public final static String VouchersDetail = "QuatatecV2.VouchersDetail";
    public final static String VipVouchers = "QuatatecV2.VipVouchers";
    public final static String VouchersInfo = "QuatatecV2.VouchersInfo";
    public final static String CouponSearch = "QuatatecV2.CouponSearch";
    public final static String cloudStocks = "QuatatecV2.CloudStocks";
    public final static String dimProduct = "QuatatecV2.DimProduct";
    /**
     * The Dim-prefixed report names DimVouReport and DimVouExchangeReport have counterparts
     * without the prefix, VouReport and VouExchangeReport, and each names a distinct table.
     */
    public final static String DimVouReport="QuatatecV2.DimVouReport";
    public final static String DimVouExchangeReport="QuatatecV2.DimVouExchangeReport";
    public final static String VouReport="QuatatecV2.VouReport";
    public final static String VouExchangeReport="QuatatecV2.VouExchangeReport";
    public final static String VouUseReport="QuatatecV2.VouUseReport";
    /*重点活动详情表*/
    public final static String inActDetail="QuatatecV2.InActDetail";
    public final static String bel = "QuatatecV2.BEL";
    public final static String VipSearchFast = "QuatatecV2.VipSearchFast";/*会员集中搜索表*/
}
