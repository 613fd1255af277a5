// Stand-in for the maker's client logging library (com.netflix.cl): the ExceptionOccurred event.
package com.netflix.cl.model.event.discrete;

public final class ExceptionOccurred extends DiscreteEvent {
    public ExceptionOccurred(String json) {
        super(json);
    }
}
