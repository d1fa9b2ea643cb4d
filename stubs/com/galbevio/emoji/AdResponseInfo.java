// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.ReceivedBannerInterface, flattened into this package as AdResponseInfo): the
// received ad as listeners see it.
package com.galbevio.emoji;

public interface AdResponseInfo {
    ResultStatus getStatus();

    String getMarkup();

    AdFormat getAdFormat();

    ErrorCode getErrorCode();
}
