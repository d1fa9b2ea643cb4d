// Stand-in for the measurement service's consent listener binder interface; used only as a type.
package com.galbevio.emoji;

import android.os.IInterface;

public interface ConsentListener extends IInterface {
}
