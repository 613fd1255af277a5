package com.netflix.mediaclient.service.webclient.model.leafs;

/**
 * How much of one kind of log event is kept: the chance in percent that a user session drops it
 * all, then the chance in percent that each event is dropped.
 */
public final class ConsolidatedLoggingSessionSpecification {
    public int disableChancePercentagePerUserSession;
    public int suppressPercentagePerEvent;
}
