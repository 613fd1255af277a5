package com.netflix.mediaclient.service.webclient.model.leafs.game.login;

/**
 * The customer support details of the login configuration.
 */
public class CustomerSupportInfo {
}
