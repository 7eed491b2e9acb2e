package org.sil.app.lib.common.analytics;

/**
 * Analytics event: a user was added.
 */
public class AnalyticsEventAddUser {
}
