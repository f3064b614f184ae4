/*
 * Sends the app's HTTP requests and returns the reply bodies as strings. The GET and POST methods
 * both run on one pooled client built by createHttpClient, which has 5 s timeouts and redirects
 * turned off. They also share the cookies field: each request sends the stored value, and a 200
 * reply carrying set-cookie replaces it, so later calls on the same instance carry the newest
 * value. POST bodies come from parameterInUrl, which form-encodes a NameValuePair list. File
 * upload goes separately over HttpURLConnection as multipart data and pulls a url field out of the
 * JSON reply. Failures come back as null from GET and POST, and as an empty string from the
 * upload.
 */
package com.example.youshi.net;

import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyHttpClient {
    /**
     * Milliseconds, used by createHttpParams both as the connect timeout and as the wait between
     * reads.
     */
    private static final int TIMEOUT = 5000;
    /**
     * Cookie text replayed on every later GET and POST of this instance. It starts empty, so the
     * first request sends no Cookie header, and each 200 reply with a set-cookie header overwrites
     * it whole.
     */
    private String cookies = "";
    /**
     * One client per instance, built once when the object is created and reused for every GET and
     * POST.
     */
    private final DefaultHttpClient mHttpClient = createHttpClient();
    private ArrayList<String> mThreadList = new ArrayList<String>();

    public String httpGetFromNetOne(String url, String content)
            throws Exception {

        String requestUrl = url;
        if (!Utils.IsEmptyString(content)) {
            content = URLEncoder.encode(content);
            requestUrl += content;
        }

        // Logs the caller's url and the encoded content, not the joined request URL.
        ReleaseManager.printLog("youshiGET发：" + url + ":" + content);

        String mResult = null;
        mThreadList.add(requestUrl);
        HttpGet httpRequest = new HttpGet(requestUrl);

        // 附带已保存的 Cookie
        if (!Utils.IsEmptyString(cookies)) {
            httpRequest.setHeader("Cookie", cookies);
        }
        httpRequest.addHeader("MsddHead", "");

        // 请求失败时返回 null
        try {
            try {
                // Runs on the shared pooled client, so its timeouts apply, and a redirect reply is
                // returned as is rather than followed.
                HttpResponse httpResponse = mHttpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    Header header = httpResponse.getFirstHeader("set-cookie");
                    if (header != null) {
                        // header.toString() yields text such as "Set-Cookie: sid=abc; Path=/".
                        // Stripping the prefix and trimming leaves "sid=abc; Path=/", and only the
                        // first such header is kept.
                        cookies = header.toString().replace("Set-Cookie:", "")
                                .trim();
                    }
                    // Reads the whole body into a string, which also hands the connection back to
                    // the pool.
                    mResult = EntityUtils.toString(httpResponse.getEntity());
                } else if (httpResponse.getEntity() != null) {
                    // Other replies are read to their end too, so the connection returns to the pool.
                    httpResponse.getEntity().consumeContent();
                }

            } catch (Exception e) {
                // This rethrow never leaves the method, because the enclosing catch of Throwable
                // absorbs it and mResult stays null.
                throw new Exception("处理异常");
            }
        } catch (Throwable e) {
        }
        return mResult;
    }

    /**
     * Form-encodes postDatas into the request body and follows the same cookie exchange and
     * null-on-failure path as the GET method.
     */
    public String httpPostFromNetOne(String url, List<NameValuePair> postDatas)
            throws Exception {

        String mResult = null;
        HttpPost httpRequest = new HttpPost(url);

        String content = parameterInUrl(postDatas);
        ReleaseManager.printLog("youshiPOST发：" + url + ":" + content);

        // The body is the joined pair string, for example "a=1&b=x+y". A null or empty list sends
        // an empty body.
        StringEntity byteEntity = new StringEntity(content);
        byteEntity.setContentType("application/x-www-form-urlencoded");
        httpRequest.setEntity(byteEntity);

        // 附带已保存的 Cookie
        if (!Utils.IsEmptyString(cookies)) {
            httpRequest.setHeader("Cookie", cookies);
        }
        httpRequest.addHeader("MsddHead", "");

        // 请求失败时返回 null
        try {
            try {
                HttpResponse httpResponse = mHttpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    Header header = httpResponse.getFirstHeader("set-cookie");
                    if (header != null) {
                        cookies = header.toString().replace("Set-Cookie:", "")
                                .trim();
                    }
                    mResult = EntityUtils.toString(httpResponse.getEntity());
                } else if (httpResponse.getEntity() != null) {
                    // Other replies are read to their end too, so the connection returns to the pool.
                    httpResponse.getEntity().consumeContent();
                }

            } catch (Exception e) {
                throw new Exception("处理异常");
            }
        } catch (Throwable e) {
        }
        return mResult;
    }

    /**
     * Uploads one file as a multipart part named mypic1 over its own HttpURLConnection, so the
     * shared client and its cookies play no part. Returns the "url" value of the JSON reply.
     */
    public String httpPostFile(String actionUrl, File file) {
        try {
            String end = "\r\n";
            String twoHyphens = "--";
            // Every delimiter line in the body is "--" plus this text, and the closing one adds a
            // trailing "--". It must equal the boundary declared in Content-Type below.
            String boundary = "****";
            URL url = new URL(actionUrl);
            java.net.HttpURLConnection con = (HttpURLConnection) url
                    .openConnection();
            /**
             * Output to the connection. Default is false, set to true because
             * post method must write something to the connection
             */
            con.setDoOutput(true);
            /** Read from the connection. Default is true. */
            con.setDoInput(true);
            /** Post cannot use caches */
            con.setUseCaches(false);
            /** Set the post method. Default is GET */
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            // The body is laid out as boundary line, part header, blank line, raw file bytes,
            // CRLF, then the closing boundary.
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; "
                    + "name=\"mypic1\";filename=\"" + file.getName() + "\""
                    + end);
            ds.writeBytes(end);
            /* 取得文件的FileInputStream */
            FileInputStream fStream = new FileInputStream(file);
            /* 设置每次写入8192bytes */
            int bufferSize = 8192;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            /* 从文件读取数据至缓冲区 */
            while ((length = fStream.read(buffer)) != -1) {
                /* 将资料写入DataOutputStream中 */
                ds.write(buffer, 0, length);
            }
            // The CRLF before the closing boundary marks where the file bytes end.
            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
            /* close streams */
            fStream.close();
            ds.close();
            /* 取得Response内容 */
            InputStream is = con.getInputStream();
            int ch;
            StringBuffer b = new StringBuffer();
            // Reads the reply one byte at a time and appends each byte as one char.
            while ((ch = is.read()) != -1) {
                b.append((char) ch);
            }

            ReleaseManager.printLog("httpPostFile", b.toString());
            // nextValue returns whatever JSON value the reply starts with. A reply that is not an
            // object fails this cast, lands in the catch and yields "".
            final JSONObject json = (JSONObject) new JSONTokener(b.toString())
                    .nextValue();
            // A well-formed object without "url" also gives "", the same result as a failure.
            if (json.has("url")) {
                ReleaseManager.printLog("yes", json.getString("url"));
                return json.getString("url");
            } else {
                return "";
            }

        } catch (Exception e) {
            // Any failure, from connecting through parsing, is shown to the user as a notification
            // and reported to the caller as "".
            NotificationUtil.showNotification(e.toString());
            return "";
        }

    }

    /**
     * ThreadSafeClientConnManager lets several threads run requests through the same client at
     * once.
     */
    public static final DefaultHttpClient createHttpClient() {
        SchemeRegistry supportedSchemes = new SchemeRegistry();
        // Register the "http" protocol scheme, it is required
        // by the default operator to look up socket factories.

        SocketFactory sf = PlainSocketFactory.getSocketFactory();
        supportedSchemes.register(new Scheme("http", sf, 80));
        // https uses the library's default SSL socket factory on port 443, and plain http uses
        // port 80.
        supportedSchemes.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));

        HttpParams params = createHttpParams();
        // 不自动处理转向请求
        HttpClientParams.setRedirecting(params, false);

        // Because redirects are off, a 3xx reply reaches the GET and POST methods as a non-200
        // status and they return null.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
                supportedSchemes);

        return new DefaultHttpClient(ccm, params);
    }

    /**
     * Builds the settings shared by the connection manager and the client, so both use the same
     * timeouts and buffer size.
     */
    private static final HttpParams createHttpParams() {
        final HttpParams params = new BasicHttpParams();
        // Turn off stale checking.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return params;
    }

    /**
     * Returns "" for a null or empty list; any other list is joined as name=value pairs separated
     * by "&".
     */
    public static String parameterInUrl(List<NameValuePair> mListNV) {
        return (mListNV != null && !mListNV.isEmpty()) ? NameValuePairToString(mListNV)
                : "";

    }

    /**
     * Puts "&" before every pair and then drops the first character.
     */
    private static String NameValuePairToString(List<NameValuePair> mListNV) {

        String str = "";
        for (int i = 0; i < mListNV.size(); i++) {

            NameValuePair value = mListNV.get(i);

            // A null entry adds nothing to the result.
            if (value == null) {
                continue;
            }

            // Names are written as given; only values pass through URLEncoder.encode, which turns
            // a space into "+" and "&" into "%26".
            String name = !Utils.IsEmptyString(value.getName()) ? value.getName()
                    : "";
            String v = !Utils.IsEmptyString(value.getValue()) ? value.getValue()
                    : "";
            str += "&" + name + "=" + URLEncoder.encode(v);

        }
        // For example, pairs (a,1) and (b,x y) build "&a=1&b=x+y", which becomes "a=1&b=x+y". A
        // list of only nulls leaves "" and skips this step.
        if (str.length() > 1) {
            str = str.substring(1);
        }
        return str;
    }

}
