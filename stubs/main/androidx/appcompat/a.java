// Stand-in for the app's hidden banner ad unit id helper (kept under its shortened name,
// androidx.appcompat.a): it decodes nothing and gives no id.
package androidx.appcompat;

public final class a {

    public static String a() {
        return "";
    }
}
