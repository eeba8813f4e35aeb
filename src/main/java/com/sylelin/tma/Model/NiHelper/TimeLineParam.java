/*
 * Holds the start, end and interval that reqTimeline passes to NiReqTimeline.
 */
package com.sylelin.tma.Model.NiHelper;

public class TimeLineParam {
		public int startTime;
		public int endTime;
		public int timeInterval;
}
