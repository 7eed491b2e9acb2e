package ui;

/**
 * Where a panel's style applies.
 */
public enum PanelScope {
    APP_LEVEL
}
