package org.sil.app.lib.common.analytics;

/**
 * Analytics event: the app was shared.
 */
public class AnalyticsEventShareApp {
}
