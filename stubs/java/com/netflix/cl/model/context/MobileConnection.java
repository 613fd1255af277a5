// Stand-in for the maker's client logging library (com.netflix.cl): the MobileConnection context.
package com.netflix.cl.model.context;

public final class MobileConnection {
}
