/*
 * Parses one page of product search results. getResult reads the envelope through fromBaseJson
 * and, unless ret_code is "-1", sends the stored result payload to fromJson. fromJson records
 * have_next and turns each object in the "product" array into a Product holding an id, name and
 * image, appended to mProductList.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProductSearchRes extends BaseRes {

    /**
     * Stays 0 when absent or when the parse is skipped.
     */
    public int have_next;
    /**
     * Never cleared, so a second parse on the same instance appends to the first.
     */
    public List<Product> mProductList = new ArrayList<Product>();

    public Object retObject;



    @Override
    public void getResult(String result) throws Exception {

        try {
            fromBaseJson(result);

            if(!ret_code.equals("-1")){

                // Uses the field this.result, not the parameter that shadows it.
                fromJson(this.result);

            }

        } catch (Exception e) {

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

            if (localJsonObject.has("product")) {

                JSONArray localProductList = localJsonObject.getJSONArray("product");

                for (int i = 0; i < localProductList.length(); i++) {

                    Product localProduct = new Product();

                    // A non-object element throws ClassCastException, which getResult rewraps.
                    JSONObject localProductObject = (JSONObject) localProductList.get(i);

                    if (localProductObject.has("id"))
                        localProduct.setId(localProductObject.getInt("id"));

                    if (localProductObject.has("name"))
                        localProduct.setName(localProductObject.getString("name"));

                    if (localProductObject.has("img"))
                        localProduct.setImg(localProductObject.getString("img"));


                    mProductList.add(localProduct);
                }
            }

        } catch (JSONException e) {
            // A wrongly typed value aborts the loop; products already added remain.
            throw new Exception(e.toString());

        }
    }
}
