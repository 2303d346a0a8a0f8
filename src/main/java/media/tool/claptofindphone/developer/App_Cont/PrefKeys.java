/*
 * Holds the SharedPreferences keys and defaults shared by the settings screen, grouped as one key
 * and its default per setting.
 */
package media.tool.claptofindphone.developer.App_Cont;

public class PrefKeys {

	public static String flashKey = "ces";
    public static boolean flashDefault = true;

    public static String ringtoneKey = "vfd";
    public static int ringtoneDefault = 0;

    public static String clapKey = "nyd";
    public static boolean clapDefault = true;

    public static String receiverKey = "br";
    public static boolean receiverDefault = true;

    /**
     * This key has no default here. Starter falls back to the stream's maximum volume.
     */
    public static String volumeKey = "bt";
	
}
