package com.example.youshi.net.httpRes;

/**
 * The user's own posts, one page (have_next, mMessageList), read as GetAllMessageRes reads a page.
 */
public class GetMyMessageRes extends GetAllMessageRes {
}
