package com.example.youshi.net.httpRes;

import com.example.youshi.bean.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A page of the products a company offers: have_next and the "product" array in mProductList.
 */
public class GetProductsFromCompanyRes extends BaseRes {

    public int have_next;

    public List<Product> mProductList = new ArrayList<Product>();

    public Object retObject;



    @Override
    public void getResult(String result) throws Exception {

        try {
            fromBaseJson(result);

            if(!ret_code.equals("-1")){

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

                JSONArray ProductList = localJsonObject.getJSONArray("product");

                for (int i = 0; i < ProductList.length(); i++) {

                    Product localProduct = new Product();

                    JSONObject localProductObject = (JSONObject) ProductList.get(i);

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
            throw new Exception(e.toString());

        }
    }
}
