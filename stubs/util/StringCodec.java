// Stand-in for the app's string codec, which hides the app-list server's address: it decodes
// nothing and answers with the address that the system property "applist.url" names (the
// stand-in AppListServer sets it), so that runs reach a server on this machine.
package util;

public class StringCodec {
    public static String restore(String hidden) {
        return System.getProperty("applist.url", "http://127.0.0.1:8080/apps.json");
    }
}
