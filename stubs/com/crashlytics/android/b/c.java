// Plain stand-in for Crashlytics' Beta kit (shrunk name c).
package com.crashlytics.android.b;

public class c {
}
