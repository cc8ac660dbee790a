/*
 * Base Activity whose onCreate passes its window to WindowUtils.setupWindow after the platform's
 * own setup.
 */
package com.torvato.sdk.s.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.torvato.sdk.framework.utils.WindowUtils;

public class TorvatoBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowUtils.setupWindow(this.getWindow());
	}

}
