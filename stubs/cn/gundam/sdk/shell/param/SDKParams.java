// Stand-in for the UC 9game SDK (sign-in and billing service), not the real SDK: the name/value
// parameters handed to UCGameSdk calls.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
