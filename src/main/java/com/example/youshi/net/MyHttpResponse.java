/*
 * Holds one reply's return code, which starts as "0", an error text and a result object.
 */
package com.example.youshi.net;

public class MyHttpResponse {
    public String retCode = "0";
    public String errorInfo;
    public Object retObject;

}
