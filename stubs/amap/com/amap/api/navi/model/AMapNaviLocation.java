// Stand-in for the AMap SDK's AMapNaviLocation (not served by any registry): named by a listener
// callback that this stand-in never calls (there is no guidance here).
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
