/*
 * Resource configuration: folder prefixes for high, medium and low quality resources, their level
 * numbers 3, 2 and 1, and an ICON value that, unlike the rest, is not final.
 */
package com.talvevan.xiayi1;

/**
 * 此类封装与资源相关的配置信息
 */
public class Configure {
    /**
     * 资源所在路径：高档
     */
    public static final String respath_high = "resh/";
    /**
     * 资源所在路径：中档
     */
    public static final String respath_medium = "resm/";
    /**
     * 资源所在路径：低档
     */
    public static final String respath_low = "resl/";

    /**
     * 高档
     */
    public static final int High = 3;
    /**
     * 中档
     */
    public static final int Medium = 2;
    /**
     * 低档
     */
    public static final int Low = 1;

    public static int ICON = 15;
}
