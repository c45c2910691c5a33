/*
 * Replacement for ksoap2's HttpTransportSE, a small SOAP 1.1 client: POSTs the envelope with the
 * SOAPAction and parses the reply into envelope.bodyIn.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the envelope and parses the reply into bodyIn; debug prints to the console, whereas ksoap2
 * stores requestDump and responseDump.
 */
public class HttpTransportSE {

    private static final int TIMEOUT = 20000;

    private String url;

    /**
     * 为 true 时打印请求和响应状态
     */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
        byte[] request = envelope.write().getBytes("UTF-8");
        if (debug) {
            System.out.println("SOAP request: " + new String(request, "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        OutputStream out = connection.getOutputStream();
        out.write(request);
        out.close();
        if (debug) {
            System.out.println("SOAP response: " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        try {
            envelope.parse(in);
        } finally {
            in.close();
            connection.disconnect();
        }
    }
}
