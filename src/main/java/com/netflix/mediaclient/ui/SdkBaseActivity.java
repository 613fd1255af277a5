package com.netflix.mediaclient.ui;

/**
 * Base of the SDK's own screens.
 */
public abstract class SdkBaseActivity extends NetflixActivity {
}
