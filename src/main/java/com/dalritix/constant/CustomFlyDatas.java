package com.dalritix.constant;

/**
 * Control packets of the custom-flight screens. datas is the baseline packet (sticks centred,
 * byte 4 at 0x20); each action getter returns a packet of its own with the action's number in the
 * low bits of byte 4, from which the drone flies that figure.
 */
public class CustomFlyDatas {
    public static byte[] datas = baseline(new byte[10]);

    /**
     * Puts bytes 0 to 4 of datas back to the baseline and returns datas itself, so the flags the
     * screens keep in byte 8 stay.
     */
    public static byte[] getDatas() {
        return baseline(datas);
    }

    private static byte[] baseline(byte[] packet) {
        for (int i = 0; i < 4; i++) {
            packet[i] = (byte) 0x80;
        }
        packet[4] = 0x20;
        return packet;
    }

    private static byte[] action(int bits) {
        byte[] packet = baseline(datas.clone());
        packet[4] |= bits;
        return packet;
    }

    public static byte[] getDatasUpDownFly() {
        return action(1);
    }

    public static byte[] getDatasScrewUpDown() {
        return action(2);
    }

    public static byte[] getDatasSUpDown() {
        return action(3);
    }

    // 0x40 is the bit free flight's 360 roll sends in byte 4.
    public static byte[] getDatasCus360() {
        return action(0x40 | 4);
    }

    public static byte[] getDatasFirstEndJump() {
        return action(5);
    }

    public static byte[] getDatasLeftRightJump() {
        return action(6);
    }

    public static byte[] getDatasFirstEnd() {
        return action(7);
    }

    public static byte[] getDatasLeftRight() {
        return action(8);
    }

    public static byte[] getDatasTurnLeftRight() {
        return action(9);
    }

    public static byte[] getDatasRightFly() {
        return action(10);
    }

    public static byte[] getDatasLeftFly() {
        return action(11);
    }

    public static byte[] getDatasLeftRightSwing() {
        return action(12);
    }

    public static byte[] getDatasLeftRightVacillate() {
        return action(13);
    }

    public static byte[] getDatasBackForthSwing() {
        return action(14);
    }

    public static byte[] getDatasZFly() {
        return action(15);
    }
}
