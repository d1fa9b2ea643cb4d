/*
 * Plain holder for one resource to load: its URL, content type and request headers.
 */
package com.galbevio.emoji;

import java.util.Map;

public final class AdResource {
  public String url;
  public String contentType;
  public Map<String, String> headers;

  public AdResource(String url, String contentType,
      final Map<String, String> headers) {
    this.url = url;
    this.contentType = contentType;
    // The map is stored by reference, so later changes the caller makes to it show up here.
    this.headers = headers;
  }
}
