package com.netflix.mediaclient.service.webclient.model.leafs.game.login;

/**
 * The reCAPTCHA settings of the login configuration.
 */
public class AcquisitionRecaptchaConfiguration {
}
