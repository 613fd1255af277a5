package com.netflix.mediaclient.service.user;

/**
 * The avatar dimension a sign-in asks for.
 */
public enum AvatarSize {
    SIZE_320("320");

    private final String dimension;

    AvatarSize(String dimension) {
        this.dimension = dimension;
    }

    public String getDimension() {
        return dimension;
    }
}
