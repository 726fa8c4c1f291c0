package com.quatatec.cloud.model;

/**
 * String response codes. They don't line up with Status numbers: success is "0" here but 1 in
 * Status.
 */
public class ResponseCode {
    public static final String TIME_OUT = "-1001";
    public static final String FAILED = "-1";
    public static final String SUCCESS = "0";
    public static final String ONGOING = "1";
    public static final String UN_VIP = "4444";

    public static final String UN_VIP_BIRTH="5001";
    public static final String UN_VIP_ACTIVITY="5002";
    public static final String UN_SUBSCRIBE="5003";



}
