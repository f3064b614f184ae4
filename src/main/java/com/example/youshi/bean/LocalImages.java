/*
 * Data holder for a set of local image paths: one flat list of every image and a list of
 * per-folder groups. Both start empty, and the setters replace whole lists.
 */
package com.example.youshi.bean;

import java.util.ArrayList;

public class LocalImages {
	
	public  ArrayList <String> mAllImagesUrl = new ArrayList<String>() ;
	public ArrayList <SubLocalImages> mFolderList = new  ArrayList <SubLocalImages>();

	public  ArrayList<String> getmAllImagesUrl() {
		return mAllImagesUrl;
	}

	public  void setmAllImagesUrl( ArrayList<String> mAllImagesUrl) {
		this.mAllImagesUrl = mAllImagesUrl;
	}

	public  ArrayList<SubLocalImages> getmFolderList() {
		return mFolderList;
	}

	public  void setmFolderList( ArrayList<SubLocalImages> mFolderList) {
		this.mFolderList = mFolderList;
	}

	
}
