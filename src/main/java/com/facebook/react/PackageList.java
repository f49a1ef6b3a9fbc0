/*
 * Builds a new mutable list on each getPackages call, holding fresh RNWeChatPackage,
 * RNAlipayPackage and AvroutepickerPackage instances in that order; the constructor ignores its
 * application.
 */
package com.facebook.react;

import android.app.Application;
import com.talnovan.alipay.RNAlipayPackage;
import com.talnovan.wechat.RNWeChatPackage;
import com.vellalin.AvroutepickerPackage;
import java.util.ArrayList;
import java.util.Arrays;

/** The packages that autolinking finds in the app's node_modules, in the form React Native's build generates. */
public class PackageList {
  public PackageList(Application application) {}

  public ArrayList<ReactPackage> getPackages() {
    // Copying Arrays.asList into an ArrayList gives callers a list they can add to.
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new RNWeChatPackage(),
      new RNAlipayPackage(),
      new AvroutepickerPackage()
    ));
  }
}
