package com.common.module.model;

public class AdDataResponse {
    // Null when the app has not moved.
    private ChangeStatus changeStatus;

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }
}
