// Stand-in for Play services measurement zzfe (generated measurement protos); zzfe.zzb.zzb_2 is a
// proto enum, used here only as a type.
package com.google.android.gms.internal.measurement;

import com.galbevio.emoji.EnumValue;

public final class zzfe {

    public static final class zzb {

        public enum zzb_2 implements EnumValue {
            ;

            private final int value;

            zzb_2(int value) {
                this.value = value;
            }

            @Override
            public int getNumber() {
                return value;
            }
        }
    }
}
