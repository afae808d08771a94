/*
 * Constants shared by the module: integer request states and a timeout, Handler message codes,
 * string keys for stored preferences and for the StaticFunction registry, feedback status codes,
 * and enums naming dialog, tip, toast, stored-value and image kinds. Most groups are nested static
 * classes or enums, so callers qualify them, for example Define.KEY_STATICTYPE.KEY_ACTIVITY.
 */
package com.ralveria.module.baseFunction;

/**
 * <p>
 * 功能：常量定义
 **/
public class Define {
    public static  final int ACTIVITY_FINISH_WAITING = 300; //监控activity的超时时间
    /**
     * This STATE_SUCCESS is 0, while FEEDBACK_STATE.STATE_SUCCESS is 200, so always qualify the
     * name with its class to get the right value.
     */
    public static final int STATE_SUCCESS = 0; //请求成功
    public static final int STATE_ERROR = 1;    //请求失败
    public static final int STATE_HOSTERROR = 2;    //请求失败

    /**
     * Handler消息类型
     */
    public static class KEY_MSGINFO {
        /**
         * The five codes are distinct (1 to 5), so a handler can switch on them without ambiguity;
         * a new code needs a value not already used here.
         */
        public static final int KEY_EXECEVENT = 1;
        public static final int KEY_PARSERFINISH = 2;
        public static final int KEY_DBEVENT = 3;
        public static final int KEY_PAGEFINISH = 4;
        public static final int KEY_THREADFINISH = 5;
    }

    /**
     * 窗体传递数据Key
     */
    public static class KEY_PREFRENCEMANGER {

        //Update SharedPreference Key常量
        public static final String KEY_UPDATE_APK_PATH = "key_update_apk_Path";
        /**
         * These strings are the names under which stored values are found, so changing one leaves
         * any value saved under the old string unreachable.
         */
        public static final String KEY_UPDATE_DESCRIPTION = "key_update_description";
        public static final String KEY_UPDATE_UPDATE_TYPE = "key_update_updateType";
        public static final String KEY_UPDATE_IS_UPDATED = "key_update_is_updated";
        public static final String KEY_UPDATE_FILE_HASH = "key_update_file_Hash";
        public static final String KEY_UPDATE_VERSIO_CODE = "key_update_apk_version_code";
        public static final String KEY_UPDATE_VERSIO_NAME = "key_update_apk_version_name";
        public static final String KEY_UPDATE_UPGRADE_IMAGE = "key_update_upgrade_Image";
        public static final String KEY_UPDATE_UPGRADE_IMGAGE_MD5 = "key_update_upgrade_ImageMd5";
        public static final String KEY_UPDATE_UPGRADE_BOOT = "key_update_boot_upgrade";
        public static final String KEY_UPDATE_HAS_NEW = "key_update_has_new";
        //true：表示不再提醒；false：表示可以继续提醒
        public static final String KEY_REMIND_NO_REMIND = "key_remind_no_reminded";
        //关于当前提醒的版本号
        public static final String KEY_REMIND_NO_VERSION = "key_remind_no_version";
    }

    /**
     * Tag定义
     */
    public static class KEY_STATICTYPE {
        /**
         * StaticFunction uses the keys KEY_ACTIVITY, KEY_CONTEXT, KEY_SHAREPERFERENCE,
         * KEY_UI_HANDLER, KEY_HELPER_DIALOG, KEY_MSGMANAGER, KEY_NETWORKMANAGER and
         * KEY_HELPER_CRASH in its typed put and get methods. The other keys can only be used
         * through putObject and getObject. Each key must stay unique, because putting under a
         * duplicate string replaces the earlier object.
         */
        public static final String KEY_DBHELPER = "key_DBHelper";
        public static final String KEY_CACHEDBHELPER = "key_CACHEDBHelper";
        public static final String KEY_DATAMANAGER = "key_DataManagerHelper";
        public static final String KEY_DATAMANAGER_GENERAL = "key_DataManager_General";
        public static final String KEY_SHAREPERFERENCE = "key_sharePerference";
        public static final String KEY_UI_HANDLER = "key_Handler";
        public static final String KEY_CONTEXT = "key_context";
        public static final String KEY_ACTIVITY = "key_activity";
        public static final String KEY_MSGMANAGER = "key_manager_message";
        public static final String KEY_NETWORKMANAGER = "key_manager_network";

        public static final String KEY_HELPER_CRASH = "key_helper_crash";
        public static final String KEY_HELPER_DIALOG = "key_helper_dialog";
        /**
         * Registers nothing on its own; the handler of putHandler and getHandler is under
         * KEY_UI_HANDLER.
         */
        public static final String KEY_HELPER_HANDLER = "key_helper_handler";
    }

    /**
     * PRF_NAME || PRF 常量
     */
    public enum KEY_DBDATA {
        /**
         * The lone semicolon ends an empty constant list, so this enum has no values; any
         * constants added go before it.
         */
        ;
    }

    /**
     * SharedPreference Key常量
     */
    public static class KEY_SHAREDPREF {
        //backgroudLight
        public static final String KEY_BACKGROUND_LIGHT = "backgroudLight";
        /**
         * As with the update keys above, the string, not the constant name, is what identifies the
         * stored value, so the odd spellings must stay as they are to keep reading saved settings.
         */
        public static final String KEY_COLORTEMPERATURE = "colorTemperature";
        public static final String KEY_DFINITION = "difinition";
        //light
        public static final String KEY_LIGHT = "light";
        public static final String KEY_RATIO = "ratio";
        public static final String KEY_STURATION = "sturation";

