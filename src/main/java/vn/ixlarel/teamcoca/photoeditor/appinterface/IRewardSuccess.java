/*
 * Single-method callback whose onSuccess takes no arguments.
 */
package vn.ixlarel.teamcoca.photoeditor.appinterface;

public interface IRewardSuccess {
    void onSuccess();
}
