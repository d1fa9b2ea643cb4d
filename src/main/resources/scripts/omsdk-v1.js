// Stand-in for the IAB Open Measurement SDK 1.2 service script (omsdk-v1.js): the omidBridge the SDK calls in
// an ad's WebView; it keeps the session events it is given.
window.omidBridge = {
  events: [],
  startSession: function() { this.events.push('sessionStart'); },
  finishSession: function() { this.events.push('sessionFinish'); },
  publishImpressionEvent: function() { this.events.push('impression'); },
  publishVideoEvent: function(name, data) { this.events.push(name); }
};
