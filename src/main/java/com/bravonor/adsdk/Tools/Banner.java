package com.bravonor.adsdk.Tools;

/**
 * The SDK's banner facade, named by the app's detail screen.
 */
public class Banner {
}
