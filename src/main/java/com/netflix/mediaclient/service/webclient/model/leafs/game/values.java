package com.netflix.mediaclient.service.webclient.model.leafs.game;

/**
 * Credentials a user credential registry saves.
 */
public class values {
}
