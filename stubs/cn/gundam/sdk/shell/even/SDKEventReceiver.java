// Stand-in for the UC 9game SDK (sign-in and billing service), not the real SDK: base class of the
// event receivers registered with UCGameSdk; their @Subscribe methods get the SDK's events.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
