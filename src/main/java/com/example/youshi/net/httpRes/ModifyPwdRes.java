/*
 * Reads a password-change reply's common envelope through fromBaseJson; failures come back as a
 * plain Exception.
 */
package com.example.youshi.net.httpRes;

public class ModifyPwdRes extends BaseRes {

    private Object retObject;


    @Override
    public void getResult(String result) throws Exception {
        try {
            fromBaseJson(result);

        } catch (Exception e) {

            throw new Exception(e.toString());

        }

    }
}
