// Plain stand-in for Crashlytics' Answers kit (shrunk name b).
package com.crashlytics.android.a;

public class b {
}
