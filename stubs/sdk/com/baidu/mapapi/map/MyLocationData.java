/* Stand-in for the Baidu map SDK's MyLocationData: where the "my location" dot sits (coordinates, accuracy, heading;
 * not kept, as nothing is drawn). */
package com.baidu.mapapi.map;

public class MyLocationData {

	MyLocationData() {
	}

	/** Builds a MyLocationData step by step. */
	public static class Builder {

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
