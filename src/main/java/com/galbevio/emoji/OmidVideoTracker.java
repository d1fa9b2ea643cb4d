/*
 * Builds Open Measurement ad sessions for native video ads and forwards video playback events to
 * them. One shared instance holds the partner, the enabled flag and the JS script, and
 * createAdSession reads all three each time it runs. createAdSession turns vendor JSON into
 * verification resources, skipping bad entries, then builds a native session and registers the ad
 * view on it. The static triggerVideoEvent maps incoming event names onto events emitted through
 * the session's state publisher, attaching volume data for start and volume changes.
 */
package com.galbevio.emoji;

import android.util.Log;
import android.view.View;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OmidVideoTracker {

  private static final String OMID_LOGTAG = "io.display.sdk.ads";

  public OmidPartner partner;
  /**
   * Checked first by createAdSession; while false it logs and returns null without reading the
   * vendor array.
   */
  public boolean enabled;
  /**
   * Passed into each new session context when createAdSession runs, so a later change only affects
   * sessions created afterwards.
   */
  public String omidScript;
  private static OmidVideoTracker instance;

  private OmidVideoTracker() {
  }

  /**
  * Singleton for Video trackers
  */
  public static OmidVideoTracker getInstance() {
    // Created on the first call, and every later call returns the same object, so fields set
    // through one caller are seen by all callers.
    if(instance == null) {
      instance = new OmidVideoTracker();
    }
    return instance;
  }

  /**
  * Creates and return an AdSession for video native ads
  *
  * @param adView parent view to register with the AdSession
  * @param verificationVendors verification vendors, each with "vendorKey", "url" and "params"
  */
  public final AdSession createAdSession(View adView, JSONArray verificationVendors) {
    if(!enabled) {
     Log.i(OMID_LOGTAG, "Open Measurement SDK is not activated");
      return null;
    }

    List<VerificationScriptResource> scripts = new ArrayList<>();
    // Each vendor entry is checked on its own, and a failure only drops that entry after printing
    // the stack trace, so the list may end up empty. A missing "url" yields an empty string, which
    // the URL constructor rejects with MalformedURLException.
    for(int i = 0; i < verificationVendors.length(); i++) {

      try {
        String vendorKey = verificationVendors.optJSONObject(i).optString("vendorKey");
        URL resourceURL = new URL(verificationVendors.optJSONObject(i).optString("url"));
        String verificationParameters = verificationVendors.optJSONObject(i).optString("params");
        OmidValidator.checkNotEmpty(vendorKey, "VendorKey is null or empty");
        OmidValidator.checkNotNull(resourceURL, "ResourceURL is null");
        OmidValidator.checkNotEmpty(verificationParameters, "VerificationParameters is null or empty");
        scripts.add(new VerificationScriptResource(vendorKey, resourceURL ,verificationParameters));
        Log.i(OMID_LOGTAG, "OM adding verification resource - vendor:"+vendorKey+" url:"+resourceURL+ " params"+verificationParameters);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }

    }

    // Stays null if any step below throws IllegalArgumentException, so callers get null both for
    // this failure and when the tracker is disabled.
    AdSession adSession = null;

    try {

      // The same native creative type is passed as both arguments of the configuration.
      CreativeType owner = CreativeType.NATIVE;
      AdSessionConfiguration adSessionConfiguration = AdSessionConfiguration.createNativeConfiguration(owner, owner);
      AdSessionContext context = null;


      OmidPartner partner = this.partner;
      String omidJsScriptContent = this.omidScript;
      String videoURL = "";
      OmidValidator.checkNotNull( partner, "Partner is null");
      OmidValidator.checkNotNull(omidJsScriptContent, "OMID JS script content is null");
      OmidValidator.checkNotNull(scripts, "VerificationScriptResources is null");
      OmidValidator.checkLength(videoURL, "CustomReferenceData is greater than 256 characters");
      context = new AdSessionContext(partner, null, omidJsScriptContent, scripts, videoURL);

      adSession = AdSession.createAdSession(adSessionConfiguration, context);
      // The view is registered only after session creation succeeds, so no view is attached when
      // creation throws.
      adSession.registerAdView(adView);
      Log.i(OMID_LOGTAG, "OM creating video ad session");

    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }

    return adSession;
  }

  /**
  * Triggers on video events to the injected OM script
  *
  * @param adSession session created with createAdSession
  * @param eventName video event name
  * @param videoPlayerState video player state object for the adSession
  */
  public static void triggerVideoEvent(OmidVideoAd adSession, String eventName, VideoPlayerState videoPlayerState) {

    try {

      // A name matching no case does nothing. A null name throws NullPointerException from the
      // string switch, and the catch below does not handle it.
      switch (eventName) {
        case "start":

          Log.i(OMID_LOGTAG, "OM triggering video event 'start' with volume "+videoPlayerState.getVolume());

          // The duration must be positive after the cast to float. For example, 0 throws
          // IllegalArgumentException, which escapes this method because only IllegalStateException
          // is caught.
          float duration = (float) videoPlayerState.duration;
          float videoPlayerVolume = videoPlayerState.getVolume();
          if (duration <= 0) {
            throw new IllegalArgumentException("Invalid Video duration");
          }
          // The volume is handed to OmidVideoAd before the session is validated, so this call
          // still happens when validation then throws.
          OmidVideoAd.setVolume(videoPlayerVolume);
          OmidValidator.validateAdSession(adSession.adSession);
          JSONObject dataValue = new JSONObject();
          OmidJsonUtils.put(dataValue, "duration", duration);
          OmidJsonUtils.put(dataValue, "videoPlayerVolume", videoPlayerVolume);
          // The device volume comes from the shared DeviceAudio instance rather than from the
          // player state.
          OmidJsonUtils.put(dataValue, "deviceVolume", DeviceAudio.getInstance().deviceVolume);
          adSession.adSession.adSessionStatePublisher.emit("start", dataValue);

          break;

        case "complete":

          Log.i(OMID_LOGTAG, "OM triggering video event 'complete'");
          OmidValidator.validateAdSession(adSession.adSession);
          adSession.adSession.adSessionStatePublisher.emit("complete");
          break;

        case "firstQuartile":

          Log.i(OMID_LOGTAG, "OM triggering video event 'firstQuartile'");
          OmidValidator.validateAdSession(adSession.adSession);
          adSession.adSession.adSessionStatePublisher.emit("firstQuartile");
          break;


        case "midpoint":

          Log.i(OMID_LOGTAG, "OM triggering video event 'midpoint'");
          OmidValidator.validateAdSession(adSession.adSession);
          adSession.adSession.adSessionStatePublisher.emit("midpoint");
          break;


        case "thirdQuartile":

          Log.i(OMID_LOGTAG, "OM triggering video event 'thirdQuartile'");
          OmidValidator.validateAdSession(adSession.adSession);
          adSession.adSession.adSessionStatePublisher.emit("thirdQuartile");
          break;

        case "pause":

          Log.i(OMID_LOGTAG, "OM triggering video event 'pause'");
          OmidValidator.validateAdSession(adSession.adSession);
          adSession.adSession.adSessionStatePublisher.emit("pause");
          break;

        case "skip":

          Log.i(OMID_LOGTAG, "OM triggering video event 'skip'");
          OmidValidator.validateAdSession(adSession.adSession);
          // The incoming name "skip" is emitted as "skipped", while the other events without data
          // keep their incoming name.
          adSession.adSession.adSessionStatePublisher.emit("skipped");
          break;

        case "resume":

          Log.i(OMID_LOGTAG, "OM triggering video event 'resume'");
          OmidValidator.validateAdSession(adSession.adSession);
          adSession.adSession.adSessionStatePublisher.emit("resume");
          break;

        // Mute and unmute both emit the same volumeChange event, so the new level comes from the
        // player state and not from the event name.
        case "mute":
        case "unmute":

          Log.i(OMID_LOGTAG, "OM triggering video event 'volume change' with value "+videoPlayerState.getVolume());
          videoPlayerVolume = videoPlayerState.getVolume();
          OmidVideoAd.setVolume(videoPlayerVolume);
          OmidValidator.validateAdSession(adSession.adSession);
          JSONObject dataVolumeChange = new JSONObject();
          OmidJsonUtils.put(dataVolumeChange, "videoPlayerVolume", videoPlayerVolume);
          OmidJsonUtils.put(dataVolumeChange, "deviceVolume", DeviceAudio.getInstance().deviceVolume);
          adSession.adSession.adSessionStatePublisher.emit("volumeChange", dataVolumeChange);
          break;
      }
    } catch (IllegalStateException e) {
      Log.e(OMID_LOGTAG, e.getLocalizedMessage());
    }

  }
}
