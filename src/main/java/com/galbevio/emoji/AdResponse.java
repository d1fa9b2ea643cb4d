/*
 * Mutable result of one ad request, read through the AdResponseInfo getters. Most fields are
 * public and filled in directly, while the loaded, paused and refresh-rate flags are private and
 * change only through setters. Until status is set, a response counts as an error with errorCode
 * NO_ERROR and an empty message.
 */
package com.galbevio.emoji;

import java.util.List;
import java.util.TreeMap;

public final class AdResponse implements AdResponseInfo {
  private boolean loaded = false;
  /**
   * Starts at AdDefaults.DEFAULT_REFRESH_RATE and changes only through setRefreshRate.
   */
  private int refreshRate = AdDefaults.DEFAULT_REFRESH_RATE;
  private boolean paused = false;
  public String adId;
  /**
   * Defaults to ERROR, so a response never marked otherwise is treated as failed.
   */
  public ResultStatus status = ResultStatus.ERROR;
  public AdFormat adFormat;
  public String markup;
  public String fallbackUrl;
  public ErrorCode errorCode = ErrorCode.NO_ERROR;
  public String errorMessage = "";
  public String title;
  public String callToAction;
  public List<String> trackingUrls;
  public String impressionUrl;
  public String clickUrl;
  public MediaConfig mediaConfig;
  public ViewabilityConfig viewabilityConfig;
  /**
   * Kept sorted by integer key, so iteration and firstKey or lastKey follow ascending key order.
   */
  public TreeMap<Integer, SizedPayload> variants;
  public List<AdResource> resources;

  /**
   * Getters return the live lists and maps, so callers that modify them change this response.
   */
  public final List<AdResource> getResources() {
    return this.resources;
  }

  public final String getFallbackUrl() {
    return this.fallbackUrl;
  }

  /**
   * After clearing, getFallbackUrl returns null, so callers must handle null.
   */
  public final void clearFallbackUrl() {
    this.fallbackUrl = null;
  }

  public final TreeMap<Integer, SizedPayload> getVariants() {
    return this.variants;
  }

  /**
   * After clearing, getVariants returns null rather than an empty map.
   */
  public final void clearVariants() {
    this.variants = null;
  }

  public final ViewabilityConfig getViewabilityConfig() {
    return viewabilityConfig;
  }

  public final String getAdId() {
    return adId;
  }

  public final boolean isPaused() {
    return paused;
  }

  public final List<String> getTrackingUrls() {
    return trackingUrls;
  }

  public final int getRefreshRate() {
    return refreshRate;
  }

  public final AdFormat getAdFormat() {
    return adFormat;
  }

  public final String getMarkup() {
    return markup;
  }

  public final String getImpressionUrl() {
    return impressionUrl;
  }

  public final String getCallToAction() {
    return callToAction;
  }

  public final ErrorCode getErrorCode() {
    return errorCode;
  }

  public final String getTitle() {
    return title;
  }

  public final ResultStatus getStatus() {
    return status;
  }

  public final MediaConfig getMediaConfig() {
    return mediaConfig;
  }

  public final void setAdFormat(AdFormat adFormat) {
    this.adFormat = adFormat;
  }

  public final void setRefreshRate(final int refreshRate) {
    this.refreshRate = refreshRate;

  }

  public final void setPaused(final boolean paused) {
    this.paused = paused;
  }

  public final void setStatus(ResultStatus status) {
    this.status = status;

  }

  public final void setErrorCode(ErrorCode errorCode) {
    this.errorCode = errorCode;

  }

  public final void setViewabilityConfig(ViewabilityConfig viewabilityConfig) {
    this.viewabilityConfig = viewabilityConfig;
  }
}
