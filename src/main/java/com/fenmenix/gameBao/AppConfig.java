/*
 * Builds every server address as a constant string from HOST, which is read once when the class is
 * initialized; changing the system property afterwards changes none of these addresses. ApiUrls
 * holds the JSON API endpoints, WebUrl the web pages, and NetState a mutable network-state string.
 * SdkConfig.getUploadUrl reads the same property with the same default, so analytics uploads and
 * API calls follow one setting.
 */
package com.fenmenix.gameBao;

/**
 * 服务器地址与全局配置。
 * Every server address is built from one setting, the system property "gamebao.server"
 * (default: this machine, port 8080).
 */
public class AppConfig {

    /** 服务器根地址 */
    public static final String HOST = System.getProperty("gamebao.server", "http://localhost:8080");

    /**
     * Every endpoint here is static final and fixed at class initialization; isDebug is the only
     * field in this class that can change at run time.
     */
    public static class ApiUrls {
        /** 调试模式：为 true 时不做统计 */
        public static boolean isDebug = false;

        private static final String API = HOST + "/api/";

        // 账号
        public static final String VALID_CODE = API + "valid_code";
        public static final String REGISTER = API + "register";
        public static final String LOGIN = API + "login";
        public static final String EXIT_LOGIN = API + "exit_login";
        public static final String CHECK_USER_PHONE = API + "check_user_phone";
        public static final String CHECK_PHONE_CODE = API + "check_phone_code";
        public static final String RESET_PWD = API + "reset_pwd";
        public static final String UPDATE_PWD = API + "update_pwd";
        // 个人资料
        public static final String USER_INFO = API + "user_info";
        public static final String UPDATE_NICKNAME = API + "update_nickname";
        public static final String UPDATE_SIGNATURE = API + "update_signature";
        public static final String BIND_EMAIL = API + "bind_email";
        public static final String UPLOAD_PICTURE = API + "upload_picture";
        public static final String FEEDBACK = API + "feedback";
        public static final String SIGN = API + "sign";
        public static final String INTEGRAL = API + "integral";
        // 收货地址
        public static final String GET_ADDRESS = API + "get_address";
        public static final String ADD_ADDRESS = API + "add_address";
        public static final String EDIT_ADDRESS = API + "edit_address";
        public static final String DELETE_ADDRESS = API + "delete_address";
        public static final String SET_DEFAULT_ADDRESS = API + "set_default_address";
        // 首页、分类
        public static final String SLIDER = API + "slider";
        /**
         * These paths share the API prefix with the account endpoints, so moving the server means
         * changing only the gamebao.server property before AppConfig is first used.
         */
        public static final String PRODUCT_LIST = API + "product_list";
        public static final String CATEGORY_LIST = API + "category_list";
        // 商品详情
        public static final String GOODS_DETAIL = API + "goods_detail";
        public static final String LOTTERY_GOODS_DETAIL = API + "lottery_goods_detail";
        public static final String GOODS_RECORD = API + "goods_record";
        public static final String GOODS_LAST_FIFTY = API + "goods_last_fifty";
        public static final String ANNOUNCE_LIST = API + "announce_list";
        // 揭晓
        public static final String LOTTERY_LIST = API + "lottery_list";
        // 订单、支付
        public static final String GENERATE_ORDER = API + "generate_order";
        public static final String PAY_ORDER = API + "pay_order";
        public static final String ORDER_DETAIL = API + "order_detail";
        // 记录、领奖
        public static final String MY_JOIN_RECORD = API + "my_join_record";
        public static final String MY_LUCK_RECORD = API + "my_luck_record";
        public static final String ORDER_ADDRESS = API + "order_address";
        public static final String UPDATE_ORDER_STATE = API + "update_order_state";
        // 晒单
        public static final String SHOW_ORDER_LIST = API + "show_order_list";
        public static final String MY_SHOW_ORDER_LIST = API + "my_show_order_list";
        public static final String SHOW_ORDER_DETAIL = API + "show_order_detail";
        public static final String UPLOAD_SHOW_ORDER_PIC = API + "upload_show_order_pic";
        public static final String MY_LOVE = API + "my_love";
    }

    /** 网络状态，由 NetworkUtils 更新 */
    public static class NetState {
        /**
         * A plain mutable static field that holds the connected state until something assigns
         * another value.
         */
        public static String state = "NETSTATE_CONNETED";
    }

    /** 网页地址 */
    public static class WebUrl {
        public static final String faqUrl = HOST + "/web/faq.html";
        public static final String integralExplain = HOST + "/web/integral.html";
        public static final String callCenter = HOST + "/web/callcenter.html";
        public static final String agreement = HOST + "/web/agreement.html";
        public static final String INSTRUCTIONS_URL = HOST + "/web/instructions.html";
    }
}
