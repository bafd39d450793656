/*
 * Holds the base URL paths for the extension REST endpoints, one per API version.
 */
package com.melnelor.dcc.extend.controller;

/**
 * 服务地址
 */
public class ExtendRestURL {
    public static final String V1 = "/dcc/extend/v1";
    public static final String V2 = "/dcc/extend/v2";
}
