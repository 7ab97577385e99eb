/*
 * Sends blocking SOAP 1.0 calls to several web services on one host and returns the text of each
 * reply. Every static method takes the same path: build a SoapObject in a fixed namespace, named
 * by the caller's method string, and add authxml, requestXml and any optional XML properties. It
 * then wraps the object in a SoapSerializationEnvelope, posts it with HttpTransportSE using
 * namespace plus method as the SOAP action, and reads a single primitive result. No state is
 * shared between calls beyond the log tag, and each call holds its thread until the reply arrives
 * or the transport fails. Failures and empty replies both come back as the empty string.
 */
package com.syvarex.yizhouyou.flight.util;

import android.util.Log;

import com.syvarex.yizhouyou.base.utils.ChannelAuth;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static methods; they differ in endpoint, namespace, which properties are sent,
 * whether a timeout is passed and which logger they write to.
 */
public class SoapUtils {

    /**
     * Tag for android.util.Log output; sentAVFDRequest and sentORRequest log through LogUtils
     * instead and do not use it.
     */
    private static final String TAG = "SoapUtils";

    /**
     * Calls the flightAmadeusWebService endpoint in the flight namespace, with authxml built from
     * ca. The method string serves both as the SOAP element name and as the suffix of the SOAP
     * action.
     */
    public static String sentAVFDRequest(String method, ChannelAuth ca, String req) {
        // Stays empty unless a non-empty primitive reply is read, so the return value alone does
        // not tell a failed call from an empty answer.
        String result = "";
        // 命名空间
        String serviceNameSpace = "http://flight.webservice.travel.example/";
        // 调用的方法名称
        String methodName = method;
        // EndPoint
        String serviceURL = "http://open.travel.example/api/base/webservice/flightAmadeusWebService";
        // 指定WebService的命名空间和调用的方法名
        SoapObject request = new SoapObject(serviceNameSpace, methodName);
        // 设置需调用WebService接口需要传入的参数
        if (ca != null) {
            // With an auth object, the XML that XmlUtils.FqAuth2Xml builds from it fills authxml;
            // without one the literal "?" is sent, so the property is present on both paths.
            request.addProperty("authxml", XmlUtils.FqAuth2Xml(ca));
        } else {
            request.addProperty("authxml", "?");
        }

        // ksoap2 serializes properties in the order they are added, so the request body always
        // carries authxml before requestXml.
        request.addProperty("requestXml", req);
        // 生成调用WebService方法的SOAP请求信息,并制定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.setOutputSoapObject(request);
        envelope.bodyOut = request; // 由于是发送请求,所以是设置bodyOut
        LogUtils.d("Request:" + request.toString());
        // 创建HttpTransportSE对象，传递WebService服务器地址
        HttpTransportSE ht = new HttpTransportSE(serviceURL, 100000);
        // With debug set, the transport keeps the raw request and response XML after call; the
        // constructor above gives it a 100000 ms (100 s) timeout.
        ht.debug = true;

        try {
            // 调用WebService
            ht.call(serviceNameSpace + methodName, envelope);
            // getResponse throws SoapFault, a subclass of IOException, when the server answers
            // with a fault, so faults reach the first catch; otherwise it returns the first value
            // in the reply body, and null leaves result empty.
            if (envelope.getResponse() != null) {
                // A reply whose string form is "anyType{}", an element with no content, is treated
                // as no answer and only logged.
                if (envelope.getResponse().toString().equals("anyType{}")) {
                    LogUtils.d("Response: NULL");
                } else {
                    // Any other reply is read as a SoapPrimitive, and its text becomes the return
                    // value.
                    SoapPrimitive response = (SoapPrimitive) envelope
                            .getResponse();
                    result = response.toString();
                    LogUtils.d("Response:" + result);
                }
            }
        } catch (IOException e) {

            // Transport errors and SOAP faults are logged when they carry a message, and result
            // stays empty.
            if (e != null && e.getMessage() != null) {
                LogUtils.d(e.getMessage());
            }
        } catch (XmlPullParserException e) {
            // Unparseable reply XML is handled the same way and also returns the empty string.
            if (e != null && e.getMessage() != null) {
                LogUtils.d(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Calls flightWebService with a caller-supplied auth string, or "?" when it is null, plus up
     * to two extra XML properties. The body matches the five-argument sentOrRequest except that it
     * logs through LogUtils, also logs the endpoint URL, and logs exception messages instead of
     * printing stack traces.
     */
    public static String sentORRequest(String method, String auth, String req,
            String requestOneXml, String requestTwoXml) {
        String result = "";
        // 命名空间
        String serviceNameSpace = "http://flight.webservice.travel.example/";
        // 调用的方法名称
        String methodName = method;
        String serviceURL = "http://open.travel.example/api/base/webservice/flightWebService";
        // 指定WebService的命名空间和调用的方法名
        SoapObject request = new SoapObject(serviceNameSpace, methodName);

        // 设置需调用WebService接口需要传入的参数
        if (auth != null) {
            request.addProperty("authxml", auth);
        } else {
            request.addProperty("authxml", "?");
        }
        request.addProperty("requestXml", req);
        // requestOneXml and requestTwoXml are added only when non-null, so a null argument omits
        // that element entirely; with only requestTwoXml given, it directly follows requestXml.
        if (requestOneXml != null) {
            request.addProperty("requestOneXml", requestOneXml);
        }
        if (requestTwoXml != null) {
            request.addProperty("requestTwoXml", requestTwoXml);
        }
        // 生成调用WebService方法的SOAP请求信息,并制定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        // 由于是发送请求,所以是设置outputSoapObject
        envelope.setOutputSoapObject(request);
        envelope.bodyOut = request; // 由于是发送请求,所以是设置bodyOut
        LogUtils.d("serviceURL:" + serviceURL);
        LogUtils.d("Request:" + request.toString());
        // Same 100000 ms timeout as sentAVFDRequest.
        HttpTransportSE ht = new HttpTransportSE(serviceURL, 100000);
        ht.debug = true;
        try {
            // 调用WebService
            ht.call(serviceNameSpace + methodName, envelope);
            // Empty-reply and error handling are the same as in sentAVFDRequest, so callers again
            // get "" for every failure.
            if (envelope.getResponse() != null) {
                if (envelope.getResponse().toString().equals("anyType{}")) {
                    LogUtils.d("Response: NULL");
                } else {
                    SoapPrimitive response = (SoapPrimitive) envelope
                            .getResponse();
                    result = response.toString();
                    LogUtils.d("Response:" + result);
                }
            }
        } catch (IOException e) {
            // 打印请求失败信息
            if (e != null && e.getMessage() != null) {
                LogUtils.d(e.getMessage());
            }
        } catch (XmlPullParserException e) {
            // 打印响应失败的信息
            if (e != null && e.getMessage() != null) {
                LogUtils.d(e.getMessage());
            }
        }
        return result;
    }

    /**
     * 年票
     * 
     * @param method
     * @param req
     * @param annualTktOrderNum
     * @return
     */
    public static String sentAnnualRequest(String method, String req,
            String annualTktOrderNum) {
        String result = "";
        // 命名空间
        String serviceNameSpace = "http://web.annualtkt.webservice.travel.example/";
        // 调用的方法名称
        String methodName = method;
        String serviceURL = "http://open.travel.example/api/base/webservice/annualTktWebService";
        // 指定WebService的命名空间和调用的方法名
        SoapObject request = new SoapObject(serviceNameSpace, methodName);

        // 设置需调用WebService接口需要传入的参数
        request.addProperty("authxml", "?");
        request.addProperty("requestXml", req);
        if (annualTktOrderNum != null) {
            request.addProperty("annualTktOrderNum", annualTktOrderNum);
        }
        // 生成调用WebService方法的SOAP请求信息,并制定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        // 由于是发送请求,所以是设置outputSoapObject
        envelope.setOutputSoapObject(request);
        envelope.bodyOut = request; // 由于是发送请求,所以是设置bodyOut
        // Uses the AnnualRequest and AnnualResponse prefixes under TAG, which sets these log lines
        // apart from the other methods.
        Log.d(TAG, "AnnualRequest:" + request.toString());
        HttpTransportSE ht = new HttpTransportSE(serviceURL, 100000);
        ht.debug = true;
        try {
            // 调用WebService
            ht.call(serviceNameSpace + methodName, envelope);
            if (envelope.getResponse() != null) {
                if (envelope.getResponse().toString().equals("anyType{}")) {
                    Log.d(TAG, "AnnualResponse: NULL");
                } else {
                    SoapPrimitive response = (SoapPrimitive) envelope
                            .getResponse();
                    result = response.toString();
                    Log.d(TAG, "AnnualResponse:" + result);
                }
            }
        } catch (IOException e) {
            // 打印请求失败信息
            if (e != null && e.getMessage() != null) {
                // Errors go to Log.e here, while replies are logged with Log.d.
                Log.e(TAG, e.getMessage());
            }
        } catch (XmlPullParserException e) {
            // 打印响应失败的信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Two-argument call to flightWebService with authxml fixed to "?" and only requestXml added.
     * The other overloads with a timeout pass 100000 ms; this transport is built without one, so
     * the ksoap2 default applies.
     */
    public static String sentOrRequest(String method, String req) {
        String result = "";

        // 命名空间
        String serviceNameSpace = "http://flight.webservice.travel.example/";
        // 调用的方法名称
        String methodName = method;

        // HTTP请求地址
        String serviceURL = "http://open.travel.example/api/base/webservice/flightWebService";
        // 指定WebService的命名空间和调用的方法名
        SoapObject request = new SoapObject(serviceNameSpace, methodName);

        // 设置需调用WebService接口需要传入的参数
        request.addProperty("authxml", "?");

        request.addProperty("requestXml", req);
        // 生成调用WebService方法的SOAP请求信息,并制定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.setOutputSoapObject(request);
        envelope.bodyOut = request; // 由于是发送请求,所以是设置bodyOut
        Log.d(TAG, "Request:" + request.toString());
        // 创建HttpTransportSE对象，传递WebService服务器地址
        HttpTransportSE ht = new HttpTransportSE(serviceURL);
        // The call below can block for as long as the default timeout allows.
        ht.debug = true;

        try {
            // 调用WebService
            ht.call(serviceNameSpace + methodName, envelope);
            if (envelope.getResponse() != null) {
                if (envelope.getResponse().toString().equals("anyType{}")) {
                    Log.d(TAG, "Response: NULL");
                } else {
                    SoapPrimitive response = (SoapPrimitive) envelope
                            .getResponse();
                    result = response.toString();
                    Log.d(TAG, "Response:" + result);
                }
            }
        } catch (IOException e) {
            // 打印请求失败信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        } catch (XmlPullParserException e) {
            // 打印响应失败的信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        }
        return result;

    }

    /**
     * Same shape as the two-argument sentOrRequest but posts to domesticFlightWebService while
     * keeping the flight namespace, so the SOAP action is still the flight namespace plus method.
     * No timeout is passed to the transport.
     */
    public static String sentDomesticOrRequest(String method, String req) {
        String result = "";

        // 命名空间
        String serviceNameSpace = "http://flight.webservice.travel.example/";
        // 调用的方法名称
        String methodName = method;

        // HTTP请求地址
        String serviceURL = "http://open.travel.example/api/base/webservice/domesticFlightWebService";
        // 指定WebService的命名空间和调用的方法名
        SoapObject request = new SoapObject(serviceNameSpace, methodName);

        // 设置需调用WebService接口需要传入的参数
        request.addProperty("authxml", "?");

        request.addProperty("requestXml", req);
        // 生成调用WebService方法的SOAP请求信息,并制定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.setOutputSoapObject(request);
        envelope.bodyOut = request; // 由于是发送请求,所以是设置bodyOut
        Log.d(TAG, "Request:" + request.toString());
        // 创建HttpTransportSE对象，传递WebService服务器地址
        HttpTransportSE ht = new HttpTransportSE(serviceURL);
        ht.debug = true;

        try {
            // 调用WebService
            ht.call(serviceNameSpace + methodName, envelope);
            // A missing or "anyType{}" reply leaves result as the empty string.
            if (envelope.getResponse() != null) {
                if (envelope.getResponse().toString().equals("anyType{}")) {
                    Log.d(TAG, "Response: NULL");
                } else {
                    SoapPrimitive response = (SoapPrimitive) envelope
                            .getResponse();
                    result = response.toString();
                    Log.d(TAG, "Response:" + result);
                }
            }
        } catch (IOException e) {
            // 打印请求失败信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        } catch (XmlPullParserException e) {
            // 打印响应失败的信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Overload of sentOrRequest that takes an explicit auth string and two optional XML
     * properties; a null auth sends "?". Which overload runs depends only on the argument count:
     * two send just requestXml, four add the optional pair, and five also take an auth string.
     */
    public static String sentOrRequest(String method, String auth, String req,
            String req_one, String req_two) {
        String result = "";
        // 命名空间
        String serviceNameSpace = "http://flight.webservice.travel.example/";
        // 调用的方法名称
        String methodName = method;

        // EndPoint
        String serviceURL = "http://open.travel.example/api/base/webservice/flightWebService";
        // 指定WebService的命名空间和调用的方法名
        SoapObject request = new SoapObject(serviceNameSpace, methodName);

        // 设置需调用WebService接口需要传入的参数
        if (auth != null) {
            request.addProperty("authxml", auth);
        } else {
            request.addProperty("authxml", "?");
        }

        request.addProperty("requestXml", req);
        // Each optional property is skipped when null, so callers can pass either one alone.
        if (req_one != null) {
            request.addProperty("requestOneXml", req_one);
        }
        if (req_two != null) {
            request.addProperty("requestTwoXml", req_two);
        }
        // 生成调用WebService方法的SOAP请求信息,并制定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.setOutputSoapObject(request);
        envelope.bodyOut = request; // 由于是发送请求,所以是设置bodyOut
        Log.d(TAG, "Request:" + request.toString());
        HttpTransportSE ht = new HttpTransportSE(serviceURL, 100000);
        ht.debug = true;
        try {
            // 调用WebService
            ht.call(serviceNameSpace + methodName, envelope);
            if (envelope.getResponse() != null) {
                if (envelope.getResponse().toString().equals("anyType{}")) {
                    Log.d(TAG, "Response: NULL");
                } else {
                    SoapPrimitive response = (SoapPrimitive) envelope
                            .getResponse();
                    result = response.toString();
                    Log.d(TAG, "Response:" + result);
                }
            }
        } catch (IOException e) {
            // On failure the stack trace goes to standard error rather than through TAG; either
            // way the method returns the empty string.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Calls domesticFlightWebService in the flight namespace with authxml built from ca by
     * XmlUtils.FqAuth2Xml, using the 100000 ms timeout. Unlike sentAVFDRequest, there is no branch
     * for a null ca, so ca goes straight to that helper.
     */
    public static String sentDomentisFlightRequest(String method,
            ChannelAuth ca, String req) {
        String result = "";
        // 命名空间
        String serviceNameSpace = "http://flight.webservice.travel.example/";
        // 调用的方法名称
        String methodName = method;

        // HTTP请求地址
        String serviceURL = "http://open.travel.example/api/base/webservice/domesticFlightWebService";
        // 指定WebService的命名空间和调用的方法名
        SoapObject request = new SoapObject(serviceNameSpace, methodName);

        // 设置需调用WebService接口需要传入的参数
        request.addProperty("authxml", XmlUtils.FqAuth2Xml(ca));

        request.addProperty("requestXml", req);
        // 生成调用WebService方法的SOAP请求信息,并制定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        // 由于是发送请求,所以是设置outputSoapObject
        envelope.setOutputSoapObject(request);
        envelope.bodyOut = request; // 由于是发送请求,所以是设置bodyOut
        Log.d(TAG, "Request:" + request.toString());
        HttpTransportSE ht = new HttpTransportSE(serviceURL, 100000);
        // 创建HttpTransportSE对象，传递WebService服务器地址,调试模式打开
        ht.debug = true;

        try {
            // 调用WebService
            ht.call(serviceNameSpace + methodName, envelope);
            // Result rules match the other methods: a primitive reply's text, or "" otherwise.
            if (envelope.getResponse() != null) {
                if (envelope.getResponse().toString().equals("anyType{}")) {
                    Log.d(TAG, "Response: NULL");
                } else {
                    SoapPrimitive response = (SoapPrimitive) envelope
                            .getResponse();
                    result = response.toString();
                    Log.d(TAG, "Response:" + result);
                }
            }
        } catch (IOException e) {
            // 打印请求失败信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        } catch (XmlPullParserException e) {
            // 打印响应失败的信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Like the five-argument overload, but authxml is always "?"; requestOneXml and requestTwoXml
     * stay optional and are added in that order after requestXml.
     */
    public static String sentOrRequest(String method, String req,
            String req_one, String req_two) {
        String result = "";
        // 命名空间
        String serviceNameSpace = "http://flight.webservice.travel.example/";
        // 调用的方法名称
        String methodName = method;

        // EndPoint
        String serviceURL = "http://open.travel.example/api/base/webservice/flightWebService";
        // 指定WebService的命名空间和调用的方法名
        SoapObject request = new SoapObject(serviceNameSpace, methodName);

        // 设置需调用WebService接口需要传入的参数
        request.addProperty("authxml", "?");

        request.addProperty("requestXml", req);
        if (req_one != null) {
            request.addProperty("requestOneXml", req_one);
        }
        if (req_two != null) {
            request.addProperty("requestTwoXml", req_two);
        }
        // 生成调用WebService方法的SOAP请求信息,并制定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.setOutputSoapObject(request);
        envelope.bodyOut = request; // 由于是发送请求,所以是设置bodyOut
        Log.d(TAG, "Request:" + request.toString());
        // Uses the 100000 ms timeout, unlike the two-argument overload.
        HttpTransportSE ht = new HttpTransportSE(serviceURL, 100000);
        ht.debug = true;
        try {
            // 调用WebService
            ht.call(serviceNameSpace + methodName, envelope);
            if (envelope.getResponse() != null) {
                if (envelope.getResponse().toString().equals("anyType{}")) {
                    Log.d(TAG, "Response: NULL");
                } else {
                    SoapPrimitive response = (SoapPrimitive) envelope
                            .getResponse();
                    result = response.toString();
                    Log.d(TAG, "Response:" + result);
                }
            }
        } catch (IOException e) {
            // 打印请求失败信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        } catch (XmlPullParserException e) {
            // 打印响应失败的信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    public static String sentBauhiniaMilesRequest(String method,
            ChannelAuth ca, String req) {
        String result = "";
        // 命名空间
        String serviceNameSpace = "http://web.bauhinia.webservice.travel.example/";
        // 调用的方法名称
        String methodName = method;

        // HTTP请求地址
        String serviceURL = "http://open.travel.example/api/base/webservice/bauhiniaMilesService";
        // 指定WebService的命名空间和调用的方法名
        SoapObject request = new SoapObject(serviceNameSpace, methodName);

        // 设置需调用WebService接口需要传入的参数
        request.addProperty("authxml", XmlUtils.FqAuth2Xml(ca));

        request.addProperty("requestXml", req);
        // 生成调用WebService方法的SOAP请求信息,并制定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        // 由于是发送请求,所以是设置outputSoapObject
        envelope.setOutputSoapObject(request);
        envelope.bodyOut = request; // 由于是发送请求,所以是设置bodyOut
        Log.d(TAG, "Request:" + request.toString());
        HttpTransportSE ht = new HttpTransportSE(serviceURL, 100000);
        // 创建HttpTransportSE对象，传递WebService服务器地址,调试模式打开
        ht.debug = true;

        try {
            // 调用WebService
            ht.call(serviceNameSpace + methodName, envelope);
            // The reply is read the same way as in the other methods, and empty or failed calls
            // return "".
            if (envelope.getResponse() != null) {
                if (envelope.getResponse().toString().equals("anyType{}")) {
                    Log.d(TAG, "Response: NULL");
                } else {
                    SoapPrimitive response = (SoapPrimitive) envelope
                            .getResponse();
                    result = response.toString();
                    Log.d(TAG, "Response:" + result);
                }
            }
        } catch (IOException e) {
            // 打印请求失败信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        } catch (XmlPullParserException e) {
            // 打印响应失败的信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * 删除国内机票预订单,作废
     * 
     * @param method
     * @param req
     * @return
     */
    public static String sentDomesticFlightDeleteRequest(String method,
            String req) {
        String result = "";
        // 命名空间
        String serviceNameSpace = "http://web.domesticflight.webservice.travel.example/";
        // 调用的方法名称
        String methodName = method;

        // EndPoint
        String serviceURL = "http://open.travel.example/api/base/webservice/domesticFlightWebService";
        // 指定WebService的命名空间和调用的方法名
        SoapObject request = new SoapObject(serviceNameSpace, methodName);

        // 设置需调用WebService接口需要传入的参数
        request.addProperty("authxml", "?");

        request.addProperty("requestXml", req);

        // 生成调用WebService方法的SOAP请求信息,并制定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.setOutputSoapObject(request);
        envelope.bodyOut = request; // 由于是发送请求,所以是设置bodyOut
        Log.d(TAG, "Request:" + request.toString());
        // 创建HttpTransportSE对象，传递WebService服务器地址
        HttpTransportSE ht = new HttpTransportSE(serviceURL);
        ht.debug = true;
        try {
            // 调用WebService
            ht.call(serviceNameSpace + methodName, envelope);
            // Missing, empty, faulted and unparseable replies all end with result still "".
            if (envelope.getResponse() != null) {
                if (envelope.getResponse().toString().equals("anyType{}")) {
                    Log.d(TAG, "Response: NULL");
                } else {
                    SoapPrimitive response = (SoapPrimitive) envelope
                            .getResponse();
                    result = response.toString();
                    Log.d(TAG, "Response:" + result);
                }
            }
        } catch (IOException e) {
            // 打印请求失败信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        } catch (XmlPullParserException e) {
            // 打印响应失败的信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * 删除国际机票预订单,作废
     * 
     * @param method
     * @param req
     * @return
     */
    public static String sentFlightDeleteRequest(String method, String req) {
        // Builds exactly the same call as the two-argument sentOrRequest: the flightWebService
        // endpoint, the flight namespace, authxml "?", only requestXml, and the default transport
        // timeout.
        String result = "";
        // 命名空间
        String serviceNameSpace = "http://flight.webservice.travel.example/";
        // 调用的方法名称
        String methodName = method;

        // EndPoint
        String serviceURL = "http://open.travel.example/api/base/webservice/flightWebService";
        // 指定WebService的命名空间和调用的方法名
        SoapObject request = new SoapObject(serviceNameSpace, methodName);

        // 设置需调用WebService接口需要传入的参数
        request.addProperty("authxml", "?");

        request.addProperty("requestXml", req);

        // 生成调用WebService方法的SOAP请求信息,并制定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.setOutputSoapObject(request);
        envelope.bodyOut = request; // 由于是发送请求,所以是设置bodyOut
        Log.d(TAG, "Request:" + request.toString());
        // 创建HttpTransportSE对象，传递WebService服务器地址
        HttpTransportSE ht = new HttpTransportSE(serviceURL);
        ht.debug = true;

        try {
            // 调用WebService
            ht.call(serviceNameSpace + methodName, envelope);
            // As elsewhere, only a non-empty primitive reply changes result from "".
            if (envelope.getResponse() != null) {
                if (envelope.getResponse().toString().equals("anyType{}")) {
                    Log.d(TAG, "Response: NULL");
                } else {
                    SoapPrimitive response = (SoapPrimitive) envelope
                            .getResponse();
                    result = response.toString();
                    Log.d(TAG, "Response:" + result);
                }
            }
        } catch (IOException e) {
            // 打印请求失败信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        } catch (XmlPullParserException e) {
            // 打印响应失败的信息
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        }
        return result;
    }
}
