/*
 * Stand-in for the old AdMob SDK's AdRequest (not served by any registry; ad services are not rebuilt).
 */
package com.google.ads;

public class AdRequest {
}
