/*
 * Holds one static, mutable Handler that any code may assign or read.
 */
package com.galbevio.emoji;

import android.os.Handler;

public final class HandlerHolder {

  public static Handler handler;
}
