// Stand-in for the AdMob banner, which no registry serves.
package com.google.ads;

public class AdRequest {
}
