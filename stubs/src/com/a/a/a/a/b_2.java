// Stand-in for the app-store update checker's display mode.
package com.a.a.a.a;

public enum b_2 {
    DIALOG
}
