/*
 * Replacement for ksoap2's SoapSerializationEnvelope (part of a small SOAP 1.1 client, see
 * HttpTransportSE): writes bodyOut as envelope XML and reads the response body into SoapObjects.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Builds the request envelope as a string and reads the reply's Body into bodyIn; unlike ksoap2, a
 * text-only element is read as a plain String rather than a SoapPrimitive, and written properties
 * carry no xsi:type attributes.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /**
     * .NET 服务：参数元素使用方法的命名空间
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public String write() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        String tag = dotNet ? body.getName() : "n0:" + body.getName();
        sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(body.getNamespace())).append("\">");
        for (int i = 0; i < body.getPropertyCount(); i++) {
            String name = body.getPropertyName(i);
            sb.append('<').append(name).append('>').append(escape(String.valueOf(body.getProperty(i))))
                    .append("</").append(name).append('>');
        }
        sb.append("</").append(tag).append("></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    public void parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Body")) {
                parser.nextTag();
                bodyIn = read(parser);
                return;
            }
        }
    }

    // 有子元素的元素读成 SoapObject，否则读成文本
    private static Object read(XmlPullParser parser) throws Exception {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean hasChild = false;
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.addProperty(name, read(parser));
                hasChild = true;
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
                return hasChild ? object : text.toString();
            }
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