        //键盘声音开关
        public static final String KEY_KEYPADTONESWTICH = "key_keypadToneSwitch";
        //闲时更新设置
        public static final String KEY_RESERVEINSTALLED = "key_reserveinstalled";

        public static final String KEY_PREFERENCE_SPEEDDETECTIONURL = "key_preference_speedDetectionUrl";

        public static final String KEY_DEFAULTINPUT = "key_defaultinput";

    }

    public static class KEY_SERVER {
        /**
         * Each key shares the key_server_ prefix and has its own suffix, keeping these entries
         * apart from the other key groups.
         */
        public static final String KEY_SERVER_SRC = "key_server_src";
        public static final String KEY_SERVER_AREA = "key_server_area";
        public static final String KEY_SERVER_QUALITY = "key_server_quality";
        public static final String KEY_SERVER_SPEED = "key_server_speed";
        public static final String KEY_SERVER_STATUS = "key_server_status";
    }

    public static class FEEDBACK_STATE {
        /**
         * Each code is checked by value, and the same number must not be given to two states, or a
         * caller could not tell them apart.
         */
        public static int STATE_SUCCESS = 200;
        public static int STATE_OVER_TIME = 300;
        public static int STATE_SERVER_BUSEY = 400; //服务器器故障
        public static int STATE_REQUEST_REPEAT= 401; //重码请求
        public static int STATE_IN_QUEUE = 402; //服务器排队
        public static int STATE_ACCOUNT_FREEZE = 403; //用户封停
        public static int STATE_NOT_ORDERED = 500; //您未订购此类型的城市
    }

    public static enum  INFO_DETECTION {
        /**
         * The six values combine DNS or SERVER with API, PAGE or PLAY, giving every pairing once.
         */
        ERROR_DNS_API,
        ERROR_DNS_PAGE,
        ERROR_DNS_PLAY,
        ERROR_SERVER_API,
        ERROR_SERVER_PAGE,
        ERROR_SERVER_PLAY,
    }


    public static enum TYPE_DIALOG {

        /**
         * Code that stores or compares ordinal() would see the positions of later constants shift
         * if one is inserted in the middle, so new types are safest added at the end.
         */
        TYPE_DIALOG_NOBUTTON,
        TYPE_DIALOG_ONEBUTTON,
        TYPE_DIALOG_TWOBUTTON,
        //按钮和内容显示在小窗口中
        TYPE_DIALOG_TWOBUTTON_MINI,
        TYPE_DIALOG_TIMEOUTGAME,//游戏超时弹被踢框
        TYPE_DIALOG_TIMEOUT, //自定义的超时弹框
        TYPE_DIALOG_UPDATE,
        TYPE_DIALOG_DOWNLOAD,
        TYPE_DIALOG_LIST,
        //本来就包含了默认取消按钮
        TYPE_DIALOG_LIST_ONEBUTTON,
        TYPE_DIALOG_PAGE,//page页
        TYPE_DIALOG_PROGRESS,
        TYPE_DIALOG_LIST_HORIZONTAL,//横行列表
        TYPE_DIALOG_LIST_VERTICAL,//竖行列表
        TYPE_DIALOG_IMG,
        TYPE_DIALOG_GIF,

    }

    public static enum TYPE_TIPS{
        /**
         * The eight tips match the eight navigation constants in KeyCode (BACK, MENU, OK, HOME,
         * DOWN, LEFT, RIGHT, UP); the two volume keys have no tip.
         */
        MESSAGE_TIPS_BACK,
        MESSAGE_TIPS_MENU,
        MESSAGE_TIPS_OK,
        MESSAGE_TIPS_HOME,
        MESSAGE_TIPS_DOWN,
        MESSAGE_TIPS_LEFT,
        MESSAGE_TIPS_RIGHT,
        MESSAGE_TIPS_UP
    }

    public static enum TYPE_TOAST{
        /**
         * There are seven screen positions: left, right and center, each at the top or bottom,
         * plus CENTER alone; the right side has no plain center entry.
         */
        TYPE_TOAST_LEFT_TOP,
        TYPE_TOAST_LEFT_BOTTOM,
        TYPE_TOAST_RIGHT_TOP,
        TYPE_TOAST_RIGHT_BOTTON,
        TYPE_TOAST_CENTER_TOP,
        TYPE_TOAST_CENTER_BOTTOM,
        TYPE_TOAST_CENTER
    }

    /**
     * 存储数据类型
     */
    public static enum TYPE_SHAREDATA {
        /**
         * There is one value per kind of stored value: String, int, boolean, float and long. There
         * is no entry for double or for a set of strings.
         */
        TYPE_STRING ,
        TYPE_INT ,
        TYPE_BOOLEAN,
        TYPE_FLOAT,
        TYPE_LONG
    }

    public static enum TYPE_IMG {
        /**
         * Only GIF, PNG and JPEG formats have a value here.
         */
        IMG_GIF,
        IMG_PNG,
        IMG_JEPG,

    }
}
