// Stand-in for the AMap SDK's GeocodeResult (not served by any registry): named by a listener
// callback that this stand-in never calls (the app asks no forward geocoding).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
