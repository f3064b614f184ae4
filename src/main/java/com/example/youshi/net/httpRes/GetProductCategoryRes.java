/*
 * Parses the product category tree. getResult passes the whole response to fromBaseJson and,
 * unless ret_code is "-1", hands result to fromJson. fromJson walks the categories and, inside
 * each one, its sub-categories.
 */
package com.example.youshi.net.httpRes;

import com.example.youshi.bean.ProductCategory;
import com.example.youshi.bean.ProductSubCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the "product_class" array into mProductCategoryList, each category with the
 * sub-categories of its "sub_class" array in subList.
 */
public class GetProductCategoryRes extends BaseRes
{
	private Object retObject;	
	
	public List<ProductCategory> mProductCategoryList = new ArrayList<ProductCategory>();
	
	public void getResult(String content) throws Exception
	{
		try 
		{
			fromBaseJson(content);
			
			// A ret_code of "-1" skips parsing and leaves mProductCategoryList as it was.
			if(!ret_code.equals("-1")){
				fromJson(result);
			}
			
		} catch (Exception e) 
		{
			// Every failure reaches the caller as a plain Exception with the original's toString
			// text.
			throw new Exception(e.toString());
		}
	}
	
	public void fromJson(String content) throws Exception
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject localJsonObject = (JSONObject) jsonParser.nextValue();
			
			if(localJsonObject.has("product_class"))
			{
				JSONArray localProductCategoryList = localJsonObject.getJSONArray("product_class");
				for (int i = 0; i < localProductCategoryList.length(); i++)
				{
					ProductCategory localProductCategory = new ProductCategory();
					JSONObject localProductCategoryObject = (JSONObject) localProductCategoryList.get(i);
					// A missing id or name leaves the category's field at 0 or null, and a missing
					// sub_class leaves subList empty rather than null.
					if(localProductCategoryObject.has("id"))
						localProductCategory.setId(localProductCategoryObject.getInt("id"));
					if(localProductCategoryObject.has("name"))
						localProductCategory.setName(localProductCategoryObject.getString("name"));
					if(localProductCategoryObject.has("sub_class"))
					{
						JSONArray localSubCategoryList = localProductCategoryObject.getJSONArray("sub_class");
						for (int j = 0; j < localSubCategoryList.length(); j++)
						{
							// Defaults for keys a sub-category object lacks: an object with only a
							// name becomes id 0, and one with neither key becomes (0, null).
							int localSubId = 0;
							String localSubName = null;
							JSONObject localSubCategoryObject = (JSONObject) localSubCategoryList.get(j);
							if(localSubCategoryObject.has("id"))
								localSubId = localSubCategoryObject.getInt("id");
							if(localSubCategoryObject.has("name"))
								localSubName = localSubCategoryObject.getString("name");
							localProductCategory.subList.add(new ProductSubCategory(localSubId, localSubName));
						}
					}
					// Appended even when it has no sub-categories; the list is never cleared, so a
					// second parse adds after the first.
					mProductCategoryList.add(localProductCategory);
				}
			}
		} catch (JSONException ex)
		{
			// 异常处理代码
			throw new Exception(ex.toString());
		}
	}
	
}
