/*
 * One folder's group of images: the folder path, empty by default, and the paths of the images
 * inside it, which start as an empty list.
 */
package com.example.youshi.bean;

import java.util.ArrayList;

public class SubLocalImages {

	public String mFolderUrl = "";
	public ArrayList  <String> mImagesUrl = new ArrayList<String>();
	public String getmFolderUrl() {
		return mFolderUrl;
	}
	public void setmFolderUrl(String mFolderUrl) {
		this.mFolderUrl = mFolderUrl;
	}
	public ArrayList<String> getmImagesUrl() {
		return mImagesUrl;
	}
	public void setmImagesUrl(ArrayList<String> mImagesUrl) {
		this.mImagesUrl = mImagesUrl;
	}
	
	
	

}
