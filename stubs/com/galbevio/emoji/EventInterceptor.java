// Stand-in for the measurement service's event interceptor binder interface; used only as a type.
package com.galbevio.emoji;

import android.os.IInterface;

public interface EventInterceptor extends IInterface {
}
