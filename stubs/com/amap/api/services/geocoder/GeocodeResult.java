// Stand-in for the search SDK's GeocodeResult (com.amap.api.services.geocoder): the result of an address-to-point lookup.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
