/*
 * Singleton factory that builds the ad views and their helpers. A banner view is wired to a new
 * network client, a location provider and the caller's request listener. Rich-media responses get
 * their own WebView. Markup builders are chosen by ad format. Location lookups use a Geocoder
 * fixed to US English.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.webkit.WebView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class AdViewFactory {

  /**
   * Created on the first call to getInstance and reused after that.
   */
  private static AdViewFactory instance;

  static public WebView createWebView(Context context, AdResponseInfo response,
      AdRequestListener requestListener) {
    return new RichMediaWebView(context, response, requestListener);
  }

  static public AdViewFactory getInstance() {
    if (instance == null)
      instance = new AdViewFactory();
    return instance;
  }

  private LocationProvider createLocationProvider(Context context) {
    Context appContext = context.getApplicationContext();
    LocationManager locationManager = (LocationManager) context
        .getSystemService(Context.LOCATION_SERVICE);
    LocationProvider.AddressResolver geocoder = createGeocoder(context);
    return new LocationProvider(appContext, locationManager, geocoder);
  }

  private LocationProvider.AddressResolver createGeocoder(final Context context) {
    return new LocationProvider.AddressResolver() {
      // One Geocoder per resolver. The US English locale makes address text English regardless of
      // the device locale.
      final Geocoder geocoder = new Geocoder(context, new Locale("en", "US"));

      @Override
      public final List<Address> getFromLocation(double latitude, double longitude)
          throws IOException {
        // Asks for at most one match, so the list holds zero or one address.
        return geocoder.getFromLocation(latitude, longitude, 1);
      }
    };
  }

  public final AdViewHandle createAdView(Context context,
      AdRequestListener requestListener) {
    return new BannerView(context, new AdNetworkClient(),
        createLocationProvider(context), requestListener);
  }

  public final AdMarkupBuilder createAdHandler(AdFormat adFormat) {
    AdMarkupBuilder handler = null;
    // RICHMEDIA and IMAGE get real builders. MEDIATION yields null markup and any other format
    // yields an empty string, so null marks mediation. A null format throws NullPointerException
    // from the switch.
    switch (adFormat) {
    case RICHMEDIA:
      handler = new RichMediaHtmlBuilder();
      break;
    case IMAGE:
      handler = new ImageMarkupBuilder();
      break;
    case MEDIATION:
      handler = new AdMarkupBuilder() {
        @Override
        public final String buildMarkup(AdResponseInfo response) {
          return null;
        }
      };
      break;
    default:
      handler = new AdMarkupBuilder() {
        @Override
        public final String buildMarkup(AdResponseInfo response) {
          return "";
        }
      };
      break;
    }
    return handler;
  }
}
