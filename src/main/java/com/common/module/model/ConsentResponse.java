package com.common.module.model;

// The backend's answer to a posted consent choice.
public class ConsentResponse {
    private boolean status;
    private String message;

    public String getMessage() {
        return message;
    }
}
