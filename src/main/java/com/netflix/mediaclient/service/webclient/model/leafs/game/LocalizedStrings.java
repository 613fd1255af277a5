package com.netflix.mediaclient.service.webclient.model.leafs.game;

import java.util.HashMap;

/**
 * Texts the server sends for the player, by key.
 */
public class LocalizedStrings extends HashMap<String, String> {
}
