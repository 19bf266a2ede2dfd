/*
 * Stand-in for the ad SDK's AdRequest (com.google.ads), which no registry here serves.
 * It carries nothing: there is no ad network to send it to.
 */
package com.google.ads;

public class AdRequest {
}
