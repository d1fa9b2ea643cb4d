/*
 * Consent outcomes; ConsentManager falls back to UNKNOWN when nothing valid is stored.
 */
package com.galbevio.emoji;

public enum ConsentState {
    UNKNOWN, NOT_EEA_USER, CONSENT_PERSONALIZED_ADS, CONSENT_NON_PERSONALIZED_ADS
}
