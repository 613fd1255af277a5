/*
 * Holds the signed-in user's guid. It is read from JSON, and toString writes it back under the
 * userGuid key, so toString output can be fed to the constructor again.
 */
package com.netflix.mediaclient.service.webclient.model.leafs;

import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.servicemgr.interface_.user.User;
import com.netflix.mediaclient.util.JsonUtils;

/**
 * The signed-in user, read from and written back to its JSON form.
 */
public class SignedInUser implements User {
    @SerializedName("userGuid")
    private String userGuid;

    public SignedInUser(String json) {
        // Gson builds a temporary instance and only its guid is copied. When the parse yields
        // null, userGuid stays null.
        SignedInUser parsed = JsonUtils.getGson().fromJson(json, SignedInUser.class);
        this.userGuid = parsed != null ? parsed.userGuid : null;
    }

    @Override
    public String getUserGuid() {
        return userGuid;
    }

    @Override
    public String toString() {
        return JsonUtils.getGson().toJson(this);
    }
}
