/*
 * Holds the preferences file name, the preference keys, and the int and string values defined next
 * to them; nothing here reads or writes preferences itself.
 */
package de.quanolin.common;

public final class PrefKeys
{
    public static String preferencesName = "PREFERENCES";
    public static String orderKey = "ORDER";
    /**
     * The values within each group differ (order 1 and 2, selection 1 to 3), so a stored value
     * maps to exactly one constant.
     */
    public static int orderShuffled = 1;
    public static int orderSorted = 2;
    public static String selectionKey = "SELECTION";
    public static int selectionAll = 1;
    public static int selectionUnsolved = 2;
    public static int selectionSolved = 3;
    public static String displayTimeoutKey = "DISPLAY_TIMEOUT";
    public static String fullscreenKey = "FULLSCREEN";
    public static String soundsKey = "SOUNDS";
    public static String scrollDirectionKey = "SCROLL_DIRECTION";
    public static String verticalValue = "v";
    public static String horizontalValue = "h";
    public static String resetCrimescenesKey = "RESET_CRIMESCENES";
    public static String aboutInformationKey = "ABOUT_INFORMATION";

    public static String facebookAppId = "YOUR_FACEBOOK_APP_ID";

    public static String publishStreamPermission = "publish_stream";
}
