/*
 * Declares one no-argument onSuccess callback that implementers provide.
 */
package vn.ixlarel.teamcoca.photoeditor.appinterface;

public interface IInterstitialSuccess {
    void onSuccess();
}
