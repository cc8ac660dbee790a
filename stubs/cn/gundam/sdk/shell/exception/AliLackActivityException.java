// Stand-in for the UC 9game SDK (sign-in and billing service), not the real SDK: thrown by
// UCGameSdk.initSdk when it is given no Activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
