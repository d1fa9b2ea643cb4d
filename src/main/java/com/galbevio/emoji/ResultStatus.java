/*
 * Result states with text labels, looked up from a label regardless of case.
 */
package com.galbevio.emoji;

public enum ResultStatus {
  MEDIATION(""), SUCCESS("SUCCESS"), ERROR("ERROR");

  private String label;

  private ResultStatus(String status) {
    this.label = status;
  }

  /**
   * Matches labels ignoring case, so "success" gives SUCCESS. Unknown labels and null return null.
   */
  public static ResultStatus fromLabel(String statusLabel) {
    ResultStatus states[] = values();
    for (int i = 0; i < states.length; i++) {
      ResultStatus s = states[i];
      if (s.label.equalsIgnoreCase(statusLabel))
        return s;
    }
    return null;

  }
}
