// Stand-in for the AMap SDK's PoiSearch (not served by any registry): only its Query type, which
// the app names as a field.
package com.amap.api.services.poisearch;

public class PoiSearch {
	/**
	 * This Query holds nothing and is built with no arguments, unlike AMap's PoiSearch.Query,
	 * which carries the search keyword, category and city.
	 */
	public static class Query {
	}
}
