/*
 * Parses one page of nearby companies. getResult reads the common envelope through fromBaseJson
 * and, unless ret_code is "-1", gives the stored result payload to fromJson. fromJson stores
 * have_next and builds a Company from each object in the "company" array, appending it to
 * mCompanyList. The list is never cleared, so each instance should handle only one response.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.Company;
import com.example.youshi.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NearbyCompanyRes extends BaseRes {

    /**
     * Left at 0 if the key is missing or the parse is skipped.
     */
    public int have_next;
    /**
     * Keeps the reply's array order; items parsed before a failure remain.
     */
    public List<Company> mCompanyList = new ArrayList<Company>();

    public Object retObject;



    @Override
    public void getResult(String result) throws Exception {

        try {
            fromBaseJson(result);

            if(!ret_code.equals("-1")){

                // Sends the field this.result, filled by the envelope parse, not the shadowing
                // parameter.
                fromJson(this.result);

            }

        } catch (Exception e) {

            // Also catches a ClassCastException from a non-object value, since fromJson only
            // catches JSONException. Only the toString text survives the rewrap.
            throw new Exception(e.toString());

        }

    }

    @Override
    public void fromJson(String result) throws Exception {
        try {

            JSONTokener jsonParser = new JSONTokener(result);

            JSONObject localJsonObject = (JSONObject) jsonParser.nextValue();

            if (localJsonObject.has("have_next"))
                have_next = localJsonObject.getInt("have_next");

            if (localJsonObject.has("company")) {

                JSONArray localCompanyList = localJsonObject.getJSONArray("company");

                for (int i = 0; i < localCompanyList.length(); i++) {

                    Company localCompany = new Company();

                    // An element that is not an object throws ClassCastException here and ends the
                    // parse.
                    JSONObject localCompanyObject = (JSONObject) localCompanyList.get(i);

                    if (localCompanyObject.has("id"))
                        localCompany.setId(localCompanyObject.getInt("id"));

                    if (localCompanyObject.has("name"))
                        localCompany.setName(localCompanyObject.getString("name"));

                    if (localCompanyObject.has("intro"))
                        localCompany.setIntro(localCompanyObject.getString("intro"));

                    if (localCompanyObject.has("lat"))
                        localCompany.setLat(localCompanyObject.getDouble("lat"));

                    if (localCompanyObject.has("lon"))
                        localCompany.setLon(localCompanyObject.getDouble("lon"));

                    // setDistance receives Utils.getDecimalFormat's return value for the raw
                    // double, not the double itself.
                    if (localCompanyObject.has("distance"))
                        localCompany.setDistance(Utils.getDecimalFormat(localCompanyObject.getDouble("distance")));

                    if (localCompanyObject.has("img"))
                        localCompany.setImg(localCompanyObject.getString("img"));

                    if (localCompanyObject.has("tel"))
                        localCompany.setTel(localCompanyObject.getString("tel"));

                    if (localCompanyObject.has("addr"))
                        localCompany.setAddr(localCompanyObject.getString("addr"));

                    if (localCompanyObject.has("contactor"))
                        localCompany.setContactor(localCompanyObject.getString("contactor"));

                    if (localCompanyObject.has("email"))
                        localCompany.setEmail(localCompanyObject.getString("email"));

                    if (localCompanyObject.has("website"))
                        localCompany.setWebsite(localCompanyObject.getString("website"));

                    if (localCompanyObject.has("intro2"))
                        localCompany.setIntro2(localCompanyObject.getString("intro2"));

                    // Added only after every key is copied, so a failure inside an element adds
                    // nothing for it.
                    mCompanyList.add(localCompany);
                }
            }

        } catch (JSONException e) {
            // A present key whose value has the wrong type throws from its get call and stops the
            // loop, skipping later elements.
            throw new Exception(e.toString());

        }
    }
}
