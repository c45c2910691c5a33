/*
 * Replacement for ksoap2's SoapEnvelope (part of a small SOAP 1.1 client, see HttpTransportSE): the
 * request body and the parsed response body.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;

    public Object bodyOut;

    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
