package com.ironsource.adqualitysdk.sdk.ads;

import android.view.View;

final class AdController$3$5 extends AdTask {
    private static long xorKey = -3671819755908917909L;
    private static int lastSequence;
    private static int sequence = 1;
    private AdController$3 parent;

    AdController$3$5(AdController$3 adController$3) {
        this.parent = adController$3;
    }

    @Override
    public final void execute() throws Exception {
        int i = 2 % 2;
        int i1 = lastSequence + 27;
        sequence = i1 % 128;
        if (i1 % 2 == 0) {
            boolean active = AdController.access$36400(this.parent.adController);
            int i2 = 80 / 0;
            if (!active) {
                int i3 = sequence + 117;
                lastSequence = i3 % 128;
                int i4 = i3 % 2;
                return;
            }
        } else if (!AdController.access$36400(this.parent.adController)) {
            int i2 = sequence + 117;
            lastSequence = i2 % 128;
            int i3 = i2 % 2;
            return;
        }
        int i2 = sequence + 67;
        lastSequence = i2 % 128;
        int i3 = i2 % 2;
        AdController.access$35200(this.parent.adController)
                .handle(decrypt("",
                35729 - View.MeasureSpec.getMode(0)).intern());
        AdController.access$37400(this.parent.adController, false);
        int i4 = sequence + 117;
        lastSequence = i4 % 128;
        int i5 = i4 % 2;
    }

    // Decodes an obfuscated string constant with a position-dependent XOR.
    private static String decrypt(String text, int seed) {
        char[] charArray = (char[]) (text != null ? text.toCharArray() : text);
        String result;
        synchronized (StringCipher.xorKey) {
            StringCipher.seed = seed;
            char[] decoded = new char[charArray.length];
            StringCipher.index = 0;
            while (StringCipher.index < charArray.length) {
                decoded[StringCipher.index] = (char) (int) (charArray[StringCipher.index] ^ StringCipher.index * StringCipher.seed ^ xorKey);
                StringCipher.index++;
            }
            result = new String(decoded);
        }
        return result;
    }
}
