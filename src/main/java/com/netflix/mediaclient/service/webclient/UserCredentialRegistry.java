/*
 * Interface exposing a stored email, password and token, two error strings, and a credential save
 * that returns a boolean.
 */
package com.netflix.mediaclient.service.webclient;

public interface UserCredentialRegistry {

    String getEmail();

    String getPassword();

    String getToken();

    String jsonError();

    String authFailureError();

    boolean saveCredentials(com.netflix.mediaclient.service.webclient.model.leafs.game.values credentials);

}
