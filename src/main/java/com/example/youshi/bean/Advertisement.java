package com.example.youshi.bean;

/**
 * An ad list entry, stored with Gson by PreferencesUtils.setAdList.
 */
public class Advertisement {
}
