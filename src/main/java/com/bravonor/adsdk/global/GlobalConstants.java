package com.bravonor.adsdk.global;

/**
 * SDK 的全局配置与运行状态
 */
public class GlobalConstants {

    /**
     * KJ 服务器地址（以 / 结尾，请求路径如 "api/" 接在后面）；系统属性 kj.host 可指向本机的服务
     */
    public static String HOSTNAME = System.getProperty("kj.host", "http://127.0.0.1:8080/");

    /**
     * 聚合(JH)广告的请求地址（完整地址，后接 "?p="）；系统属性 kj.jh.host 可覆盖，默认在 HOSTNAME 下的 "jh"
     */
    public static String HOSTNAME_JH = System.getProperty("kj.jh.host", HOSTNAME + "jh");

    /** 聚合广告的应用 id */
    public static String JH_APPID = "";
    /** 最近一次聚合广告请求的明文地址 */
    public static String JH_REQUEST_URL = "";
    /** 最近一次上报通知地址的时间戳（毫秒） */
    public static String JH_TS = "";
    /** 通知地址宏：视频时长、安装包名、广告宽高、点击按下/抬起坐标 */
    public static String JH_VD = "";
    /**
     * All of these are empty strings until they are set, and they are substituted as text.
     */
    public static String JH_INSTALL_PACKAGENAME = "";
    public static String JH_RW = "";
    public static String JH_RH = "";
    public static String JH_DX = "";
    public static String JH_DY = "";
    public static String JH_UX = "";
    public static String JH_UY = "";

    /** API 广告被点击时的展示宽高（px） */
    public static int KJ_API_WIDTH = 0;
    public static int KJ_API_HEIGHT = 0;

    /** 屏幕宽高（px），AdCenter.init 时取实际值 */
    public static int Width = 1080;
    /**
     * These defaults are used by anything that runs before AdCenter.init.
     */
    public static int Height = 1920;

    /** 横幅广告左右留白（dp） */
    public static int LEFT_AND_RIGHT_SPASE_DP = 0;

    /** 开屏模板广告渲染后截图前的等待（毫秒），TIME_SECOND 为本次实际使用的值 */
    public static int TIME_SECOND_VALUE = 300;
    /**
     * This is copied from TIME_SECOND_VALUE once, at class load. A later change to either value
     * does not carry over to the other.
     */
    public static int TIME_SECOND = TIME_SECOND_VALUE;

    /** 串行/并行（广告池）模式：加载后不自动展示，也不回调 onADLoaded */
    public static boolean isSerialParallel = false;
    /** 加载与展示分开：加载后由调用方展示 */
    public static boolean IS_LOADSHOW_SPLIT = false;
    /** 广告池中尚未返回结果的来源数，每个失败的来源减一 */
    public static int collectionNum = 0;
}
