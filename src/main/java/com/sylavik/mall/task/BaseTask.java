/*
 * Shared base for the network tasks. Each subclass supplies analysis to turn a response string
 * into V. Each subclass can use getResult to GET from the server address plus path fragments. One
 * static Gson instance parses for every task.
 */
package com.sylavik.mall.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sylavik.mall.net.ConfigManager;
import com.sylavik.mall.net.NetManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

public abstract class BaseTask<V> extends Task<String, V> {

    protected static Gson gson = new Gson();

    /**
     * Any parse exception is swallowed and null is returned, so callers see null both for bad JSON
     * and for no data.
     */
    protected static <T> T stringToGson(String string, Type type) {
        T result = null;
        try {
            result = gson.fromJson(string, type);
        } catch (Exception e) {
        }
        return result;
    }

    public BaseTask(Callback<V> finish, Context cxt, boolean isShowProgress) {
        super(finish, cxt, isShowProgress);
    }

    protected abstract V analysis(String result);

    /**
     * Fragments are joined in order after ConfigManager.SERVER; a null or empty response returns
     * null without calling analysis.
     */
    protected V getResult(String... url) {
        String result = null;
        StringBuilder sb = new StringBuilder(256);
        sb.append(ConfigManager.SERVER);
        for (String str : url) {
            sb.append(str);
        }
        result = NetManager.getInstance().getData(sb.toString());
        return TextUtils.isEmpty(result) ? null : analysis(result);
    }

    /**
     * URL-encodes as UTF-8, e.g. "a b&c" becomes "a+b%26c"; if the encoding fails, the input is
     * returned unchanged.
     */
    protected static String encode(String str) {
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
}
