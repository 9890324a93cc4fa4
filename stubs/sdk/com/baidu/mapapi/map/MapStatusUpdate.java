/* Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's zoom or centre (not kept, as nothing is
 * drawn). */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	MapStatusUpdate() {
	}
}
