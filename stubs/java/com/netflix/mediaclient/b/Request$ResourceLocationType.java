// Stand-in for the code hider's runtime, which resolves hidden class names from numbers. It reads
// no hidden string: every lookup answers with the one plain stand-in class, HiddenAgentStandIn.
package com.netflix.mediaclient.b;

public final class Request$ResourceLocationType {
    private Request$ResourceLocationType() {}

    public static Object values(int first, int second, char third) {
        return HiddenAgentStandIn.class;
    }
}
