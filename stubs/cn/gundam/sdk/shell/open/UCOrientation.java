// Stand-in for the UC 9game SDK (sign-in and billing service), not the real SDK: screen orientation
// of the SDK's pages.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT
}
