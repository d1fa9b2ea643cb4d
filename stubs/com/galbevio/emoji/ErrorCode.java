// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.ErrorCode, flattened into this package): why an ad request failed.
package com.galbevio.emoji;

public enum ErrorCode {
    NO_ERROR, NO_AD_AVAILABLE, NO_CONNECTION_ERROR, PARSING_ERROR, UNKNOWN_PUBLISHER_OR_ADSPACE_ID, GENERAL_ERROR
}
