/*
 * Performs blocking HTTP GETs and probes network conditions. GetJson URL-encodes the params map
 * into a query string, connects directly without any system proxy, asks for gzip and reads the
 * whole body into a string, decompressing it when the response says gzip. Any exception or a
 * status other than 200 yields an empty string. isVpn and isProxy pick a detection method by API
 * level and return false when the probe throws. Because GetJson does network I/O on the calling
 * thread, Android callers must run it off the main thread, as TaskTool does.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class HttpUtil {
    /**
     * The value is in milliseconds, i.e. 200 seconds, and it is applied only as the connect
     * timeout; no read timeout is set.
     */
    public static final int DEFAULT_TIMEOUT = 200000;

    /**
     * This overload always requests gzip and returns an empty string when anything throws.
     */
    public static String GetJson(String url, HashMap<String, String> params) {
        try {
            return GetJson(url, true, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the query as url?k1=v1&k2=v2 from the map, in HashMap iteration order, so pair order
     * is not fixed. URLEncoder turns a space into +, so {b:"x y"} becomes b=x+y. A null map throws
     * inside the try and yields "".
     */
    public static String GetJson(String url, boolean useGzip, HashMap<String, String> params) {
        URL u;
        HttpURLConnection conn = null;
        String json = "";
        StringBuilder builder = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder(url + "?");
            for (String key : params.keySet()) {
                try {
                    sb.append(URLEncoder.encode(key, "UTF-8"));
                    sb.append('=');
                    sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
                    sb.append('&');
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Removes the trailing & after the last pair, or removes the ? itself when the map is
            // empty, so an empty map requests the bare url.
            sb.deleteCharAt(sb.length() - 1);
            u = new URL(sb.toString());
            Util.e("-------", u.toString());
            // Proxy.NO_PROXY sends the request directly even when a system HTTP proxy is
            // configured.
            conn = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            if (useGzip)
                conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            // For any status other than 200 the body is not read and json stays empty.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                boolean useGzipResult = false;
                String contentEncoding = conn.getContentEncoding();
                // Decompression follows the response's Content-Encoding header rather than the
                // request flag; only a header containing gzip triggers it, and anything else is
                // read as-is.
                if (contentEncoding != null && contentEncoding.toLowerCase().contains("gzip")) {
                    useGzipResult = true;
                }
                InputStream in = conn.getInputStream();

                BufferedInputStream bin = null;
                BufferedReader br;
                if (useGzipResult) {
                    bin = new BufferedInputStream(new GZIPInputStream(in));
                    br = new BufferedReader(new InputStreamReader(bin));
                } else {
                    br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                }

                // Reads in 1024-char chunks until end of stream; readBytes counts chars, not
                // bytes.
                char[] data = new char[1024];
                int readBytes = 0;
                while ((readBytes = br.read(data)) != -1) {
                    builder.append(new String(data, 0, readBytes));
                }
                json = builder.toString();

                br.close();
                in.close();
                if (bin != null)
                    bin.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnecting in finally releases the connection on both the success path and the
            // error path.
            if (conn != null) {
                conn.disconnect();
            }
        }
        Util.e("-------", json);
        return json;
    }

    /**
     * On API 23 and above, only the active network's capabilities are checked for a VPN transport.
     * On API 21 and 22, every known network is scanned. Below 21, up interfaces whose names
     * contain tun, ppp or pptp count as VPN. Null capabilities, as when there is no active
     * network, throw inside the try and give false.
     */
    public static boolean isVpn(Context context) {
        boolean vpnInUse = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                vpnInUse = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                try {
                    String iface = "";
                    List<NetworkInterface> networkList = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface networkInterface : networkList) {
                        if (networkInterface.isUp())
                            iface = networkInterface.getName();
                        if (iface.contains("tun") || iface.contains("ppp") || iface.contains("pptp")) {
                            vpnInUse = true;
                        }
                    }
                } catch (SocketException e1) {
                }
            } else {
                Network[] networks = connectivityManager.getAllNetworks();
                for (int i = 0; i < networks.length; i++) {
                    NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(networks[i]);
                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        vpnInUse = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        Util.e("------vpnInUse:", "" + vpnInUse);
        return vpnInUse;

    }

    /**
     * On API 14 and above, the JVM http.proxyHost and http.proxyPort properties are read, and a
     * missing port becomes -1. A proxy counts only when the host is non-empty and the port is not
     * -1. A non-numeric port makes parseInt throw, which is caught and gives false.
     */
    public static boolean isProxy(Context context) {
        boolean flag = false;
        try {
            String proxyAddress;
            int proxyPort;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                proxyAddress = android.net.Proxy.getHost(context);
                proxyPort = android.net.Proxy.getPort(context);
            }
            if (!TextUtils.isEmpty(proxyAddress) && proxyPort != -1) {
                flag = true;
            }
        } catch (Exception e) {
        }
        Util.e("-----isProxy:", "" + flag);
        return flag;
    }
}
