// Stand-in for the maker's client logging library (com.netflix.cl): the LastAppCrashed event.
package com.netflix.cl.model.event.discrete;

public final class LastAppCrashed extends DiscreteEvent {
    public LastAppCrashed(String json) {
        super(json);
    }
}
