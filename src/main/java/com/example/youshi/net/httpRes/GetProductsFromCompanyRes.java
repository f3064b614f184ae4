package com.example.youshi.net.httpRes;

/**
 * The products of a company, one page (have_next, mProductList), read as ProductSearchRes reads a page.
 */
public class GetProductsFromCompanyRes extends ProductSearchRes {
}
