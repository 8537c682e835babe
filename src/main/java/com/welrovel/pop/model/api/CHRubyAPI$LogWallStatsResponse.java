package com.welrovel.pop.model.api;

/**
 * An empty subclass; logWallStats replies expose only status and arg.
 */
public class CHRubyAPI$LogWallStatsResponse extends CHRubyAPI$BaseResponse {
}
