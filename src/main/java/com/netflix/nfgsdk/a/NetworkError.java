package com.netflix.nfgsdk.a;

/**
 * The activity lifecycle callbacks of the service manager, as the SDK hands them out.
 */
public interface NetworkError {
}
