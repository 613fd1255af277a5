/*
 * Turns a sign-in's account into an owner guid and a list of UserProfile, marking as primary the
 * profile whose guid equals the owner guid. The constructor sets that flag on the passed
 * Account.Profile objects themselves and keeps those same objects in its list.
 */
package com.netflix.mediaclient.service.user.c.d;

import com.netflix.mediaclient.service.webclient.model.leafs.game.Account;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The account a sign-in returned: the owner's guid and the profiles, the owner's marked primary.
 */
public final class SignInAccount {
    private final String ownerGuid;
    private final List<UserProfile> profiles = new ArrayList<>();

    public SignInAccount(String ownerGuid, List<Account.Profile> accountProfiles) {
        this.ownerGuid = ownerGuid;
        // A null profile list gives an empty list. A null owner guid marks no profile primary.
        if (accountProfiles != null) {
            for (Account.Profile profile : accountProfiles) {
                profile.setPrimaryProfile(ownerGuid != null && ownerGuid.equals(profile.getProfileGuid()));
                this.profiles.add(profile);
            }
        }
    }

    public String getOwnerGuid() {
        return ownerGuid;
    }

    public List<UserProfile> getProfiles() {
        return profiles;
    }
}
