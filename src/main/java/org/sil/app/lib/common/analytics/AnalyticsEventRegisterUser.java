package org.sil.app.lib.common.analytics;

/**
 * Analytics event: a user registered.
 */
public class AnalyticsEventRegisterUser {
}
