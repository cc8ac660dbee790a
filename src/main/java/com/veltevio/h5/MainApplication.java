/*
 * Application entry point that only runs Jingdian2Application's startup and adds nothing.
 */
package com.veltevio.h5;

import com.torvato.channel.jingdian2.Jingdian2Application;

public class MainApplication extends Jingdian2Application {
  @Override
  public void onCreate() {
    super.onCreate();
  }
}
