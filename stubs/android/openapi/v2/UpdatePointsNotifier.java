/*
 * Stand-in for the ad and offer-wall SDK's points callback. The SDK cannot be had here, and the
 * stand-in AppConnect has no points to report, so nothing is ever called back.
 */
package android.openapi.v2;

public interface UpdatePointsNotifier {
}
