// Stand-in for the maker's client logging library (com.netflix.cl): a one-off event with its JSON data.
package com.netflix.cl.model.event.discrete;

public abstract class DiscreteEvent {
    public final String data;

    protected DiscreteEvent(String data) {
        this.data = data;
    }
}
