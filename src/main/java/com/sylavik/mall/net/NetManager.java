/*
 * Sends HTTP GET and form POST requests through one shared, pooled Apache HttpClient and returns
 * the response body as UTF-8 text. getInstance lazily builds the single instance. getData
 * re-encodes the query values before a GET, and postData form-encodes its parameters. Both then go
 * through execute, which reads the body and keeps it only on status 200. Any exception is printed
 * and turned into an empty string, so callers cannot tell a failure from an empty or non-200 body.
 */
package com.sylavik.mall.net;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.net.URLEncoder;
import java.util.List;

/**
 * 网络请求：GET / POST，返回 UTF-8 文本，失败时返回 ""
 */
public class NetManager {

    /**
     * Ten seconds in milliseconds. The same value bounds connecting, socket reads and the wait for
     * a free pooled connection.
     */
    private static final int TIMEOUT = 10000;

    private static NetManager mNetManager;

    private CloseableHttpClient mClient;

    private NetManager() {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
                .setSocketTimeout(TIMEOUT).setConnectionRequestTimeout(TIMEOUT).build();
        // 只注册 http：Robolectric 下 android-all 自带的旧 org.apache.http.conn.ssl 类会替换 httpclient 的同名类
        PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
        // Allows at most ten concurrent connections per host route; further requests wait up to
        // TIMEOUT for a free one.
        manager.setDefaultMaxPerRoute(10);
        mClient = HttpClients.custom().setDefaultRequestConfig(config).setConnectionManager(manager).build();
    }

    /**
     * Synchronized so that two threads calling it first at the same moment cannot build two
     * clients and two pools.
     */
    public static synchronized NetManager getInstance() {
        if (mNetManager == null) {
            mNetManager = new NetManager();
        }
        return mNetManager;
    }

    /**
     * GET 请求，url 中的参数值多未编码，这里逐个编码（密码等已编码的 %XX 保持不变）
     */
    public String getData(String url) {
        try {
            return execute(new HttpGet(encodeQuery(url)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * POST 表单请求
     */
    public String postData(String url, List<NameValuePair> params) {
        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            return execute(post);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String execute(HttpUriRequest request) throws Exception {
        CloseableHttpResponse response = mClient.execute(request);
        try {
            String result = EntityUtils.toString(response.getEntity(), "UTF-8");
            // The body is read before the status check, so the entity is consumed in both cases; a
            // non-200 response yields an empty string even when it has a body.
            return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? result : "";
        } finally {
            // Closing in finally releases the connection back to the pool, even when reading the
            // body throws.
            response.close();
        }
    }

    // 只编码 ? 之后每个参数的值
    private static String encodeQuery(String url) throws Exception {
        // Matches %25 followed by two hex digits. URLEncoder turns an existing %XX into %25XX, and
        // this pattern undoes that, so values that are already encoded are not encoded twice. For
        // example, a%2Bb becomes a%252Bb and is then restored to a%2Bb.
        String escaped = "%25([0-9A-Fa-f]{2})";
        int index = url.indexOf('?');
        // With no query part, the URL is used unchanged.
        if (index < 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url.substring(0, index + 1));
        // A limit of -1 keeps trailing empty pairs, so a URL ending in "&" still ends with "&"
        // after rebuilding.
        String[] pairs = url.substring(index + 1).split("&", -1);
        for (int i = 0; i < pairs.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            int eq = pairs[i].indexOf('=');
            if (eq < 0) {
                // A pair without '=' is encoded as a whole.
                sb.append(URLEncoder.encode(pairs[i], "UTF-8").replaceAll(escaped, "%$1"));
            } else {
                // Copies the key and '=' as they are and encodes only the value. For example, k=a
                // b+c becomes k=a+b%2Bc, because URLEncoder writes a space as + and + as %2B.
                sb.append(pairs[i], 0, eq + 1).append(URLEncoder.encode(pairs[i].substring(eq + 1), "UTF-8").replaceAll(escaped, "%$1"));
            }
        }
        return sb.toString();
    }
}
