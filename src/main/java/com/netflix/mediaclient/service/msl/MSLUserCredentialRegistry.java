package com.netflix.mediaclient.service.msl;

/**
 * The user credentials registry of MSL, as the configuration agent is handed it.
 */
public class MSLUserCredentialRegistry {
}
