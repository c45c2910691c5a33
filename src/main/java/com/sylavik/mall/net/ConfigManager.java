/*
 * Holds fixed address constants: a server base address that can be overridden by a system
 * property, addresses of outside mobile web pages for travel, bill payment and lookup services,
 * and a string key named for an extra web URL.
 */
package com.sylavik.mall.net;

public class ConfigManager {

    /**
     * Read once, when the class is initialized, because it is a static final field; if the system
     * property mall.server is unset, the built-in default is used. The default ends with a slash,
     * so appending a relative path such as app/user/login.do gives a full address without adding a
     * separator.
     */
    public static final String SERVER = System.getProperty("mall.server", "http://203.0.113.1/tstoreManage/");

    /**
     * 公交路线地址
     */
    public static final String BUS_URL = "http://m.8684.cn/bus_switch/";

    /**
     * 机票预订地址
     */
    public static final String PLANE_URL = "http://touch.qunar.com/h5/flight/";

    /**
     * 火车票预定地址
     */
    public static final String TRAIN_URL = "http://touch.qunar.com/h5/train/";

    /**
     * 话费充值地址
     */
    public static final String PHONE_CHARGE_URL = "http://m.chong.qq.com";

    /**
     * 天然气缴费地址
     */
    public static final String GAS_URL = "https://mapp.alipay.com/puc/chargeManager.htm?" +
            "awid=mfZs2IkBefKWT5Q3z0dQ0KadfPSRcPwap&chargeType=gas";

    /**
     * 自来水缴费地址
     */
    public static final String WATER_URL = "https://mapp.alipay.com/puc/chargeManager.htm?" +
            "awid=XjTf20N4pwaBSlx3vzBrXbEWUFUkiFwap&chargeType=water";

    /**
     * 电费缴费地址
     */
    public static final String ELECTRIC_URL = "https://mapp.alipay.com/puc/chargeManager.htm?" +
            "awid=mfZs2IkBefKWT5Q3z0dQ0KadfPSRcPwap&chargeType=electric";

    /**
     * 违章查询地址
     */
    public static final String BREAK_RULES_URL = "http://m.weizhang8.cn/";

    /**
     * 快递查询地址
     */
    public static final String EXPRESS_URL = "http://wap.kuaidi100.com";

    //web view 获取的额外的url
    public static final String WEB_URL = "ExtraWebUrl";

}
