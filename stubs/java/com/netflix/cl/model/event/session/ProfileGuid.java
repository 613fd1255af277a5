// Stand-in for the maker's client logging library (com.netflix.cl): the session of one profile.
package com.netflix.cl.model.event.session;

public final class ProfileGuid {
    public final String guid;

    public ProfileGuid(String guid) {
        this.guid = guid;
    }
}
