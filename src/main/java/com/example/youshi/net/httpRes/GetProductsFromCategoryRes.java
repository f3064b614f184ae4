package com.example.youshi.net.httpRes;

/**
 * The products of a category, one page (have_next, mProductList), read as ProductSearchRes reads a page.
 */
public class GetProductsFromCategoryRes extends ProductSearchRes {
}
