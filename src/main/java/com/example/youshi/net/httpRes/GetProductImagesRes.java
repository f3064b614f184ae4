package com.example.youshi.net.httpRes;

/**
 * The images (img, intro) of a product, read under the same key as GetCompanyPImageRes reads them.
 */
public class GetProductImagesRes extends GetCompanyPImageRes {
}
