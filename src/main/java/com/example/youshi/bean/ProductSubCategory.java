/*
 * Id and name are set at construction, though the setters can change them; GetProductCategoryRes
 * builds each one with 0 and null for keys its JSON lacks.
 */
package com.example.youshi.bean;

/**
 * A sub-category of a product category; id 0 stands for all of them.
 */
public class ProductSubCategory {
	public int id;
	private String name;

	public ProductSubCategory(int id, String name) {
		this.id = id;
		this.name = name;
	}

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
}
