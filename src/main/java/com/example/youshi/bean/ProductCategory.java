/*
 * Id and name of a category plus its sub-categories.
 */
package com.example.youshi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A product category with its sub-categories.
 */
public class ProductCategory {
	public int id;
	private String name;
	/**
	 * Never null at start; GetProductCategoryRes appends to it in place, and getSubList returns
	 * this same list rather than a copy.
	 */
	public List<ProductSubCategory> subList = new ArrayList<ProductSubCategory>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ProductSubCategory> getSubList() {
		return subList;
	}
}
