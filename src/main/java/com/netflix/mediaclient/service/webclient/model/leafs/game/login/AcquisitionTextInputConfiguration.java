package com.netflix.mediaclient.service.webclient.model.leafs.game.login;

/**
 * The settings of one login input field.
 */
public class AcquisitionTextInputConfiguration {
}
