/*
 * Stores login settings, a search-key string and a message-acceptance flag in one private
 * SharedPreferences file named after the app's package. init builds the single instance, and every
 * static getter and setter reaches it through getInstance, so init must run before any of them.
 * Setters write through one shared editor and commit at once.
 */
package com.sylavik.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {
    //用户名
    private static final String USERNAME = "username";
    //密码
    private static final String PASSWORD = "password";
    //是否记住我的密码的标识
    private static final String IS_REMEMBER_PWD = "remember_pwd";
    //是否自动登陆的标识
    private static final String IS_AUTO_LOGIN = "auto_login";
    //搜索的热词
    private static final String SEARCH_HOT_KEYS = "search_hot_keys";
    //是否接收消息的标识
    private static final String IS_ACCEPT = "accept_msg";
    /**
     * Preferences file name, taken from the context's package name in the constructor.
     */
    private String sPrefsName;

    private Context ctx;
    private SharedPreferences settings = null;
    /**
     * Created once and reused by every setter; each setter commits right after its put, so no
     * edits are left pending between calls.
     */
    private SharedPreferences.Editor editor;
    private static SPHelper helper;

    private SPHelper(Context context) {
        ctx = context;
        sPrefsName = ctx.getPackageName();
        settings = ctx.getSharedPreferences(sPrefsName, Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    /**
     * Replaces any earlier instance, so calling it again points every accessor at the new
     * context's preferences.
     */
    public static void init(Context context) {
        helper = new SPHelper(context);
    }

    public static SPHelper getInstance() {
        // Guards every accessor: before init the static field is null, and this throws rather than
        // returning it.
        if (helper == null) {
            throw new NullPointerException("NOT INIT sphelper,please call init in app first");
        }
        return helper;
    }

    public static boolean getIsAccept() {
        // Defaults to true when the key was never written, while the other two flags default to
        // false.
        return getInstance().settings.getBoolean(IS_ACCEPT, true);
    }

    public static void setIsAccept(boolean IsAccept) {
        getInstance().editor.putBoolean(IS_ACCEPT, IsAccept);
        // commit writes synchronously; its boolean result is ignored here.
        getInstance().editor.commit();
    }

    public static boolean isRememberPwd() {
        return getInstance().settings.getBoolean(IS_REMEMBER_PWD, false);
    }

    public static void setRememberPwd(boolean isRememberPwd) {
        getInstance().editor.putBoolean(IS_REMEMBER_PWD, isRememberPwd);
        getInstance().editor.commit();
    }

    public static boolean isAutoLogin() {
        return getInstance().settings.getBoolean(IS_AUTO_LOGIN, false);
    }

    public static void setAutoLogin(boolean isAutoLogin) {
        getInstance().editor.putBoolean(IS_AUTO_LOGIN, isAutoLogin);
        getInstance().editor.commit();
    }

    public static String getSearchKey() {
        // Returns an empty string when nothing was saved; the user name and password getters use
        // the same default.
        return getInstance().settings.getString(SEARCH_HOT_KEYS, "");
    }

    public static void setSearchKey(String key) {
        getInstance().editor.putString(SEARCH_HOT_KEYS, key);
        getInstance().editor.commit();
    }

    public static String getUserName() {
        return getInstance().settings.getString(USERNAME, "");
    }

    public static void setUserName(String username) {
        getInstance().editor.putString(USERNAME, username);
        getInstance().editor.commit();
    }

    public static String getPassword() {
        return getInstance().settings.getString(PASSWORD, "");
    }

    public static void setPassword(String password) {
        getInstance().editor.putString(PASSWORD, password);
        getInstance().editor.commit();
    }
}
