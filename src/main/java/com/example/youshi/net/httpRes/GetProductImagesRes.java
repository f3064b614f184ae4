package com.example.youshi.net.httpRes;

import com.example.youshi.bean.ProductImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the pictures of a product, from the "product_image" array, into mProductImageList.
 */
public class GetProductImagesRes extends BaseRes
{
	public Object retObject;	
	
	public List<ProductImage> mProductImageList = new ArrayList<ProductImage>();
	
	public void getResult(String content) throws Exception
	{
		try 
		{
			fromBaseJson(content);
			
			if(!ret_code.equals("-1")){
				fromJson(result);
			}
			
		} catch (Exception e) 
		{
			throw new Exception(e.toString());
		}
	}
	
	public void fromJson(String content) throws Exception
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject localJsonObject = (JSONObject) jsonParser.nextValue();
			
			if(localJsonObject.has("product_image"))
			{
				JSONArray localProductImageList = localJsonObject.getJSONArray("product_image");
				for (int i = 0; i < localProductImageList.length(); i++)
				{
					ProductImage localProductImage = new ProductImage();
					JSONObject localProductImageObject = (JSONObject) localProductImageList.get(i);
					if(localProductImageObject.has("img"))
						localProductImage.setImg(localProductImageObject.getString("img"));
					if(localProductImageObject.has("intro"))
						localProductImage.setIntro(localProductImageObject.getString("intro"));
					mProductImageList.add(localProductImage);
				}
			}
		} catch (JSONException ex)
		{
			// 异常处理代码
			throw new Exception(ex.toString());
		}
	}
	
}
