// Stand-in for the AMap search SDK's RideRouteResult (not the real SDK): never produced here.
package com.amap.api.services.route;

public class RideRouteResult {
}
