package mitv.os;

/**
 * STAND-IN for the TV firmware class mitv.os.System, which DeviceInfo probes by name with
 * Class.forName and then calls. Being on the class path, it makes DeviceInfo take its "firmware
 * present" branch. It answers fixed plain values:
 * <ul>
 *   <li>getOperatorId() = {@value #OPERATOR_ID} (DeviceInfo compares it with 1; 0 = no operator),</li>
 *   <li>getPlatform() = "{@value #PLATFORM}",</li>
 *   <li>getDeviceID() = "{@value #DEVICE_ID}".</li>
 * </ul>
 * These show up as the common query parameters operator, ptf and deviceId.
 */
public final class System {

    public static final int OPERATOR_ID = 0;
    public static final String PLATFORM = "standin";
    public static final String DEVICE_ID = "0123456789abcdef0123456789abcdef";

    private System() {
    }

    public static int getOperatorId() {
        return OPERATOR_ID;
    }

    public static String getPlatform() {
        return PLATFORM;
    }

    public static String getDeviceID() {
        return DEVICE_ID;
    }
}
