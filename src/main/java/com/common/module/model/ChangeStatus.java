package com.common.module.model;

/**
 * The app that replaces this one: its logo, description, button text and store page.
 */
public class ChangeStatus {
    private String appLogo;
    private String description;
    // "Name##Label"
    private String buttonText;
    private String playStoreUrl;

    public String getAppLogo() {
        return appLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
