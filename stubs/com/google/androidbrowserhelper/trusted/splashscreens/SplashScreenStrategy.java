// Stand-in for Android Browser Helper's SplashScreenStrategy (not served): the splash screen shown
// while a Trusted Web Activity starts; the Auth0 library passes none.
package com.google.androidbrowserhelper.trusted.splashscreens;

public interface SplashScreenStrategy {
}
